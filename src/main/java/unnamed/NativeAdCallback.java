package unnamed;

/** Told how a native ad load went. */
public interface NativeAdCallback {
}
