// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: the bound Android service holding the registry and the control point.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    /**
     * Builds the registry and control point with the service object, unlike Cling, which starts
     * its UPnP stack in onCreate.
     */
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        controlPoint.shutdown();
        super.onDestroy();
    }

    class LocalBinder extends Binder implements AndroidUpnpService {
        public Registry getRegistry() {
            return registry;
        }

        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
