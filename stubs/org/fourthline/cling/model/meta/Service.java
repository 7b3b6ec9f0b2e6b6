// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: a service of a device, with its SOAP control URL.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

import java.net.URL;

public class Service {
    private final ServiceType serviceType;
    private final URL controlURL;

    public Service(ServiceType serviceType, URL controlURL) {
        this.serviceType = serviceType;
        this.controlURL = controlURL;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public URL getControlURL() {
        return controlURL;
    }

    public Action getAction(String name) {
        return new Action(name, this);
    }
}
