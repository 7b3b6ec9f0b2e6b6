/*
 * Keeps DownloadDetailFrg's list rows in step with audio player events. Most handlers use
 * findIndexByRid to find the row whose rid matches the audio controller's current bean. They
 * update that row bean's mPlayStatus or mPlayProgress and redraw only that row with
 * ViewUtils.refreshItemView. A track switch also zeroes progress, sends play analytics and moves
 * the adapter's playing id, redrawing the old and the new row. Handlers with empty bodies ignore
 * their events.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.MediaEvents;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.ui.utils.ViewUtils;

class DownloadDetailPlayListener implements MediaEvents.PlayerCallback {
    private final DownloadDetailFrg fragment;

    DownloadDetailPlayListener(DownloadDetailFrg frg) {
        this.fragment = frg;
    }

    @Override
    public void onProgress(boolean fromUser, long progress) {
    }

    @Override
    public void onStatusChanged(boolean success, int errorCode, int what, int extra) {
        // Requires the controller to hold a current bean; its mRid is the key for the row lookup.
        int rid = PlaybackManager.getAudioController().getCurrentBean().mRid;
        int pos = fragment.findIndexByRid(rid);
        // -1 means the playing item has no row in this list, so row data and views are left alone.
        if (pos != -1) {
            CommonBean outter = fragment.adapter.getItems().get(pos);
            if (outter != null) {
                // Status 3 is stored on any status change, whatever success, errorCode, what or
                // extra carry.
                outter.mPlayStatus = 3;
            }
            ViewUtils.refreshItemView(fragment.listView, fragment.adapter, pos);
        }
    }

    @Override
    public void onSwitch(boolean trueSuccess, CommonBean bean) {
        int rid = PlaybackManager.getAudioController().getCurrentBean().mRid;
        int pos = fragment.findIndexByRid(rid);
        if (pos != -1) {
            CommonBean outter = fragment.adapter.getItems().get(pos);
            // The adapter's single play view is zeroed along with the row bean's stored progress.
            if (fragment.adapter.playView != null) {
                fragment.adapter.playView.setProgress(0);
            }
            if (outter != null) {
                outter.mPlayProgress = 0;
                outter.mPlayStatus = 0;
                UmengInit.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
                // The analytics event goes out for every non-null row bean; the dance play is
                // logged only when mDanceId is non-zero.
                if (outter.mDanceId != 0) {
                    LogHelper.logDancePlay(outter.mDanceId);
                }
            }
            // The previous row is looked up before setPlayingId(rid), so it is found by the rid the
            // adapter held before this switch.
            int lastPosition = fragment.findIndexByRid(fragment.adapter.getPlayingId());
            fragment.adapter.setPlayingId(rid);
            // Replaying the same rid gives lastPosition == pos, so that row is redrawn once, not
            // twice.
            if (lastPosition != -1 && lastPosition != pos) {
                ViewUtils.refreshItemView(fragment.listView, fragment.adapter, lastPosition);
            }
            ViewUtils.refreshItemView(fragment.listView, fragment.adapter, pos);
        }
    }

    @Override
    public void onDuration(boolean success, long progress) {
        // The play view gets the value even when the current bean has no row here.
        if (fragment.adapter.playView != null) {
            fragment.adapter.playView.setProgress(progress);
        }
        int rid = PlaybackManager.getAudioController().getCurrentBean().mRid;
        int pos = fragment.findIndexByRid(rid);
        if (pos != -1) {
            CommonBean outter = fragment.adapter.getItems().get(pos);
            if (outter != null) {
                outter.mPlayProgress = progress;
            }
        }
    }

    @Override
    public void onMute(boolean success) {
        // Unlike the other handlers, this looks the row up by the adapter's playing id, not the
        // controller's current bean.
        int pos = fragment.findIndexByRid(fragment.adapter.getPlayingId());
        if (pos != -1) {
            CommonBean outter = fragment.adapter.getItems().get(pos);
            if (outter != null) {
                if (success == true) {
                    outter.mPlayStatus = 2;
                } else {
                    outter.mPlayStatus = 1;
                }

            }
            ViewUtils.refreshItemView(fragment.listView, fragment.adapter, pos);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLoading(boolean success) {

    }

    @Override
    public void onBuffer(boolean success, long bufferedLingth) {

    }

    @Override
    public void onSeek(boolean success, long time) {

    }

    @Override
    public void onStoryInfo(CommonBean bean, long localTitleId, long localPauseId, long playedTime, long totalTime, boolean paying, boolean playedOut) {

    }

    @Override
    public void onMusicChanged(boolean success, CommonBean musicBean) {

    }

}
