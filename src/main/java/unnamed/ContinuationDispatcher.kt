/*
 * Forms the base for coroutine dispatchers: a subclass supplies dispatch, and every continuation
 * the runtime hands to interceptContinuation comes back wrapped in a DispatchingContinuation tied
 * to this dispatcher, which releaseInterceptedContinuation later resets. limitParallelism runs the
 * count through ParallelismChecker.check before wrapping this dispatcher in
 * LimitedParallelismDispatcher.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Every intercepted continuation is wrapped in DispatchingContinuation. releaseInterceptedContinuation
 * depends on that, which is why both overrides are final.
 */
public abstract class ContinuationDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Open so subclasses can return false; the base answers true whatever the context.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    open fun limitParallelism(parallelism: Int): ContinuationDispatcher {
        ParallelismChecker.check(parallelism)
        return LimitedParallelismDispatcher(this, parallelism)
    }

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchingContinuation(this, continuation)

    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // interceptContinuation always hands out DispatchingContinuation, so the cast holds
        val dispatched = continuation as DispatchingContinuation<*>
        dispatched.reset()
    }

    public override fun toString(): String =
        "${ObjectNames.typeName(this)}@${ObjectNames.address(this)}"

    /**
     * The safe cast makes a lookup with this key return null, rather than fail, when the context's
     * interceptor is some other ContinuationInterceptor.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, ContinuationDispatcher>(
        ContinuationInterceptor, { it as? ContinuationDispatcher })
}
