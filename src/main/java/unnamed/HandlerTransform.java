/*
 * Runs the handler synchronously when the transform is applied and wraps its return value in an
 * already completed future. If the handler throws, apply throws too.
 */
package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Continues with what the handler makes of the result. */
public final class HandlerTransform implements AsyncTransform {
    private final ResultHandler handler;

    public HandlerTransform(ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        return Futures.immediateFuture(handler.apply(input));
    }
}
