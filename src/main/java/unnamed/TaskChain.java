/*
 * Immutable description of an asynchronous step: an input, an optional tag, a trigger future,
 * listeners and a result future. Each modifier returns a new TaskChain that copies every field
 * except one, usually wrapping resultFuture through TaskFutures with the manager's executor or
 * scheduler. Registration happens in start, which creates a TaggedTask, tracks it in the manager's
 * registry and attaches start and completion callbacks. chainWith starts this chain and asks the
 * manager for the next chain built on it.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class TaskChain {
    public final TaskChainManager manager;
    public final Object input;
    public final String tag;
    public final ListenableTask future;
    public final List listeners;
    public final ListenableTask resultFuture;

    public TaskChain(TaskChainManager manager, Object input, String tag,
                     ListenableTask future, List listeners, ListenableTask resultFuture) {
        this.manager = manager;
        this.input = input;
        this.tag = tag;
        this.future = future;
        this.listeners = listeners;
        this.resultFuture = resultFuture;
    }

    /**
     * The ConstructorMarker argument is ignored; this overload only forwards to the main
     * constructor.
     */
    public TaskChain(TaskChainManager manager, Object input, String tag,
                     ListenableTask future, List listeners, ListenableTask resultFuture, ConstructorMarker init) {
        this(manager, input, tag, future, listeners, resultFuture);
    }

    public final TaggedTask start() {
        // A null tag falls back to the manager's default tag for this input, so withTag(null)
        // restores the default.
        String tagToUse = (this.tag == null) ? this.manager.defaultTagFor(this.input) : this.tag;
        TaggedTask token = new TaggedTask(this.input, tagToUse, this.resultFuture);
        TaskChainManager.registryOf(this.manager).track(token);
        ListenableTask chainedFuture = this.future;
        ChainStartListener callback = new ChainStartListener(this, token);
        ListeningExecutor executor = SharedExecutors.callbackExecutor;
        // The start listener and the completion callback both run on
        // SharedExecutors.callbackExecutor; the completion callback is attached to the token, not
        // directly to resultFuture.
        chainedFuture.addListener(callback, executor);
        ChainCompletionCallback cleanup = new ChainCompletionCallback(this, token);
        TaskFutures.addCallback(token, cleanup, executor);
        return token;
    }

    public final TaskChain catching(Class exceptionType, AsyncTransform handler) {
        return new TaskChain(this.manager, this.input, this.tag, this.future, this.listeners,
                TaskFutures.catching(this.resultFuture, exceptionType, handler, TaskChainManager.executorOf(this.manager)));
    }

    public final TaskChain withTag(String tag) {
        return new TaskChain(this.manager, this.input, tag, this.future, this.listeners, this.resultFuture);
    }

    /**
     * Starting happens as a side effect, so calling chainWith twice on one chain starts and
     * registers it twice.
     */
    public final TaskChain chainWith(Object nextInput) {
        final TaggedTask previous = start();
        return this.manager.chainFrom(nextInput, previous);
    }

    public final TaskChain withTimeout(long timeout, TimeUnit unit) {
        return new TaskChain(this.manager, this.input, this.tag, this.future, this.listeners,
                TaskFutures.withTimeout(this.resultFuture, timeout, unit, TaskChainManager.schedulerOf(this.manager)));
    }

    public final TaskChain addCallback(AsyncTransform callback) {
        return addCallbackOn(callback, TaskChainManager.executorOf(this.manager));
    }

    /**
     * Unlike addCallback, this runs on SharedExecutors.callbackExecutor rather than on the
     * manager's executor.
     */
    public final TaskChain transformAsync(ListenableTask transformer) {
        return addCallbackOn(new ConstantTransform(transformer), SharedExecutors.callbackExecutor);
    }

    public final TaskChain onResult(ResultHandler handler) {
        return addCallback(new HandlerTransform(handler));
    }

    public final TaskChain addCallbackOn(AsyncTransform callback, Executor executor) {
        return new TaskChain(this.manager, this.input, this.tag, this.future, this.listeners,
                TaskFutures.transform(this.resultFuture, callback, executor));
    }
}
