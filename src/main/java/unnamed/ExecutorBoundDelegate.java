/*
 * Pairs a delegate with its executor in two public final fields set once by the constructor;
 * neither field is checked for null.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A delegate paired with the executor it is to be called on. */
public final class ExecutorBoundDelegate {
    public final BoundDelegate delegate;
    public final Executor executor;

    public ExecutorBoundDelegate(BoundDelegate delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }
}
