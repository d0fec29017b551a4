/*
 * Merges a JSONObject's top-level fields into a map, leaving other keys in the map untouched.
 */
package unnamed;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public final class JsonFieldReader {
    private JsonFieldReader() {
    }

    /** Copies each field of data into values, replacing a value of the same name. */
    public static void readInto(Map<String, Object> values, JSONObject data) {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt returns the stored value as it is, so nested objects and arrays go in as JSON
            // types, and a JSON null goes in as JSONObject.NULL.
            values.put(key, data.opt(key));
        }
    }
}
