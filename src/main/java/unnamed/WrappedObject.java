package unnamed;

/** An object handed across processes, wrapped. */
public interface WrappedObject {
}
