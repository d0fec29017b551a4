/*
 * An AsyncTransform that ignores its input and returns the task it was built with, so the next
 * step follows that task's result.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Continues with the same task, whatever the result before. */
public final class ConstantTransform implements AsyncTransform {
    private final ListenableTask task;

    public ConstantTransform(ListenableTask task) {
        this.task = task;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        return task;
    }
}
