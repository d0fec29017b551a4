package unnamed;

import android.util.Log;

/** The measurement log; each level writes to the system log under its tag. */
public final class MeasurementLog {
    private final String tag;

    public MeasurementLog(String tag) {
        this.tag = tag;
    }

    public LogLevel warning() {
        return new LogLevel(tag, Log.WARN);
    }
}
