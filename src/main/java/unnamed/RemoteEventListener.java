package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/** A listener in another process that intercepts measurement events. */
public interface RemoteEventListener {
    void interceptEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
