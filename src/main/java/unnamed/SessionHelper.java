/*
 * Keeps a single equalizer session in a static field. A Builder collects a config and a context,
 * and build() constructs the session and stores it as the shared instance. getInstance() hands
 * that stored object to any caller, so build() must run first. The read and the write both lock on
 * the class, so a thread calling getInstance() sees a session that another thread built.
 */
package unnamed;

import android.content.Context;

/** The equalizer session: built once through {@link #builder()}, then got from {@link #getInstance()}. */
public final class SessionHelper {
    private static SessionHelper instance;

    private final SessionConfig config;
    private final Context context;

    private SessionHelper(SessionConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    /** Throws IllegalStateException while no session has been built. */
    public static synchronized SessionHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("no equalizer session built yet");
        }
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    public SessionConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private SessionConfig config;
        private Context context;

        public Builder setConfig(SessionConfig config) {
            this.config = config;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call replaces the shared session, so later getInstance() calls return the newest
         * build. Config and context stay null if their setters were skipped.
         */
        public SessionHelper build() {
            synchronized (SessionHelper.class) {
                instance = new SessionHelper(config, context);
                return instance;
            }
        }
    }
}
