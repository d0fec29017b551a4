package unnamed;

/** Told how an adaptive banner ad load went. */
public interface AdaptiveBannerCallback {
}
