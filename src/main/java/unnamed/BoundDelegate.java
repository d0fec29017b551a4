package unnamed;

/** An object to be called on a given executor. */
public interface BoundDelegate {
}
