/*
 * Captures an origin, payload and timestamp now and replays them later as an onOriginEvent call on
 * whatever listener accept receives, which must be an OriginEventListener.
 */
package unnamed;

public final class DeferredEventCall implements ListenerInvocation {
    public final EventOrigin target;
    public final Object argument;
    public final long timestamp;

    public DeferredEventCall(EventOrigin target, Object payload, long timestamp) {
        this.target = target;
        this.argument = payload;
        this.timestamp = timestamp;
    }

    @Override
    public final void accept(Object listener) {
        ((OriginEventListener) listener).onOriginEvent(target, argument, timestamp);
    }
}
