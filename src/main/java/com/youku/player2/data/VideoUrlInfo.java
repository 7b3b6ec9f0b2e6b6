package com.youku.player2.data;

import android.text.TextUtils;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.data.QualityLevel;
import com.youku.playerservice.data.StreamQualities;
import com.youku.playerservice.data.StreamQuality;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;

/**
 * 封装播放数据，提供版权信息、打点信息和按清晰度选取的播放地址
 */
@Deprecated
public class VideoUrlInfo {

    private final PlaybackInfo playerData;
    
    
    /**
     * Filled only by loadDvd during construction; the point lists hold copies rather than the
     * dvd's own Point objects.
     */
    private ArrayList<AudioLang> audioLangs = new ArrayList<AudioLang>();
    private ArrayList<Point> otherPoints = new ArrayList<Point>();
    private ArrayList<Point> standardPoints = new ArrayList<Point>();
    private ArrayList<Point> cutPoints = new ArrayList<Point>();
    
    public VideoUrlInfo(PlaybackInfo data) {
        playerData = data;
        if (playerData.getVideoInfo() != null) {
            loadVideoInfo(getPlayerData().getVideoInfo());
        }
    }

    private String languageCode = "";
    private int currentIndex;
    
    /**
     * Walks from video info to show and returns null if either is missing; getYoukuRegisterNum and
     * isExclusive follow the same chain.
     */
    public String getLicenseNum() {
        if (getPlayerData().getVideoInfo() != null) {
            if (getPlayerData().getVideoInfo().getShow() != null) {
                return getPlayerData().getVideoInfo().getShow().license_num;
            }
        }

        return null;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public PlaybackInfo getPlayerData() {
        return playerData;
    }


    private synchronized void loadVideoInfo(VideoInfo videoInfo) {
        final Dvd dvd = videoInfo.getDvd();
        loadDvd(dvd);
    }


    public boolean isExclusive() {
        if (getPlayerData().getVideoInfo() != null) {
            if (getPlayerData().getVideoInfo().getShow() != null) {
                return getPlayerData().getVideoInfo().getShow().exclusive;
            }
        }
        return false;
    }


    private void loadDvd(Dvd dvd) {
        if (null != dvd) {
            AudioLang[] audlang = dvd.audiolang;
            if (audlang != null) {
                int len = audlang.length;
                for (int i = 0; i < len; i++) {
                    audioLangs.add(audlang[i]);
                }
            }
            Point[] point = dvd.point;
            if (point != null) {
                int len = point.length;
                for (int i = 0; i < len; i++) {
                    Point pp = new Point();
                    pp.start = point[i].start;
                    pp.ctype = point[i].ctype;
                    pp.title = point[i].title;
                    pp.desc = point[i].desc;
                    // al is copied only when non-empty; otherwise the copy keeps the Point
                    // default.
                    if (!TextUtils.isEmpty(point[i].al)) {
                        pp.al = point[i].al;
                    }
                    pp.cut_vid = point[i].cut_vid;

                    // Points with an empty ctype are dropped. "standard" and "contentad" share one
                    // list, "cut" has its own, and any other type goes to otherPoints.
                    if (!TextUtils.isEmpty(pp.ctype)) {
                        if (pp.ctype.equals("standard") || pp.ctype.equals("contentad")) {
                            standardPoints.add(pp);
                        } else if (pp.ctype.equals("cut"))
                            cutPoints.add(pp);
                        else {
                            otherPoints.add(pp);
                        }
                    }
                }
            }
        }
    }


    @Deprecated
    public VideoUrlInfo() {
        // Leaves the dvd lists empty because no video info is loaded.
        this.playerData = new PlaybackInfo();
    }

    /**
     * 优酷授权号
     */
    public String getYoukuRegisterNum() {

        if (getPlayerData().getVideoInfo() != null) {
            if (getPlayerData().getVideoInfo().getShow() != null) {
                return getPlayerData().getVideoInfo().getShow().youku_register_num;
            }
        }

        return null;
    }


    /**
     * 是否有有效的播放地址
     */
    public boolean hasValidSource() {
        boolean hasValidSource = false;
        if (playerData.getCurrentBitStream() == null) {
            return hasValidSource;
        }

        String currentName = playerData.getCurrentBitStream().getName();
        // A source is valid only when a current bit stream exists and its name is non-null and not
        // "none".
        if (currentName!= null && !currentName.equals("none")) {
            hasValidSource = true;
        }
        return hasValidSource;
    }

    /**
     * 根据清晰度获取播放地址
     */
    public String getStreamUrl(int defination) {
        String url = "";
        if (this.playerData.getVideoInfo() == null
                || playerData.getVideoInfo().getStream() == null
                || playerData.getVideoInfo().getStream().length == 0) {
            return url;
        }
        // The starting best difference is defaultQualityCode, so only a stream whose bitrate gap
        // is below it can become the fallback.
        int closestDef = PlaybackInfo.defaultQualityCode;
        
        String languageCodeExpect = playerData.getCurrentLangCode();
        PlayerLogger.debug("YoukuVideoInfo", "quality:" + defination);
        PlayerLogger.debug("YoukuVideoInfo", "getCurrentLanguageCode:" + playerData.getCurrentLangCode());
        for (Stream stream : playerData.getVideoInfo().getStream()) {
            StreamQuality sq = StreamQualities.fromStreamType(stream.stream_type);

            // Streams with an unknown stream_type or a different audio language are skipped; the
            // language is compared ignoring case.
            if (sq != null && stream.audio_lang.equalsIgnoreCase(languageCodeExpect)) {
                int level = sq.level;
                // An exact level match wins at once and stops the loop.
                if (level == defination) {
                    url = stream.m3u8_url;
                    break;
                }
                // Otherwise the stream with the smallest bitrate gap is kept, and because of the
                // strict < the first of equal gaps wins. Example: if the requested level maps to
                // 1000 and matching streams map to 600 and then 1500, the gaps are 400 and 500, so
                // the 600 stream is chosen, given both gaps are under the starting value.
                int diff = Math.abs(QualityLevel.forLevel(level).bitrate - QualityLevel.forLevel(defination).bitrate);
                if (diff < closestDef) {
                    closestDef = diff;
                    url = stream.m3u8_url;
                }
            }
        }

        // Empty when no stream qualifies.
        return url;
    }



    public int getCurrentIndex() {
        return currentIndex;
    }

    public ArrayList<Point> getCutPoints() {
        return cutPoints;
    }

    /** 1 rtmp, 2 copyright drm, 3 china drm (PlaybackInfo.getPlaybackType). */
    public int getType() {
        return playerData.getPlaybackType();
    }

    public boolean isLive() {
        // False when the player config is absent.
        return playerData.getPlayerConfig() != null && playerData.getPlayerConfig().live;
    }

    public boolean isDrmVideo() {
        return playerData.isChinaDrm();
    }

    public boolean isCopyrightProtected() {
        return playerData.isCopyrightDrm();
    }


}
