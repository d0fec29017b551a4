// Stand-in: makes the online configuration / ad service provider. The provider it makes fetches
// nothing and shows no ads (ads are not removed; there is simply no ad network here).
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.List;

public final class OnlineProviderFactory {
    private static final OnlineProviderFactory INSTANCE = new OnlineProviderFactory();

    private OnlineProviderFactory() {
    }

    public static OnlineProviderFactory getInstance() {
        return INSTANCE;
    }

    public OnlineProvider create() {
        return new OfflineProvider();
    }

    private static final class OfflineProvider implements OnlineProvider {
        @Override
        public void init(Application application, boolean testDevice,
                List<Class<? extends Activity>> excludedActivities) {
        }
    }
}
