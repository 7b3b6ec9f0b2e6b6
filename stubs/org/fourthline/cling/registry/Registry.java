// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: the registry of known devices; tells its listeners about devices added and removed.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores devices and calls listeners synchronously on the caller's thread, whereas Cling's
 * RegistryImpl runs listener notifications on an executor.
 */
public class Registry {
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<UDN, RemoteDevice> remoteDevices = new ConcurrentHashMap<>();
    private final List<LocalDevice> localDevices = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void addDevice(RemoteDevice device) {
        remoteDevices.put(device.getIdentity().getUdn(), device);
        for (RegistryListener l : listeners) {
            l.remoteDeviceAdded(this, device);
        }
    }

    public void addDevice(LocalDevice device) {
        localDevices.add(device);
        for (RegistryListener l : listeners) {
            l.localDeviceAdded(this, device);
        }
    }

    public void removeAllRemoteDevices() {
        for (RemoteDevice d : new ArrayList<>(remoteDevices.values())) {
            remoteDevices.remove(d.getIdentity().getUdn());
            for (RegistryListener l : listeners) {
                l.remoteDeviceRemoved(this, d);
            }
        }
    }
}
