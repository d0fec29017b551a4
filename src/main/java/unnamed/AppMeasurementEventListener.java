/*
 * Forwards each intercepted measurement event to a remote listener, passing origin, name,
 * parameters and timestamp unchanged. A RemoteException from the remote side is caught and logged
 * as a warning when the service has a runtime.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppMeasurementEventListener implements EventInterceptor {
    public final RemoteEventListener listener;
    public final AppMeasurementDynamiteService service;

    public AppMeasurementEventListener(AppMeasurementDynamiteService service, RemoteEventListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            listener.interceptEvent(origin, name, params, timestamp);
        } catch (RemoteException e) {
            // The runtime field can be null, and then the exception is dropped without a log
            // entry.
            MeasurementRuntime runtime = service.m;
            if (runtime != null) {
                runtime.getLog().warning().log("Event interceptor threw exception", e);
            }
        }
    }
}
