package unnamed;

/** Told of an ad's events, each with the ad it concerns. */
public interface AdEventListener {
    /** Clicked. */
    void onAdClicked(Object ad);

    /** Closed. */
    void onAdClosed(Object ad);

    /** Failed to load, with an error code. */
    void onAdFailedToLoad(Object ad, int errorCode);

    /** Loaded. */
    void onAdLoaded(Object ad);

    /** Opened. */
    void onAdOpened(Object ad);
}
