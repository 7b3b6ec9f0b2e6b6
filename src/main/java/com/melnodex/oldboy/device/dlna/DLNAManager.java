/*
 * Lets the app cast media to UPnP MediaRenderer devices on the network, as a lazily created
 * singleton. start binds the Cling Android UPnP service, registers a connectivity receiver and
 * builds the device popup. When DLNAServiceConnection fills in upnpService, controlPoint and dmc,
 * a search runs, and DeviceRegistryListener adds and removes renderers in the shared devices list
 * on the UI thread, refreshing the popup each time. Picking an entry sets selectedDevice, which
 * every playback call hands to dmc. release undoes start and drops the instance, so start must run
 * before calls that touch activity, dmc or the popup.
 */
package com.melnodex.oldboy.device.dlna;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.view.Gravity;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.device.dlna.util.NetworkUtils;
import com.melnodex.oldboy.device.dlna.dmc.DMC;
import com.melnodex.oldboy.device.dlna.dms.DmsServer;
import com.melnodex.oldboy.popup.CastScreenPopup;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.DeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * 投屏
 */
public class DLNAManager implements DeviceListAdapter.OnDeviceSelectedListener {
    /**
     * Keys and values for the analytics sendEvent calls; start sends DLNA_EVENT with SHOW every
     * time it shows the popup.
     */
    public static final String DLNA_EVENT = "tv_dlna"; // 投屏事件统计key
    /**
     * Sent with the device name whenever a different device is selected.
     */
    public static final String DLNA_DEVICE_EVENT = "dlna_devices"; // 设备投屏事件统计key
    public static final String SHOW = "show"; // 显示事件
    public static final String CAST_SCREEN_SUCCESS = "start_successed";
    public static final String CAST_SCREEN_FAILED = "start_failed";
    public static final String CLICK_CAST_SCREEN = "click_cast_screen"; // 开始投屏
    public static final String EXIT_CAST_SCREEN = "exit_cast_screen"; // 结束投屏
    public static final String RETRY_CAST_SCREEN = "retry_cast_screen"; // 重新投屏

    /**
     * Package-private so DLNAServiceConnection can use it; set in start and nulled in release, and
     * the registry callbacks treat null as "released".
     */
    Activity activity;
    /**
     * Null until the user picks a device, and again after resetCast; the playback methods pass its
     * underlying device to dmc.
     */
    private DlnaDevice selectedDevice;
    LocalDevice localDevice;
    /**
     * These three are filled in by DLNAServiceConnection once the bind completes and stay null
     * until then.
     */
    AndroidUpnpService upnpService;
    ControlPoint controlPoint;
    DMC dmc;
    /**
     * Added to the registry on connect and removed in release.
     */
    DeviceRegistryListener registryListener = new DeviceRegistryListener();
    private CastScreenPopup devicePopup;
    /**
     * Created in start and nulled in release; the registry callbacks change it only inside
     * runOnUiThread.
     */
    private List<DlnaDevice> devices;
    /**
     * A single connection object, so the unbindService in release matches the bindService in
     * start.
     */
    private ServiceConnection serviceConnection = new DLNAServiceConnection(this);
    private NetBroadcastReceiver netReceiver;
    private OnDeviceSelectListener deviceSelectListener;
    // 双重检查锁单例
    private static volatile DLNAManager instance;
    /**
     * Created on connect; castMediaWithUrl builds URLs with it, and release stops it.
     */
    DmsServer dmsServer;

    private DLNAManager() {
    }

    /**
     * Chooses between pause and play from dmc's own playing flag; needs both dmc and
     * selectedDevice set.
     */
    public void toggleCast() {
        if (dmc.isPlaying()) {
            pauseCast();
        } else {
            startCast();
        }
    }

    /*
    * 搜索设备
    * */
    public void searchDevices() {
        if (upnpService != null) {
            // Removing before posting keeps a single pending timer, so the scanning indicator
            // clears 3 seconds after the latest search or discovery.
            activity.getWindow().getDecorView().removeCallbacks(hideRunnable);
            activity.getWindow().getDecorView().postDelayed(hideRunnable, 3000);
            devices.clear();
            devicePopup.setDevices(devices);
            // Emptying the registry as well as the local list lets each renderer that answers the
            // new search be registered afresh and pass through remoteDeviceAdded again.
            upnpService.getRegistry().removeAllRemoteDevices();
            controlPoint.search();
            devicePopup.setScanning(true);
        }
    }

    /*
    *释放资源
    * */
    public void release() {
        // activity doubles as the started flag, so the Android-side teardown runs once per start.
        if (activity != null) {
            if (upnpService != null) {
                // Detaching the listener stops registry events from reaching a manager whose list
                // and popup are about to be nulled.
                upnpService.getRegistry().removeListener(registryListener);
            }
            activity.unbindService(serviceConnection);
            activity.getWindow().getDecorView().removeCallbacks(hideRunnable);
            activity.unregisterReceiver(netReceiver);
            upnpService = null;
            activity = null;
            devicePopup = null;
            devices = null;
            dmc = null;
            // The next getInstance call builds a new manager.
            instance = null;
        }
        // Runs outside the activity check.
        if (dmsServer != null) {
            dmsServer.stop();
        }
    }

    /*
    * 展示投屏弹窗
    * */
    public void showDevicePopup() {
        // Guarded form of the show call in start, for reopening the popup after setup.
        if (activity != null && devicePopup != null) {
            devicePopup.showAtLocation2(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
    }

    /*
    * 停止投屏
    * */
    public void stopCastScreen() {
        // Needs dmc and selectedDevice to be set; resetCast checks both before calling this.
        dmc.stop(selectedDevice.getDevice());
    }

    public static DLNAManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each building a manager.
        if (instance == null) {
            synchronized (DLNAManager.class) {
                if (instance == null) {
                    instance = new DLNAManager();
                }
            }
        }
        return instance;
    }

    public OnDeviceSelectListener getDeviceSelectListener() {
        return deviceSelectListener;
    }

    @Override
    public void onDeviceSelected(DlnaDevice dlnaDevice) {
        // Reselecting the current device does nothing: no analytics event, and the popup stays
        // open.
        if (dlnaDevice.equals(selectedDevice)) {
            return;
        }
        UmengInit.Ins_Analytics.sendEvent(DLNA_DEVICE_EVENT, dlnaDevice.getName());
        this.selectedDevice = dlnaDevice;
        // Marks only the chosen entry as selected, then refreshes and closes the popup.
        for (DlnaDevice d : devices) {
            d.setSelected(d.equals(dlnaDevice));
        }
        devicePopup.setDevices(devices);
        devicePopup.dismiss();
        if (deviceSelectListener != null) {
            deviceSelectListener.onSelected(dlnaDevice);
        }
    }

    /*
    * 恢复投屏
    * */
    public void resumeCast() {
        // Like startCast and pauseCast, this assumes dmc and a selected device exist.
        dmc.resume(selectedDevice.getDevice());
    }

    public DlnaDevice getSelectedDevice() {
        return selectedDevice;
    }

    /*
    * 清空投屏
    * */
    public void clearCast() {
        dmc.clear(selectedDevice.getDevice());
    }

    public boolean isCasting() {
        // False before the service connects and after release, because dmc is null then.
        return this.dmc != null && dmc.isPlaying();
    }

    /*
    * 开始投屏
    * */
    public void startCast() {
        dmc.play(selectedDevice.getDevice());
    }

    /*
    * 暂停投屏
    * */
    public void pauseCast() {
        dmc.pause(selectedDevice.getDevice());
    }

    public void castMedia(CommonBean item) {
        // Does nothing when no device is chosen; the renderer is given item.mDUrl as it is.
        if (this.selectedDevice != null) {
            dmc.cast(selectedDevice.getDevice(), item.mDUrl, item.mRid,
                    item.mName, item.mDuration);
        }
    }

    public void castMediaWithUrl(CommonBean item, String url) {
        if (selectedDevice != null) {
            // Sends the result of dmsServer.buildMediaUrl(url) instead of item.mDUrl; the id, name
            // and duration still come from item.
            dmc.cast(selectedDevice.getDevice(), dmsServer.buildMediaUrl(url), item.mRid,
                    item.mName, item.mDuration);
        }
    }

    public void seekTo(int position) {
        if (selectedDevice != null && dmc != null) {
            dmc.seek(selectedDevice.getDevice(), position);
        }
    }

    public void setVolume(int volume) {
        // Checks the underlying device but not dmc.
        if (selectedDevice != null && selectedDevice.getDevice() != null) {
            dmc.setVolume(selectedDevice.getDevice(), volume);
        }
    }

    public void setDeviceSelectListener(OnDeviceSelectListener deviceSelectListener) {
        this.deviceSelectListener = deviceSelectListener;
    }

    public void setDmcListener(DMC.DmcListener listener) {
        // A listener set before the service connects is dropped, and each connect creates a new
        // DMC that does not keep the old listener.
        if (dmc != null) {
            dmc.setListener(listener);
        }
    }

    /**
     * 初始化并显示投屏设备弹窗
     */
    public void start(Activity activity) {
        // A null popup means start has not run since creation or release; later calls ignore the
        // activity argument and only reshow the popup.
        if (this.devicePopup == null) {
            this.activity = activity;
            // Binding is asynchronous, so upnpService and dmc are still null when this method
            // returns.
            this.activity.bindService(new Intent(this.activity, AndroidUpnpServiceImpl.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netReceiver = new NetBroadcastReceiver();
            this.activity.registerReceiver(netReceiver, intentFilter);
            devicePopup = new CastScreenPopup(activity);
            devicePopup.setDlnaManager(this);
            devicePopup.setNetState(NetworkUtils.getNetworkType());
            devices = new ArrayList<>();
        }
        devicePopup.showAtLocation2(this.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        UmengInit.Ins_Analytics.sendEvent(DLNA_EVENT, SHOW);
    }

    /**
     * Posted by searchDevices and by each discovery. Example: devices found 1 s and 2.5 s after a
     * search clear the indicator at 5.5 s.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            devicePopup.setScanning(false);
        }
    };

    protected class DeviceRegistryListener extends DefaultRegistryListener {
        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            // Only devices whose type namespace is schemas-upnp-org and whose type name is
            // MediaRenderer reach the list; all other device types are ignored.
            if (device.getType().getNamespace().equals("schemas-upnp-org") && (device.getType()
                    .getType()
                    .equals("MediaRenderer"))) {
                onDeviceFound(device);
            }
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            // Same type filter as for additions.
            if (device.getType().getNamespace().equals("schemas-upnp-org") && (device.getType()
                    .getType()
                    .equals("MediaRenderer"))) {
                onDeviceLost(device);
            }
        }

        /**
         * Local devices, including the media server registered on connect, are never listed.
         */
        @Override
        public void localDeviceAdded(Registry registry, final LocalDevice device) {
        }

        @Override
        public void localDeviceRemoved(Registry registry, LocalDevice device) {

        }

        @Override
        public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {

        }

        @Override
        public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, final Exception ex) {
        }

        public void onDeviceFound(Device device) {
            if (activity == null) {
                // 已释放
                return;
            }
            // A new wrapper for each event; finding and replacing list entries relies on
            // DlnaDevice.equals.
            final DlnaDevice dlnaDevice = new DlnaDevice(device);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // release may run between posting and running, so the list is checked again
                    // here.
                    if (devices == null) {
                        return;
                    }
                    int index = devices.indexOf(dlnaDevice);
                    // When the selected device is announced again, the fresh wrapper replaces
                    // selectedDevice and keeps its mark, so the selection survives a search that
                    // cleared the list.
                    if (dlnaDevice.equals(selectedDevice)) {
                        dlnaDevice.setSelected(true);
                        selectedDevice = dlnaDevice;
                    }

                    // Replacing in place keeps the order: in [A,B,C], a new B at index 1 gives
                    // [A,B',C]; a new D is appended.
                    if (index >= 0) {
                        devices.remove(dlnaDevice);
                        devices.add(index, dlnaDevice);
                    } else {
                        devices.add(dlnaDevice);
                    }
                    devicePopup.setDevices(devices);
                    // Each discovery pushes the end of the scanning indicator 3 seconds further.
                    activity.getWindow().getDecorView().removeCallbacks(hideRunnable);
                    activity.getWindow().getDecorView().postDelayed(hideRunnable, 3000);
                }
            });
        }

        public void onDeviceLost(Device device) {
            if (activity == null) {
                // 已释放
                return;
            }
            final DlnaDevice dlnaDevice = new DlnaDevice(device);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (devices == null) {
                        return;
                    }
                    // Removes by equality; selectedDevice is left as it is even if the lost device
                    // was the one chosen.
                    devices.remove(dlnaDevice);
                    devicePopup.setDevices(devices);
                }
            });
        }
    }

    public interface OnDeviceSelectListener {
        void onSelected(DlnaDevice dlnaDevice);
    }

    /**
     * 重置投屏
     */
    public void resetCast() {
        // The stop command goes out only when both a device and dmc exist, but the selection is
        // always cleared.
        if (selectedDevice != null && dmc != null) {
            stopCastScreen();
        }
        selectedDevice = null;
        if (devices != null) {
            for (DlnaDevice d : devices) {
                d.setSelected(false);
            }
        }

        if (devicePopup != null) {
            devicePopup.setDevices(devices);
        }

        if (dmc != null) {
            // Resets dmc's playing flag, so isCasting and toggleCast treat playback as stopped.
            dmc.setPlaying(false);
        }
    }

    /**
     * 网络变化监听器
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int state = NetworkUtils.getNetworkType();
                devicePopup.setNetState(state);
                // A new search starts only when getNetworkType returns 1; other values only update
                // the popup.
                if (state == 1) {
                    searchDevices();
                }
            }
        }
    }
}
