/*
 * Takes the bound Cling UPnP service for DLNAManager and fills in its package-private fields in
 * order: service, registry listener, control point and DMC. It then starts a device search and
 * adds the local media server device to the registry. Disconnection clears only upnpService.
 */
package com.melnodex.oldboy.device.dlna;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melnodex.oldboy.device.dlna.dmc.DMC;
import com.melnodex.oldboy.device.dlna.dms.DmsServer;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.registry.Registry;

class DLNAServiceConnection implements ServiceConnection {
    final DLNAManager manager;

    DLNAServiceConnection(DLNAManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.upnpService = (AndroidUpnpService) service;
        // The listener is attached before the search so the first responses reach it.
        manager.upnpService.getRegistry().addListener(manager.registryListener);
        // Must come before searchDevices, which calls controlPoint.search().
        manager.controlPoint = manager.upnpService.getControlPoint();
        manager.dmc = new DMC(manager.controlPoint);
        manager.searchDevices();
        manager.dmsServer = new DmsServer(manager.activity);
        if (manager.dmsServer != null) {
            Registry registry = manager.upnpService.getRegistry();
            LocalDevice device = manager.dmsServer.getLocalDevice();
            manager.localDevice = device;
            // Adds the media server's local device to the same registry that the control point
            // searches.
            registry.addDevice(device);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // controlPoint and dmc keep their values; searchDevices returns early while upnpService is
        // null.
        manager.upnpService = null;
    }
}
