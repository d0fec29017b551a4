/*
 * Moves each chain through two concurrent sets: track() puts it in pending, started() moves it to
 * running, and finished() drops it from both.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The started chains that have not finished: pending until their gate opens, then running. */
public final class TaskRegistry {
    public final Set<TaggedTask> pending = ConcurrentHashMap.newKeySet();
    public final Set<TaggedTask> running = ConcurrentHashMap.newKeySet();

    public void track(TaggedTask task) {
        pending.add(task);
    }

    void started(TaggedTask task) {
        // Only a task that is still pending moves, so a task finished before it started never
        // shows up in running.
        if (pending.remove(task)) {
            running.add(task);
        }
    }

    void finished(TaggedTask task) {
        pending.remove(task);
        running.remove(task);
    }
}
