package unnamed;

import android.util.Log;

/** Writes messages to the system log at one priority. */
public final class LogLevel {
    private final String tag;
    private final int priority;

    public LogLevel(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    /** Writes message followed by arg. */
    public void log(String message, Object arg) {
        Log.println(priority, tag, message + ": " + arg);
    }
}
