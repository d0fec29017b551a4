/*
 * Holds the executor that chain callbacks share; the class has no instances.
 */
package unnamed;

public final class SharedExecutors {
    /** Runs callbacks on the thread that completes the work. */
    public static final ListeningExecutor callbackExecutor = CompletionExecutor.INSTANCE;

    private SharedExecutors() {
    }
}
