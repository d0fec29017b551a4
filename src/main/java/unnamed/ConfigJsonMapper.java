/*
 * Casts its input to a JSONObject, reads its fields into the held config's values, and returns
 * that same config object.
 */
package unnamed;

import org.json.JSONObject;

public final class ConfigJsonMapper implements ResultHandler {
    public final ParsedConfig config;

    public ConfigJsonMapper(ParsedConfig config) {
        this.config = config;
    }

    @Override
    public final Object apply(Object input) {
        JSONObject data = (JSONObject) input;
        JsonFieldReader.readInto(config.values, data);
        return config;
    }
}
