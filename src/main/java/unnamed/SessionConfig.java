/*
 * Holds the one setting of an equalizer session, its mode, which is fixed once constructed.
 */
package unnamed;

/** Settings of the equalizer session that SessionHelper builds. */
public final class SessionConfig {
    private final int mode;

    public SessionConfig(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
