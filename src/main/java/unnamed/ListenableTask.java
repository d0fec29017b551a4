/*
 * Adapts any ListenableFuture to ListenableFuture<Object> by an unchecked cast, and forwards get,
 * cancel and listener calls to it unchanged.
 */
package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A step's future result; it forwards to the future it wraps. */
public class ListenableTask extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> {
    @SuppressWarnings("unchecked")
    public ListenableTask(ListenableFuture<?> future) {
        super((ListenableFuture<Object>) future);
    }
}
