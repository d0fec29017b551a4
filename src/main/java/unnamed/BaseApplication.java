/*
 * At onCreate the logger gets its tag and switch before any provider starts, so provider setup is
 * logged under the app's tag. The excluded-activity list is read once and handed to every provider
 * from getOnlineProviders, together with the test-device flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.Collections;
import java.util.List;

/**
 * Base of the app's Application: on start it sets up library logging and the online providers
 * from the hooks the app answers.
 */
public abstract class BaseApplication extends Application {

    /** Library logging is on in debug builds. */
    public abstract boolean isDebug();

    /** Passed to each online provider, which then treats this device as a test device. */
    public abstract boolean isTestDevice();

    /** The theme shown until the user picks one. */
    public abstract int getDefaultThemeIndex();

    public abstract List<OnlineProvider> getOnlineProviders();

    /** The tag library logging writes under. */
    public abstract String getAppTag();

    /** Activities the online providers leave alone (they show nothing over them). */
    public List<Class<? extends Activity>> getExcludedActivities() {
        // By default no activity is excluded; a subclass overrides this to name them.
        return Collections.emptyList();
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first so the Application is ready before providers receive it.
        super.onCreate();
        LogConfig log = LogConfig.getInstance();
        log.setTag(getAppTag());
        log.setEnabled(isDebug());
        List<Class<? extends Activity>> excluded = getExcludedActivities();
        for (OnlineProvider provider : getOnlineProviders()) {
            log.d("init online provider " + provider.getClass().getName());
            provider.init(this, isTestDevice(), excluded);
        }
    }
}
