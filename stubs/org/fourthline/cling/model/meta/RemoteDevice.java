// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: a device found on the network, described by its description document.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

import java.util.List;

public class RemoteDevice extends Device {
    public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, List<Service> services) {
        super(identity, type, details);
        this.services.addAll(services);
    }
}
