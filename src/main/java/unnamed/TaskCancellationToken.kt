package unnamed

import com.google.android.gms.tasks.CancellationTokenSource

/** Cancels the tasks made with its token. */
typealias TaskCancellationToken = CancellationTokenSource
