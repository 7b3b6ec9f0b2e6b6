package com.melnodex.componentbase.local;

import android.app.Activity;

import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.ui.detail.LocalDataDetailActivity;
import com.melnodex.local.ui.local.LocalDataActivity;

import java.util.List;

/**
 * Entry to the local media component: LocalComponent.Ins.service().
 */
public enum LocalComponent {
    Ins;

    public LocalComponent service() {
        return this;
    }

    /**
     * Opens the picker; the result goes to the config's result listener.
     */
    public void openPicker(Activity activity, LocalDataConfig config) {
        LocalDataActivity.start(activity, config);
    }

    /**
     * Shows the items full screen, starting at position, without selection.
     */
    public void preview(Activity activity, int position, List<LocalData> datas) {
        LocalDataDetailActivity.start(activity, position, datas, null, null);
    }

    /**
     * The file name of a path, e.g. "/a/b/c.mp4" gives "c.mp4", or "c" without the extension.
     */
    public String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (!withExtension && dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }
}
