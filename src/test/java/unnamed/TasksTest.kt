/*
 * Tests the app's coroutine and future helpers. TaskAwaiter.await suspends on Play services Tasks,
 * ContinuationDispatcher wraps steps in DispatchingContinuation, and limitParallelism caps how
 * many dispatched blocks run at once. TaskChainManager builds chains of ListenableTask steps and
 * tracks each started task in a registry while it is pending or running. A chain can add a result
 * mapping, a timeout, exception catching and a tag before start.
 */
package unnamed

import android.os.Looper
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    @Test
    fun awaitGivesTheResultOrFailureOfATask() = runBlocking {
        // Tasks that are already finished: await returns the result, rethrows the very same
        // exception object, and turns cancellation into CancellationException.
        assertEquals("done", TaskAwaiter.await(Tasks.forResult("done")))
        val boom = IllegalStateException("boom")
        assertSame(boom, runCatching { TaskAwaiter.await(Tasks.forException<String>(boom)) }.exceptionOrNull())
        assertTrue(runCatching { TaskAwaiter.await(Tasks.forCanceled<String>()) }.exceptionOrNull() is CancellationException)
        val later = TaskCompletionSource<String>()
        val cancelled = CancellationTokenSource()
        val waiting = async { TaskAwaiter.await(later.task) }
        val waitingCancelled = async { runCatching { TaskAwaiter.await(TaskCompletionSource<String>(cancelled.token).task) } }
        // runBlocking runs everything on one thread, so yield lets both async bodies reach their
        // suspension before the tasks complete; the later completion then has to resume them.
        yield()
        later.setResult("later")
        // Cancelling the token source cancels the task of the completion source built with its
        // token.
        cancelled.cancel()
        // Play services task listeners added without an executor run on the main thread, so the
        // main looper is idled to deliver both completions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("later", waiting.await())
        assertTrue(waitingCancelled.await().exceptionOrNull() is CancellationException)
    }

    @Test
    fun continuationDispatcherDispatchesAndReleasesACoroutinesContinuation() {
        val queue = ArrayDeque<Runnable>()
        val dispatcher = object : ContinuationDispatcher() {
            // This dispatcher only queues blocks, so the test runs each step by hand and can look
            // between them.
            override fun dispatch(context: CoroutineContext, block: Runnable) { queue += block }
        }
        // The dispatcher is its own context element, found under the ContinuationDispatcher
        // companion as key.
        assertSame(dispatcher, (dispatcher as CoroutineContext)[ContinuationDispatcher])
        var result: Result<String>? = null
        var suspended: Continuation<Unit>? = null
        suspend { suspendCoroutine<Unit> { suspended = it }; "done" }.startCoroutine(Continuation(dispatcher) { result = it })
        val first = queue.single() as DispatchingContinuation<*>
        queue.removeFirst().run()
        // Running the first dispatched block runs the body up to suspendCoroutine, so there is no
        // result yet.
        assertNull(result)
        suspended!!.resume(Unit)
        // Resuming queues exactly one more block, and running it finishes the body with "done".
        queue.single().run()
        assertEquals("done", result!!.getOrThrow())
        // Once the coroutine is done, the first wrapper's pending field is null, so it no longer
        // holds the continuation.
        assertNull(first.pending)
    }

    @Test
    fun limitParallelismCapsHowManyBlocksRunAtOnce() {
        val pool = Executors.newFixedThreadPool(4)
        val limited = object : ContinuationDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) = pool.execute(block)
        }.limitParallelism(2)
        val running = AtomicInteger()
        val peak = AtomicInteger()
        val done = CountDownLatch(8)
        repeat(8) {
            limited.dispatch(EmptyCoroutineContext, Runnable {
                // peak keeps the highest running count that any block saw on entry; exactly 2
                // shows the cap both holds and is reached.
                peak.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                Thread.sleep(20)
                running.decrementAndGet()
                done.countDown()
            })
        }
        // Waits up to 5 s for all eight blocks, failing instead of hanging if the limiter stalls.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        pool.shutdown()
        assertEquals(2, peak.get())
        // A limit of 0 is rejected with IllegalArgumentException.
        assertTrue(runCatching { limited.limitParallelism(0) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun taskChainStartTracksItsTaskUntilItIsDone() {
        val manager = TaskChainManager(CompletionExecutor, null)
        val registry = TaskChainManager.registryOf(manager)
        val gate = SettableFuture.create<Any>()
        val later = SettableFuture.create<Any>()
        // The chain waits on gate, then on later, then maps the result; start returns a task
        // tagged with the chain's name, "load".
        val task = manager.chainFrom("load", ListenableTask(gate))
            .transformAsync(ListenableTask(later))
            .onResult { "$it!" }
            .start()
        assertEquals("load", task.tag)
        // While gate is unset the task is pending; once gate is set it moves to running while it
        // waits on later.
        assertEquals(setOf(task), registry.pending)
        gate.set("open")
        assertEquals(setOf(task), registry.running)
        later.set("done")
        // The result comes from later, not gate: "done" plus the "!" added by onResult.
        assertEquals("done!", task.get())
        assertTrue(registry.pending.isEmpty() && registry.running.isEmpty())
    }

    @Test
    fun taskChainTimesOutAndCatches() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        // The second step never completes, so after 10 ms on the scheduler the timeout fails it
        // with TimeoutException, and catching turns that into "timed out".
        val task = TaskChainManager(CompletionExecutor, scheduler)
            .chainFrom("load", ListenableTask(Futures.immediateFuture("go")))
            .transformAsync(ListenableTask(SettableFuture.create<Any>()))
            .withTimeout(10, TimeUnit.MILLISECONDS)
            .catching(TimeoutException::class.java) { Futures.immediateFuture<Any>("timed out") }
            .withTag("slow")
            .start()
        // withTag replaces the name "load" as the task's tag.
        assertEquals("slow", task.tag)
        val go = ListenableTask(Futures.immediateFuture("go"))
        // Built directly with "load" and "mine", the chain's started task carries "mine".
        assertEquals("mine", TaskChain(TaskChainManager(CompletionExecutor, null), "load", "mine", go, emptyList<Any>(), go, null).start().tag)
        assertEquals("timed out", task.get(5, TimeUnit.SECONDS))
        scheduler.shutdown()
    }
}
