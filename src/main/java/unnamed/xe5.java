package unnamed;

/** Holds the ad that a listener's events concern. */
public final class xe5 {
    private final Object ad;

    public xe5(Object ad) {
        this.ad = ad;
    }

    /** The ad that owner holds. */
    public static Object b(xe5 owner) {
        return owner.ad;
    }
}
