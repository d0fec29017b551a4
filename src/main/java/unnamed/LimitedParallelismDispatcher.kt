/*
 * Each dispatch queues its block and starts a drain worker on base only while fewer than
 * parallelism workers are running. A worker runs queued blocks until it finds the queue empty.
 * With parallelism 2, a third dispatch only queues its block for a running worker.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext

/** Runs blocks through base, no more than parallelism of them at once; the rest wait in a queue. */
internal class LimitedParallelismDispatcher(
    private val base: ContinuationDispatcher,
    private val parallelism: Int
) : ContinuationDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private var workers = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        val startWorker = synchronized(this) { (workers < parallelism).also { if (it) workers++ } }
        if (startWorker) base.dispatch(context, Runnable { drain() })
    }

    private fun drain() {
        while (true) {
            val block = queue.poll()
            if (block != null) {
                block.run()
                continue
            }
            // The empty check is repeated under the lock. A block queued after the poll is
            // therefore either seen here, or its dispatch finds a free slot and starts its own
            // worker.
            synchronized(this) {
                if (queue.isEmpty()) {
                    workers--
                    return
                }
            }
        }
    }
}
