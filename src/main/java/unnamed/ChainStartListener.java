/*
 * A Runnable that reports its task as started to the registry of the chain's manager.
 * ChainCompletionCallback later reports the same task as finished.
 */
package unnamed;

/** Marks a chain's task as running once the chain's gate has opened. */
public final class ChainStartListener implements Runnable {
    private final TaskChain chain;
    private final TaggedTask task;

    public ChainStartListener(TaskChain chain, TaggedTask task) {
        this.chain = chain;
        this.task = task;
    }

    @Override
    public void run() {
        TaskChainManager.registryOf(chain.manager).started(task);
    }
}
