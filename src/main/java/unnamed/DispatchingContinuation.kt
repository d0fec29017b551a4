/*
 * When the dispatcher asks to dispatch, resumeWith stores the result and hands this Runnable to
 * the dispatcher, and run resumes the wrapped continuation later; otherwise it resumes inline. The
 * context is always that of the wrapped continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Resumes continuation through dispatcher: the result waits in pending while the dispatcher runs this,
 * and stays there until reset.
 */
internal class DispatchingContinuation<T>(
    private val dispatcher: ContinuationDispatcher,
    private val continuation: Continuation<T>
) : Continuation<T>, Runnable {
    @Volatile
    internal var pending: Result<T>? = null

    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        if (dispatcher.isDispatchNeeded(context)) {
            pending = result
            dispatcher.dispatch(context, this)
        } else {
            continuation.resumeWith(result)
        }
    }

    override fun run() {
        // pending must be set before run is called; a run with pending null throws.
        continuation.resumeWith(pending!!)
    }

    fun reset() {
        pending = null
    }
}
