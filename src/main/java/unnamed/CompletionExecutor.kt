package unnamed

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

/** Runs each command at once on the calling thread, the one that completed the work. */
object CompletionExecutor : ListeningExecutor, Executor by MoreExecutors.directExecutor()
