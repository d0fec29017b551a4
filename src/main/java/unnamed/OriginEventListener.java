package unnamed;

/** Told of an event: its origin, its argument and its time. */
public interface OriginEventListener {
    void onOriginEvent(EventOrigin origin, Object argument, long timestamp);
}
