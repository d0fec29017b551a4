package unnamed;

/** Told how a sized banner ad load went. */
public interface SizedAdCallback {
}
