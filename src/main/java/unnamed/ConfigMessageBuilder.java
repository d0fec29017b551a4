package unnamed;

/** Builds a ConfigMessage. */
public final class ConfigMessageBuilder {
    ConfigMessageBuilder(rd3 marker) {
    }
}
