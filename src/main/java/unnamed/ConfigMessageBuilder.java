/*
 * Can be created only inside the package, through a constructor that takes a ConstructorMarker and
 * ignores it.
 */
package unnamed;

/** Builds a ConfigMessage. */
public final class ConfigMessageBuilder {
    ConfigMessageBuilder(ConstructorMarker marker) {
    }
}
