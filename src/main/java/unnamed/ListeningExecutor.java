package unnamed;

import java.util.concurrent.Executor;

/** Runs the listeners of completed work. */
public interface ListeningExecutor extends Executor {
}
