/*
 * A static slot that install sets and getContext reads. getContext returns null until install
 * runs, and each later install replaces the stored context.
 */
package unnamed;

import android.content.Context;

/** Keeps the application for library code that is handed no context. */
public final class ContextInstaller {
    private static Context context;

    private ContextInstaller() {
    }

    public static void install(Context app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }
}
