/*
 * Wraps each Guava future operation so it takes and returns a ListenableTask, letting chains link
 * their steps without handling Guava types.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The future operations of a task chain. */
public final class TaskFutures {
    private TaskFutures() {
    }

    public static void addCallback(ListenableTask task, FutureCallback<Object> callback, Executor executor) {
        // The callback gets onSuccess or onFailure on executor once task completes; a cancelled
        // task counts as a failure.
        Futures.addCallback(task, callback, executor);
    }

    /** Replaces a failure of type exceptionType with what the fallback gives. */
    public static ListenableTask catching(ListenableTask task, Class<? extends Throwable> exceptionType,
                                          AsyncTransform fallback, Executor executor) {
        // Failures not of exceptionType pass through unchanged, and a task that succeeds never
        // runs the fallback.
        return new ListenableTask(Futures.catchingAsync(task, exceptionType, fallback, executor));
    }

    /** Fails with TimeoutException, cancelling task, if it is not done in time. */
    public static ListenableTask withTimeout(ListenableTask task, long timeout, TimeUnit unit,
                                             ScheduledExecutorService scheduler) {
        // scheduler only times the wait; a task that finishes first keeps its result as it is.
        return new ListenableTask(Futures.withTimeout(task, timeout, unit, scheduler));
    }

    /** Continues with what function makes of the result. */
    public static ListenableTask transform(ListenableTask task, AsyncTransform function, Executor executor) {
        // A failed or cancelled task skips function, and its failure passes straight on.
        return new ListenableTask(Futures.transformAsync(task, function, executor));
    }
}
