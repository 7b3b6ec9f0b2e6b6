/*
 * Builds an int array indexed by DownloadState ordinal that holds a case number from 1 to 6 for
 * each listed state. Any state not assigned here reads as 0.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.download.DownloadState;

/*
 * 下载状态到分支序号的映射
 */
class DownloadV2StateSwitchMap {
    /**
     * Sized by values().length, so every ordinal has a slot.
     */
    static final int[] DOWNLOAD_STATE_SWITCH = new int[DownloadState.values().length];

    static {
        // Each store has its own try, so a NoSuchFieldError for one missing constant leaves the
        // other entries set.
        try {
            DOWNLOAD_STATE_SWITCH[DownloadState.FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DOWNLOAD_STATE_SWITCH[DownloadState.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DOWNLOAD_STATE_SWITCH[DownloadState.WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DOWNLOAD_STATE_SWITCH[DownloadState.PREPARING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            DOWNLOAD_STATE_SWITCH[DownloadState.DOWNLODING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            DOWNLOAD_STATE_SWITCH[DownloadState.COMPELETED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
