// Stand-in: the online configuration / ad service the app's base Application starts. Nothing is
// fetched or shown here.
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.List;

public interface OnlineProvider {
    void init(Application application, boolean testDevice, List<Class<? extends Activity>> excludedActivities);
}
