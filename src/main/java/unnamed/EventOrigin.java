package unnamed;

/** Where and when an event was raised. */
public final class EventOrigin {
}
