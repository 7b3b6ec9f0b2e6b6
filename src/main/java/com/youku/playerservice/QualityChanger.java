/*
 * Switches the playing stream to another quality, either by restarting the player or by switching
 * in place. setQuality records the current stream type and selects the new media item and bit
 * stream through switchQuality. It then chooses the path from restartOnly, the player state and
 * the qualities involved. It reports the choice through onPlayerInfoChanged, after a restart or
 * before a smooth switch.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.data.AdItem;
import com.melnodex.base.utils.CollectionUtils;
import com.youku.uplayer.LogTag;

import java.util.List;

public class QualityChanger {
    private PlayerController player;

    public QualityChanger(PlayerController playerController) {
        player = playerController;
    }

    /**
     * Re-applies the subtitle on track 11 when its path is non-empty, asks for a position update
     * and has the engine go on with the selected stream.
     */
    public void changeQualitySmooth(int quality) {
        PlayerLogger.debug(LogTag.TAG_PLAYER, "changeVideoQualitySmooth:" + quality);
        if (player.getVideoData() != null) {
            if (player.getVideoData().getSubtitleUrl() != null) {
                String mSubtitlePath = player.getVideoData().getSubtitleUrl();
                if (!TextUtils.isEmpty(mSubtitlePath))
                    player.setSubtitleTrack(11, mSubtitlePath);
            }
        }
        player.requestPositionUpdate();
        player.mediaPlayer.switchStream();
    }

    public int switchQuality(int currentQuality, int changeTo) {
        // Asking for the current quality only logs an error; the selection stays as it is and
        // changeTo is still returned.
        if (currentQuality == changeTo) {
            PlayerLogger.error(LogTag.TAG_PLAYER, "current = changeTo = " + currentQuality + " ,return");
        } else {
            List<AdItem> list = player.getVideoData().getMediaConfig();
            AdItem adItem = player.getVideoData().getCurrentMediaItem();
            if (adItem != null && !CollectionUtils.isEmpty(list)) {
                for (AdItem item : list) {
                    // Takes the first item whose width equals the requested quality and whose link
                    // URL matches the current item's; if none matches, the media item selection is
                    // left unchanged.
                    if (item != null && item.getWidth() == changeTo && item.getLinkUrl().equals(adItem.getLinkUrl())) {
                        player.getVideoData().selectMediaItem(item);
                        break;
                    }
                }
            }
            // UPS streams are no media items: the stream of changeTo is selected
            player.getVideoData().setCurrentBitStream(player.getVideoData().selectBitStream(null, changeTo, null));
        }
        return changeTo;
    }

    public void setQuality(int changeTo, boolean restartOnly) {
        // Read before switchQuality so that the info callbacks report the old quality next to the
        // new one.
        int currentQuality = player.getVideoData().getSelectedStreamType();
        switchQuality(currentQuality, changeTo);
        if (restartOnly) {
            changeQualityByRestart(changeTo);
            player.onPlayerInfoChanged(1, currentQuality, changeTo);
            return;
        }
        // these player states and qualities need a restart instead of a smooth switch
        if (player.getCurrentState() == 2 || player.getCurrentState() == 9 ||
                player.getCurrentState() == 4 || player.getCurrentState() == 10 ||
                player.getCurrentState() == 11 || changeTo == 9 || changeTo == 99 || currentQuality == 9) {
            // Restart paths report info code 1 and the smooth path code 2. For example, with state
            // 3, current 2 and changeTo 1, onPlayerInfoChanged(2, 2, 1) fires and then the smooth
            // switch runs.
            changeQualityByRestart(changeTo);
            player.onPlayerInfoChanged(1, currentQuality, changeTo);
        } else {
            player.onPlayerInfoChanged(2, currentQuality, changeTo);
            changeQualitySmooth(changeTo);
        }
    }



    public void changeQualityByRestart(int quality) {
        PlayerLogger.debug(LogTag.TAG_PLAYER, "changeVideoQualityByRestart:" + quality);
        // A prepared player is stopped and any other is released; either way notifyReady is called
        // afterwards.
        if(player.isPlayerPrepared()){
            player.stop();
        }else {
            player.release();
        }
        player.notifyReady();
    }
}
