/*
 * Wraps an ad object so listener events can be tied back to it through adOf.
 */
package unnamed;

/** Holds the ad that a listener's events concern. */
public final class AdOwner {
    private final Object ad;

    public AdOwner(Object ad) {
        this.ad = ad;
    }

    /** The ad that owner holds. */
    public static Object adOf(AdOwner owner) {
        return owner.ad;
    }
}
