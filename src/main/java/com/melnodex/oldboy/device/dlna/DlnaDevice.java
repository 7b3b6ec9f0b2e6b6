/*
 * Wraps a discovered UPnP device with a selected flag for the device list and gives its friendly
 * name; equality and hashing use only the device's UDN, so the selected flag plays no part in
 * them.
 */
package com.melnodex.oldboy.device.dlna;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏设备。Two wrappers of the same renderer (found again in a later search) are equal by UDN.
 */
public class DlnaDevice {
    private final Device device;
    private boolean selected;

    public DlnaDevice(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public String getName() {
        return device.getDetails().getFriendlyName();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DlnaDevice
                && device.getIdentity().getUdn().equals(((DlnaDevice) o).device.getIdentity().getUdn());
    }

    @Override
    public int hashCode() {
        // Hashes the same UDN that equals compares, so hash sets and maps treat two wrappers of
        // one device as a single entry.
        return device.getIdentity().getUdn().hashCode();
    }
}
