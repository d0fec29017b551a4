/*
 * Every call to getDefaultInstance returns the same instance, which is created when the class
 * loads.
 */
package unnamed;

/** The metadata of a ConfigMessage. */
public final class ConfigMetadata {
    private static final ConfigMetadata defaultInstance = new ConfigMetadata();

    public static ConfigMetadata getDefaultInstance() {
        return defaultInstance;
    }
}
