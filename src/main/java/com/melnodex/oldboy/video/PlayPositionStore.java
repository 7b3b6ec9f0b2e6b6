/*
 * Keeps resume positions in a private SharedPreferences file keyed by the bean's mRid as a string;
 * a null bean reads 0 and saves nothing.
 */
package com.melnodex.oldboy.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.data.CommonBean;

/**
 * 每个视频的续播位置（毫秒），按资源 id 存在 prefs 里，重启后仍在。
 */
public class PlayPositionStore {
    private static final String PREFS_NAME = "play_position";

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing was saved.
     */
    public static int getPosition(CommonBean bean) {
        if (bean == null) {
            return 0;
        }
        return prefs().getInt(String.valueOf(bean.mRid), 0);
    }

    public static void savePosition(CommonBean bean, int position) {
        if (bean == null) {
            return;
        }
        // apply() writes in the background, but a read straight after already sees the new value
        // from memory.
        prefs().edit().putInt(String.valueOf(bean.mRid), position).apply();
    }
}
