/*
 * One method; each implementation decides what to call on the untyped listener.
 */
package unnamed;

/** A call bound to its arguments, made on each listener it is given. */
public interface ListenerInvocation {
    void accept(Object listener);
}
