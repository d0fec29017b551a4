/*
 * A single-method supplier that returns an untyped Object on each call to get.
 */
package unnamed;

/** Hands out an instance on each get(). */
public interface InstanceSource {
    Object get();
}
