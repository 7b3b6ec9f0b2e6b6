/*
 * Tracks one USB mass-storage stick through the libaums library and copies downloaded videos onto
 * it. A process-wide singleton holds the device, its first partition's file system, its root
 * directory and a pending copy; the receiver installed by register rebuilds or clears that state
 * on attach, detach and permission broadcasts and posts ProgressEvent codes. copyFile checks the
 * source, device, permission, connection and space, builds a cleaned file name, prepares an
 * app-named folder on the stick and hands the work to UsbCopyTask. A copy blocked by missing
 * permission is stored so the permission broadcast can replay it.
 */
package com.melnodex.oldboy.device.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.ProgressEvent;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;

import com.melnodex.common.util.FileUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Pattern;

public class UsbCopyManager {

    /**
     * Custom action used both for the permission PendingIntent and for the receiver filter, so the
     * two must stay equal.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private static final String TAG = "f";

    /**
     * Folder created in the stick's root directory to hold every copied file.
     */
    public static final String USB_COPY_DIRECTORY_NAME = AppFlavor.getAppName();

    private static UsbCopyManager instance;
    private static UsbManager usbManager;

    private BroadcastReceiver receiver;
    private com.github.mjdev.libaums.UsbMassStorageDevice device;
    /**
     * Root directory of the first partition; null means the stick is not initialized, and copyFile
     * refuses to copy then.
     */
    public com.github.mjdev.libaums.fs.UsbFile currentDir;
    private com.github.mjdev.libaums.fs.FileSystem fileSystem;

    /**
     * Copy requested while permission was missing; the permission broadcast replays it and then
     * clears both fields whether or not permission was granted.
     */
    private String pendingPath;
    private CommonBean pendingBean;

    public float totalGb;
    public float freeGb;

    /**
     * Matches backslash, slash, colon, asterisk, question mark, both quote marks, angle brackets,
     * braces, pipe and square brackets; sanitizeFileName deletes each match.
     */
    private static Pattern ILLEGAL_CHARS_PATTERN = Pattern.compile("[\\\\/:*?\"'<>{}|\\[\\]]");

    private UsbCopyManager() {
        usbManager = (UsbManager) App.getInstance().getSystemService(Context.USB_SERVICE);
    }

    /**
     * Walks every attached mass-storage device: device ends up as the last one listed even without
     * permission, while each already-permitted one is passed to initDevice in list order.
     */
    private void discoverDevices() {
        for (com.github.mjdev.libaums.UsbMassStorageDevice device : com.github.mjdev.libaums.UsbMassStorageDevice.getMassStorageDevices(App.getInstance())) {
            this.device = device;
            if (usbManager.hasPermission(device.getUsbDevice())) {
                initDevice(device);
            }
        }
    }

    /**
     * Clears the sizes and currentDir only; device and fileSystem are left to the callers.
     */
    private void resetState() {
        totalGb = 0;
        freeGb = 0;
        currentDir = null;
    }

    public static synchronized UsbCopyManager getInstance() {
        if (instance == null) {
            instance = new UsbCopyManager();
        }

        return instance;
    }

    /**
     * Reads the first partition's free bytes live and converts them to gigabytes with two
     * decimals: 1,610,612,736 bytes gives 1.5 × 100 = 150, returned as 1.5. Returns 0 with no
     * device or when any step throws.
     */
    public float getFreeSpaceGb() {
        if (device == null) {
            return 0;
        } else {
            int temp;
            try {
                temp = Math.round(((com.github.mjdev.libaums.partition.Partition) device.getPartitions().get(0)).getFileSystem().getFreeSpace() * 1f / 1024
                        / 1024 / 1024 * 100f);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return temp / 100f;
        }
    }

    /**
     * True once any device object is known, trying a discovery first when none is; it does not
     * mean permission is granted or currentDir is set.
     */
    public boolean isDeviceReady() {
        if (device == null) {
            discoverDevices();
            if (device == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing unless register ran, since unregistering an unknown receiver throws; otherwise
     * it also forgets the device and the sizes.
     */
    public void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            device = null;
            resetState();
        }
    }

    /**
     * Reuses any existing receiver and listens for the permission result plus attach and detach of
     * USB devices; unregister on the same context removes it.
     */
    public void register(Context context) {
        if (receiver == null) {
            receiver = new UsbEventReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
    }

    // 手动结束拷贝任务
    public void stopCopy() {
        // Clears currentDir and the sizes and closes the device, so a later copyFile stops at its
        // device check; ProgressEvent(-1) is the same code the detach broadcast posts.
        resetState();
        if (device != null) {
            device.close();
            device = null;
        }

        EventBusHelper.post(new ProgressEvent(-1));

        CustomToast.showShort("拷贝已结束，请从系统安全弹出U盘");
    }

    private com.github.mjdev.libaums.UsbMassStorageDevice findDevice(UsbDevice usbDevice) {
        for (com.github.mjdev.libaums.UsbMassStorageDevice device : com.github.mjdev.libaums.UsbMassStorageDevice.getMassStorageDevices(App.getInstance())) {
            if (usbDevice.equals(device.getUsbDevice())) {
                return device;
            }
        }
        return null;
    }

    private void logDevice(UsbDevice device) {
        if (device != null) {
            DebugLog.info(TAG, "DeviceID: " + device.getDeviceId() + "\n" + "DeviceName: "
                    + device.getDeviceName() + "\n" + "VendorID: " + device.getVendorId() + "\n"
                    + "ProductID: " + device.getProductId());

            String deviceInfo = "VendorID: " + device.getVendorId() + " ProductID: " + device.getProductId();

            UmengInit.Ins_Analytics.sendEvent("event_usb_device", deviceInfo);
        }
    }

    /**
     * Stores the device first, then initializes it and reads the first partition's sizes and root
     * directory. Any failure, including a null device from findDevice, is caught and resets state,
     * so a null currentDir is how callers see the failure.
     */
    private void initDevice(com.github.mjdev.libaums.UsbMassStorageDevice device) {
        try {
            this.device = device;
            device.init();

            // we always use the first partition of the device
            fileSystem = ((com.github.mjdev.libaums.partition.Partition) device.getPartitions().get(0)).getFileSystem();

            // 总空间
            totalGb = Math.round(fileSystem.getCapacity() * 1f / 1024 / 1024 / 1024 * 100f) / 100f;

            // 空闲空间
            freeGb = Math.round(fileSystem.getFreeSpace() * 1f / 1024 / 1024 / 1024 * 100f) / 100f;

            fileSystem.getVolumeLabel();
            currentDir = fileSystem.getRootDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            resetState();
        }
    }

    private void requestPermission(com.github.mjdev.libaums.UsbMassStorageDevice device) {
        if (usbManager == null) {
            return;
        }

        PendingIntent permissionIntent = PendingIntent.getBroadcast(App.getInstance(), 0,
                new Intent(ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(device.getUsbDevice(), permissionIntent);
    }

    private class UsbEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            switch (action) {
                case ACTION_USB_PERMISSION:
                    // 有没有权限
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            // findDevice can return null here; initDevice then fails, currentDir
                            // stays null and the connection-problem toast below is shown.
                            initDevice(findDevice(usbDevice));
                            logDevice(usbDevice);

                            if (currentDir == null) {
                                CustomToast.showShort("连接好像出了点问题, 请重新连接试试");
                            } else {
                                CustomToast.showShort("已授权，可以开始拷贝视频了");
                                // ProgressEvent(1) is posted only after a successful init, and any
                                // stored copy is replayed before the pending fields are cleared
                                // below.
                                EventBusHelper.post(new ProgressEvent(1));

                                // 在处于等待授权的情况下, 拷贝文件
                                if (!StringUtils2.isEmpty(pendingPath) && pendingBean != null) {
                                    copyFile(pendingPath, pendingBean);
                                }
                            }
                        } else {
                            CustomToast.showShort("没有插入U盘");
                        }
                    } else {
                        CustomToast.showShort("未获取到U盘权限");
                    }

                    // Runs for every permission outcome, so a denied or failed request drops the
                    // stored copy.
                    pendingPath = "";
                    pendingBean = null;

                    break;
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    // Forgets the old device so discovery picks up the new one; discovery only
                    // initializes it when permission already exists, yet ProgressEvent(0) is
                    // posted either way.
                    device = null;
                    if (usbDevice != null) {
                        discoverDevices();

                        EventBusHelper.post(new ProgressEvent(0));
                    }

                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    // 关闭设备
                    resetState();
                    if (device != null) {
                        device.close();
                        device = null;
                    }

                    EventBusHelper.post(new ProgressEvent(-1));
                    break;
            }
        }
    }

    /**
     * Returns true only when a device is known and already permitted; otherwise, with a device
     * present, it starts a permission request and returns false, and the outcome comes later
     * through the receiver. No pending copy is stored here, so none is replayed.
     */
    public boolean checkPermission() {
        if (usbManager == null) {
            usbManager = (UsbManager) App.getInstance().getSystemService(Context.USB_SERVICE);
        }

        // 有没有连接
        if (!isDeviceReady()) {
            return false;
        }

        if (usbManager.hasPermission(device.getUsbDevice())) {
            return true;
        }

        // 申请权限
        requestPermission(device);

        UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "没有USB权限");

        return false;
    }

    /**
     * Checks run in order: source exists, device known, permission, initialized root, free space,
     * usable name; the stick is only written after all of them pass.
     */
    public void copyFile(String downFilePath, CommonBean commonBean) {
        DebugLog.info(TAG, "downFilePath == " + downFilePath);

        UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "准备拷贝");

        // 要拷贝的文件不存在
        if (!FileUtils.isExistingFile(downFilePath)) {
            CustomToast.showShort("要拷贝的文件不存在");

            UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "拷贝文件不存在");

            return;
        }

        File file = new File(downFilePath);

        // Silent return: a missing device gets no toast and no permission request.
        if (device == null) {
            return;
        }

        // 有权限吗
        pendingPath = "";
        pendingBean = null;

        if (!usbManager.hasPermission(device.getUsbDevice())) {
            pendingPath = downFilePath;
            pendingBean = commonBean;

            requestPermission(device);

            UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "没有USB权限");

            return;
        }

        // 检查连接
        if (currentDir == null) {
            CustomToast.showShort("连接好像出了点问题, 请重新连接试试");

            UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "连接错误");
            return;
        }

        // Refuses when fileSystem.getFreeSpace() is at most the source length, so an exact fit is refused
        // too.
        if (fileSystem != null) {
            // 空间不足
            if (fileSystem.getFreeSpace() <= file.length()) {
                CustomToast.showShort("U盘剩余存储空间不够");
                UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "空间不足");
                return;
            }
        }

        String uFileName = "";

        // 如果存在商品的信息， 将文件名换成 商品名称_商品id
        if (commonBean != null && !StringUtils2.isEmpty(commonBean.mName)) {
            try {
                uFileName = commonBean.mName + "_" + commonBean.mRid + "."
                        + FileUtils.getExtension(downFilePath);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            uFileName = file.getName();
        }

        // Runs after the extension is added, so "a:b?.mp4" becomes "ab.mp4"; a name made only of
        // removed characters ends up empty and is refused.
        uFileName = sanitizeFileName(uFileName);

        // 文件名为空, 不能拷贝
        if (StringUtils2.isEmpty(uFileName)) {
            return;
        }

        DebugLog.info(TAG, "uFileName == " + uFileName);

        try {
            com.github.mjdev.libaums.fs.UsbFile appFile = null;
            // 查找对应文件夹
            if (currentDir.search(USB_COPY_DIRECTORY_NAME) == null) {
                appFile = currentDir.createDirectory(USB_COPY_DIRECTORY_NAME);
            } else {
                appFile = currentDir.search(USB_COPY_DIRECTORY_NAME);
            }

            if (appFile == null) {
                return;
            }

            // 文件存在， 删除再拷贝
            final com.github.mjdev.libaums.fs.UsbFile ufile = appFile.search(uFileName);
            // Same name and same byte length counts as already copied; the contents are not
            // compared.
            if (ufile != null) {
                if (ufile.getLength() == file.length()) {
                    // 已经拷贝过
                    CustomToast.showShort("U盘中已存在该视频");
                    UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "已拷贝过");
                    return;
                } else {
                    // 旧文件名 后面添加 _delete, 防止新创建的文件名 一致
                    ufile.setName(uFileName + "_delete");

                    // 删除旧文件
                    try {
                        ufile.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The old file was renamed first, so this name is free even if the delete
            // failed.
            com.github.mjdev.libaums.fs.UsbFile target = appFile.createFile(uFileName);

            // Describes the job for the UsbEvent that UsbCopyTask posts at its start; path holds
            // the folder's name, not a full path.
            UsbCopyInfo copyInfo = new UsbCopyInfo();
            copyInfo.setName(uFileName);
            copyInfo.setSize(file.length());
            copyInfo.setSpeed(freeGb);
            copyInfo.setPath(target.getParent().getName());

            UsbCopyTask copyTask = new UsbCopyTask(file, target, fileSystem, copyInfo);
            copyTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
            // A device found here, possibly by a fresh discovery, gets the plain failure text;
            // none gets the disconnected text.
            if (isDeviceReady()) {
                CustomToast.showLong("拷贝失败");
            } else {
                CustomToast.showLong("拷贝失败: U盘已断开连接");
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("get_ufile", e.getMessage());
            UmengInit.Ins_Analytics.sendEvent("event_usb_copy_error", params);

            UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "准备失败");
        }
    }

    private static String sanitizeFileName(String fileName) {
        if (StringUtils2.isEmpty(fileName)) {
            return fileName;
        }

        // 去除文件名中的特殊字符
        return ILLEGAL_CHARS_PATTERN.matcher(fileName).replaceAll("");
    }
}
