package unnamed;

import org.json.JSONObject;

public final class ConfigJsonMapper implements ResultHandler {
    public final ParsedConfig config;

    public ConfigJsonMapper(ParsedConfig config) {
        this.config = config;
    }

    @Override
    public final Object apply(Object input) {
        ParsedConfig cfg = this.config;
        JSONObject data = (JSONObject) input;
        JsonFieldReader.readInto(cfg.values, data);
        return cfg;
    }
}
