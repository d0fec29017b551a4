package unnamed;

/** Told how a banner ad load went. */
public interface BannerAdCallback {
}
