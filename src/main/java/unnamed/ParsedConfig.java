package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Configuration values by name. */
public final class ParsedConfig {
    public final Map<String, Object> values = new HashMap<>();
}
