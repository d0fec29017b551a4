package unnamed;

import android.util.Log;

/** Switches the library's logging on or off and names its tag. */
public final class LogConfig {
    private static final LogConfig INSTANCE = new LogConfig();

    private boolean enabled;
    private String tag;

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
