/*
 * Holds an executor, a scheduler and a task registry of its own, which chains built here share;
 * the static accessors hand them to a chain from its manager. chainFrom() starts a chain with no
 * tag and no steps that waits on the previous task.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/** Makes task chains: runs their steps on an executor, times them on a scheduler and tracks them. */
public final class TaskChainManager {
    private final Executor executor;
    private final ScheduledExecutorService scheduler;
    private final TaskRegistry registry = new TaskRegistry();

    public TaskChainManager(Executor executor, ScheduledExecutorService scheduler) {
        this.executor = executor;
        this.scheduler = scheduler;
    }

    /** The tag of a chain given none: its input's name. */
    public String defaultTagFor(Object input) {
        // String.valueOf turns a null input into the text "null", so this never returns null.
        return String.valueOf(input);
    }

    /** A chain on input that waits for previous and starts from its result. */
    public TaskChain chainFrom(Object input, ListenableTask previous) {
        // previous is passed twice, once as the task waited on and once as the starting result.
        // The tag is left null and the step list is empty.
        return new TaskChain(this, input, null, previous, Collections.emptyList(), previous);
    }

    public static TaskRegistry registryOf(TaskChainManager manager) {
        return manager.registry;
    }

    public static Executor executorOf(TaskChainManager manager) {
        return manager.executor;
    }

    public static ScheduledExecutorService schedulerOf(TaskChainManager manager) {
        return manager.scheduler;
    }
}
