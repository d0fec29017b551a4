package unnamed;

/** Told of an ad's events, each with the ad it concerns. */
public interface qe5 {
    /** Clicked. */
    void b(Object ad);

    /** Closed. */
    void c(Object ad);

    /** Failed to load, with an error code. */
    void d(Object ad, int errorCode);

    /** Loaded. */
    void e(Object ad);

    /** Opened. */
    void g(Object ad);
}
