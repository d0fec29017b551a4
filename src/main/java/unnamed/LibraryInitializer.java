/*
 * A single static entry point that stores the application context in ContextInstaller, replacing
 * any context installed before.
 */
package unnamed;

import android.content.Context;

/** Starts the library pieces with the application context. */
public final class LibraryInitializer {
    private LibraryInitializer() {
    }

    public static void init(Context context) {
        // Library code reads the application context from ContextInstaller.
        ContextInstaller.install(context.getApplicationContext());
    }
}
