/*
 * Supplies a new ExecutorBoundDelegate on each get call, pulling a BoundDelegate from one source
 * and an Executor from the other at that moment; objects of the wrong type fail with
 * ClassCastException.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorBoundProvider implements InstanceSource {
    public final InstanceSource delegateSource;

    public final InstanceSource executorSource;

    public ExecutorBoundProvider(InstanceSource delegateSource, InstanceSource executorSource) {
        this.delegateSource = delegateSource;
        this.executorSource = executorSource;
    }

    @Override
    public final Object get() {
        return new ExecutorBoundDelegate((BoundDelegate) this.delegateSource.get(), (Executor) this.executorSource.get());
    }
}
