package unnamed;

/** Told how a full-screen ad load went. */
public interface FullScreenAdCallback {
}
