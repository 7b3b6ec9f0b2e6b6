// Stand-in for the video platform SDK's com.youku.playerservice.PlayerInfo (small and real): a read view of what the player is playing now.
package com.youku.playerservice;

import android.content.Context;
import android.text.TextUtils;

import com.youku.playerservice.data.AdItem;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.data.StreamQuality;

public class PlayerInfo {
    private final PlayerCore player;
    public boolean replayOrReservation;

    PlayerInfo(PlayerCore player) {
        this.player = player;
    }

    private PlaybackInfo data() {
        return player.getVideoData();
    }

    public int getCurrentQuality() {
        return player.getCurrentQuality();
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public StreamQuality getVideoInfo() {
        return data() == null ? null : data().getCurrentBitStream();
    }

    public String getVid() {
        return data() == null ? null : data().getVid();
    }

    public String getShowId() {
        return data() == null ? null : data().getShowEncodeId();
    }

    public String currentLangCode() {
        return data() == null ? null : data().getCurrentLangCode();
    }

    public boolean isDrmProtected() {
        return data() != null && (data().isChinaDrm() || data().isCopyrightDrm());
    }

    public boolean isPaid() {
        return data() != null && data().getVideoInfo() != null && data().getVideoInfo().getShow() != null
                && data().getVideoInfo().getShow().video_pay == 1;
    }

    // the media item of a quality (item width) in a language (item link), null when the video has none
    public AdItem getTipAd(Context context, int quality, String langCode) {
        if (data() == null || data().getMediaConfig() == null) return null;
        for (AdItem item : data().getMediaConfig()) {
            if (item != null && item.getWidth() == quality && (TextUtils.isEmpty(langCode) || langCode.equals(item.getLinkUrl()))) {
                return item;
            }
        }
        return null;
    }

    public AdItem getDefaultTipAd() {
        return data() == null ? null : data().getCurrentMediaItem();
    }
}
