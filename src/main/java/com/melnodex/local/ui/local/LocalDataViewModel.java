/*
 * Keeps the state of the local media screen across configuration changes. init runs once: it
 * replaces a null config with a default one, repairs the config's item list, derives the title and
 * tab names from the data type, and creates the scan task in foreground mode. The calls that touch
 * the scan task (startScan, setScanListener, setForeground) do nothing until init has run, and
 * isScanning reports false until then. setScanState records which type is being scanned and the
 * title for it, and onCleared destroys the task and drops every reference.
 */
package com.melnodex.local.ui.local;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.model.LocalImage;
import com.melnodex.local.model.LocalVideo;

import java.util.List;

public class LocalDataViewModel extends AndroidViewModel {
    private LocalDataConfig config;
    private boolean initialized = false;
    private String title = null;
    private String[] tabNames = null;
    /**
     * Starts at 1 and is reset to 1 by init; after that, only setScanState changes it.
     */
    private int scanType = 1;//当前正在扫描的类型
    private String currentTitle = null;
    /**
     * Created in init, then destroyed and set to null in onCleared.
     */
    private ScanLocalDataTask scanTask = null;

    public LocalDataViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 遍历配置里的数据，去掉空项，保证里面的item都是对应的子类
     * 本地图片应该是instanceof LocalImage
     * 本地视频应该是instanceof LocalVideo
     */
    private void normalizeItems() {
        List<LocalData> items = config.getLocalDataList();
        if (items != null) {
            // Removing at i shifts the later items left, so i-- makes the loop read the same index
            // again; for [a, null, b] the null is removed at 1 and b is then read at 1.
            for (int i = 0; i < items.size(); i++) {
                LocalData localData = items.get(i);
                if (localData == null) {
                    items.remove(i);
                    i--;
                    continue;
                }
                // Items already of the right subclass are kept, items of type 1 or 2 are replaced
                // in place by a wrapper built from them, and any other type is left unchanged.
                if (localData.getType() == 1) {
                    if (!(localData instanceof LocalVideo)) {
                        items.set(i, new LocalVideo(localData));
                    }
                } else if (localData.getType() == 2) {
                    if (!(localData instanceof LocalImage)) {
                        items.set(i, new LocalImage(localData));
                    }
                }
            }
        }
    }

    /**
     * 根据本地类型决定标题显示的文字（1：视频，2：图片，3：图片和视频；hostType为1时是选择模式）
     */
    private void updateTitles() {
        // Type 2 and any unknown value fall through to the image wording; a view type of 1 picks
        // the selection title, and any other value picks the browsing title.
        switch (config.getDataType()) {
            case 1:
                title = config.getViewType() == 1 ? "选择视频" : "本地视频";
                tabNames = new String[]{"视频", "文件夹"};
                break;
            case 3:
                title = config.getViewType() == 1 ? "选择图片和视频" : "本地图片和视频";
                tabNames = new String[]{"相册", "文件夹"};
                break;
            case 2:
            default:
                title = config.getViewType() == 1 ? "选择图片" : "本地图片";
                tabNames = new String[]{"图片", "文件夹"};
                break;
        }
    }

    void init(LocalDataConfig config) {
        // Later calls are ignored, so a config passed when the fragment is recreated does not
        // replace the first one.
        if (isInitialized()) {
            return;
        }
        initialized = true;
        this.config = config;
        if (this.config == null) {
            this.config = new LocalDataConfig.Builder().build();
        }
        normalizeItems();
        updateTitles();
        scanType = 1;
        // The current title starts equal to the main title until setScanState changes it.
        currentTitle = title;
        scanTask = new ScanLocalDataTask(this.config);
        scanTask.setForeground(true);
    }

    int getScanType() {
        return scanType;
    }

    String getCurrentTitle() {
        return currentTitle;
    }

    boolean isScanning() {
        return scanTask != null && scanTask.hasScan();
    }

    boolean isInitialized() {
        return initialized;
    }

    void startScan() {
        if (scanTask == null) {
            return;
        }
        scanTask.start();
    }

    String[] getTabNames() {
        return tabNames;
    }

    String getTitle() {
        return title;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        title = null;
        tabNames = null;
        config = null;
        currentTitle = null;
        if (scanTask != null) {
            // Destroys the scan task before dropping the reference; after this, startScan,
            // setScanListener and setForeground do nothing and isScanning is false.
            scanTask.destory();
            scanTask = null;
        }
        System.gc();
    }

    void setScanListener(ScanLocalDataTask.ScanListener scanListener) {
        if (scanTask != null) {
            scanTask.setScanLocalDataListener(scanListener);
        }
    }

    LocalDataConfig getConfig() {
        return config;
    }

    void setScanState(int scanState, String currentTitle) {
        // Stores the type being scanned and its title; getScanType and getCurrentTitle return
        // these.
        scanType = scanState;
        this.currentTitle = currentTitle;
    }

    void setForeground(boolean foreground) {
        if (scanTask == null) {
            return;
        }
        scanTask.setForeground(foreground);
    }
}
