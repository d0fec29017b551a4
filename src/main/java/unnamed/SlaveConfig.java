/*
 * A single process-wide object, created eagerly, that holds the library's context and the slave
 * flag. init() must run before getContext() returns anything but null.
 */
package unnamed;

import android.content.Context;

/**
 * The application context for the equalizer's library code, and whether slave mode (the
 * equalizer following another app's audio effect) is on. {@link #config()} and
 * {@link #getInstance()} are the same object.
 */
public final class SlaveConfig {
    private static final SlaveConfig INSTANCE = new SlaveConfig();

    private Context context;
    /**
     * Volatile, so a flag set on one thread is seen at once by readers on other threads.
     */
    private volatile boolean slaveOn;

    private SlaveConfig() {
    }

    public static SlaveConfig getInstance() {
        return INSTANCE;
    }

    public static SlaveConfig config() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean isSlaveOn() {
        return slaveOn;
    }

    public void setSlaveOn(boolean slaveOn) {
        this.slaveOn = slaveOn;
    }
}
