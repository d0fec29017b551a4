/*
 * Suspends a coroutine until a Google Play services Task finishes, returning its result or
 * throwing its failure.
 */
package unnamed

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
    suspend fun <T> await(task: Task<T>): T {
        return awaitTask(task, null)
    }

    suspend fun <T> awaitTask(task: Task<T>, cancellationToken: TaskCancellationToken?): T {
        // fast path
        if (task.isComplete) {
            // The exception is checked before the cancel flag, and task.result is read only after
            // both, so a failed or cancelled task never reaches it.
            val e = task.exception
            if (e != null) {
                throw e
            }
            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            }
            return task.result
        }

        return suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener(CompletionExecutor) { task ->
                val e = task.exception
                if (e == null) {
                    if (task.isCanceled) {
                        // A cancelled task cancels the continuation, so the awaiting caller sees a
                        // CancellationException rather than a result.
                        continuation.cancel()
                    } else {
                        continuation.resume(task.result)
                    }
                } else {
                    continuation.resumeWithException(e)
                }
            }
        }
    }
}
