/*
 * A Guava future callback that reports its task as finished to the registry of the chain's
 * manager. Success and failure take the same path, so a failed task leaves the registry just as a
 * completed one does.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

/** Drops a chain's task from its registry once the task is done, whichever way. */
public final class ChainCompletionCallback implements FutureCallback<Object> {
    private final TaskChain chain;
    private final TaggedTask task;

    public ChainCompletionCallback(TaskChain chain, TaggedTask task) {
        this.chain = chain;
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        TaskChainManager.registryOf(chain.manager).finished(task);
    }

    @Override
    public void onFailure(Throwable t) {
        TaskChainManager.registryOf(chain.manager).finished(task);
    }
}
