// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: the binder interface of the UPnP service.
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
