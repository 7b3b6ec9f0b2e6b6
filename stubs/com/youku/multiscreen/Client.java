// Stand-in for the multiscreen SDK's com.youku.multiscreen.Client (not served): a media renderer found by the
// project's UPnP control point; the app's DlnaDevice wrapper (name, equal by UDN).
package com.youku.multiscreen;

import com.melnodex.oldboy.device.dlna.DlnaDevice;

import org.fourthline.cling.model.meta.Device;

public class Client extends DlnaDevice {
    public Client(Device device) {
        super(device);
    }

    @Override
    public String toString() {
        return getName();
    }
}
