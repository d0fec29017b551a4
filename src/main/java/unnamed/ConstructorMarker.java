/*
 * The private constructor is never called inside the class, so no instance can exist.
 */
package unnamed;

/** Marks a synthetic constructor; always passed null. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
