/*
 * One callback per logged event, carrying its origin, name, parameters and timestamp.
 */
package unnamed;

import android.os.Bundle;

/** Sees each measurement event as it is logged. */
public interface EventInterceptor {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
