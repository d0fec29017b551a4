package unnamed;

/** The measurement runtime; its log takes the runtime's messages. */
public final class MeasurementRuntime {
    private final MeasurementLog log = new MeasurementLog("FA");

    public MeasurementLog getLog() {
        return log;
    }
}
