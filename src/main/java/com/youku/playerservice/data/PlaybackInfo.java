/*
 * Holds the state of one playback request and turns a parsed server response (VideoInfo) into
 * playable choices. A constructor seeds the video id, requested quality, seek position and play
 * mode: 2 offline with a play URL, 3 offline with segments, 1 otherwise. setVideoInfo then parses
 * the controller, video, subtitle, stream, Dvd head/tail, pay and show parts in a fixed order.
 * From these it builds the bitStreams list with per-stream DRM keys, picks an audio language and
 * selects the current bit stream. Later getters derive the DRM key, VR type, play type and encode
 * code from that current stream, so they give stream-based results only after a stream is chosen.
 */
package com.youku.playerservice.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.request.RequestInfo;
import com.youku.playerservice.util.DrmUtil;
import com.melnodex.base.utils.CollectionUtils;
import com.youku.playerservice.util.NetworkUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.upsplayer.module.AfterVideoInfo;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.MediaInfo;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.SubCategories;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackInfo {
    private static final String logTag = LogTag.TAG_PLAYER;
    private String vid;
    private int playMode;
    /**
     * Starts as the sentinel -1. isStreamTypeMatch compares it with currentStreamType, but
     * getSelectedStreamType and setSelectedStreamType work on currentStreamType, not on this
     * field.
     */
    public int selectedStreamType = -1;
    private int seekTime = 0;
    private boolean rtmpFlag = false;
    protected String localPath;
    private String defaultAudioLang;
    private String netType;
    private String videoTitle;
    private boolean autoPlay = false;
    private int durationMs;
    private String categoryLetter;
    private String categoryId;
    /**
     * Quality requested by the config. A value of -1 or 3 makes selectBitStream derive a type
     * through computeQualityType instead.
     */
    private int qualityType = -1;
    /**
     * Stream type of the chosen bit stream. It starts as the configured quality and is overwritten
     * whenever a non-null bit stream is selected or set.
     */
    private int currentStreamType = -1;
    /**
     * Filled by parseStreams: kept H265 streams come first, then normal streams whose type has no
     * H265 counterpart. selectBitStream searches the list in this order.
     */
    private List<StreamQuality> bitStreams = new ArrayList();
    private boolean copyrightFlag;
    private boolean dolbyFlag = false;
    private boolean panorama;
    protected List<MediaSegment> segments;
    protected long totalDuration;
    private int headDuration;
    private int tailDuration;
    private boolean headSkipEnabled;
    private boolean tailSkipEnabled;
    private String copyright;
    private boolean noPreload = false;
    private boolean preloadEnabled;
    private boolean localPlayback = false;
    protected VideoInfo videoInfo;
    protected boolean cached;
    private String langLabel = "";
    private String langCode = "";
    private int currentStage = 0;
    private boolean copyrightDrm;
    private int streamMode;
    private List<String> showKinds;
    private int playbackType = 0;
    private String showTitle;
    private boolean exclusive;
    private String thumbUrl;
    /**
     * DRM values keyed by quality code followed by the audio language, such as "1" or "1en".
     * parseDrm fills it and getDrmKey reads it.
     */
    private Map<String, String> drmKeys = new HashMap();
    /**
     * Skip counts for chinaDRM streams, stored under the same key as their entry in drmKeys.
     */
    private Map<String, Integer> skipCounts = new HashMap();
    private String drmKey = null;
    private boolean phoneStream;
    private boolean loopEnabled = false;
    private String subtitleUrl;
    private String subtitleUrlEn;
    private String secondarySubtitle;
    private String showEncodeId;
    private String videoId;
    public int startOffset = 0;
    public int trailSeconds = 0;
    private int bufferLevel = 1;
    public boolean forceHttps = false;
    protected int stage;
    private String verticalThumbUrl;
    private boolean chinaDrm;
    private StreamQuality currentBitStream;
    private int bitrateClass = 7;
    private Bundle extras = new Bundle();
    private PayInfo payInfo;
    private String dolbyStreamType;
    private boolean useLanguageFilter;
    private boolean playbackLocked;
    private RequestInfo requestInfo;
    private PlayerParams playerConfig;
    private String requestTag;
    private String extraInfo;
    /**
     * Set together with seekTime by the constructors; only the deprecated setter changes it on its
     * own.
     */
    @Deprecated
    private int initialSeekTime = 0;

    /**
     * File types that hasAllowedLangStream checks against. It starts empty, so that method returns
     * false until entries are added.
     */
    private List<String> allowedLangs = new ArrayList<>();
    public MediaInfo mediaInfo = new MediaInfo();
    /**
     * -1 means getPlayType has not computed a value yet. Any result, 0 or 1, is stored here and
     * returned on later calls.
     */
    private int cachedPlayType = -1;
    private List<AdItem> mediaConfig;
    private AdItem currentMediaItem;
    private boolean adEnabled;
    private int retryCount;
    private String token;
    private String adId;
    private boolean highestQuality;
    private boolean showControls;

    public boolean isForceHttps() {
        return this.forceHttps;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public String getShowEncodeId() {
        return this.showEncodeId;
    }

    /**
     * Scans every parsed bit stream. A null or empty list gives false, the same answer as
     * hasStreamType(4).
     */
    public boolean hasType4Stream() {
        if (!CollectionUtils.isEmpty(getBitStreams())) {
            for (StreamQuality quality : getBitStreams()) {
                if (quality.getStreamType() == 4) return true;
            }
        }
        return false;
    }

    /**
     * True when either DRM flag is set, either by parseDrm during setVideoInfo or through the
     * setters.
     */
    public boolean isSpecialPlayback() {
        return isCopyrightDrm() || isChinaDrm();
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    /**
     * Returns the psid of the ups block, or an empty string when the response or its ups part is
     * missing.
     */
    public String getPsid() {
        if (this.videoInfo != null) {
            if (this.videoInfo.getUps() != null && this.videoInfo.getUps() != null) {
                return this.videoInfo.getUps().psid;
            }
        }
        return "";
    }

    public String getRtmpUrl() {
        return this.rtmpUrl;
    }

    public String getVid() {
        return this.vid;
    }

    public boolean isCached() {
        return this.cached;
    }

    public boolean isDownloading() {
        return this.localPlayback;
    }

    public List<AdItem> getMediaConfig() {
        return this.mediaConfig;
    }

    public AdItem getCurrentMediaItem() {
        return this.currentMediaItem;
    }

    public void selectMediaItem(AdItem item) {
        this.currentMediaItem = item;
    }

    public boolean isAdEnabled() {
        return this.adEnabled;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBitrate(int bitrate) {
        this.bitrateClass = bitrate;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setHighestQuality(boolean highestQuality) {
        this.highestQuality = highestQuality;
    }

    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    /**
     * Combines the video's vr type digit (1 to 5) with a 3D digit taken from the current stream's
     * encode type, as is3D * 10 + vrType. Example: vrType "3" with encode type 1 gives is3D 2 and
     * returns 23; with no current stream the same vrType returns 3. A non-panorama video, an empty
     * or unknown vrType, or an active language filter all return 0.
     */
    public int getVrType() {
        PlayerLogger.debug(logTag, "getVRType: enter");
        if (!isPanorama()) {
            PlayerLogger.debug(logTag, "getVRType: return after isPanorama");
            return 0;
        }

        String vr_type = "";

        if (!isUseLanguageFilter() &&  this.videoInfo != null && this.videoInfo.getVideo() != null && !TextUtils.isEmpty(this.videoInfo.getVideo().vrType)) {
            vr_type = this.videoInfo.getVideo().vrType;
            PlayerLogger.debug(logTag, "getVRType ----> videoInfo :" + vr_type);
        } else {
            PlayerLogger.debug(logTag, "getVRType ----> is null");
        }
        // encode type 1 maps to 2 and 2 maps to 1
        int is3D = 0;
        if (currentBitStream != null) {
            int encodeType = currentBitStream.getEncodeType();
            if (encodeType == 1) {
                is3D = 2;
            } else if (encodeType == 2) {
                is3D = 1;
            }
        }

        if (TextUtils.isEmpty(vr_type)) {
            return 0;
        }
        if (vr_type.equals("1")) {
            return is3D * 10 + 1;
        } else if (vr_type.equals("2")) {
            return is3D * 10 + 2;
        } else if (vr_type.equals("3")) {
            return is3D * 10 + 3;
        } else if (vr_type.equals("4")) {
            return is3D * 10 + 4;
        } else if (vr_type.equals("5")) {
            return is3D * 10 + 5;
        }

        return 0;
    }

    /**
     * True only when the first show kind equals one fixed label. Missing show data or an empty
     * kind array give false.
     */
    public boolean isPlotInteractive() {
        if (this.videoInfo != null && this.videoInfo.getShow() != null && this.videoInfo.getShow().showkind != null && this.videoInfo.getShow().showkind.length > 0 && this.videoInfo.getShow().showkind[0] != null) {
            return this.videoInfo.getShow().showkind[0].equals("剧情互动");
        }
        return false;
    }

    public boolean hasAfterVideo() {
        return getAfterVideo() != null;
    }

    public String getVideoTitle() {
        return this.videoTitle;
    }

    public boolean isHeadSkip() {
        return headSkipEnabled;
    }

    public boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    public boolean isPhoneStream() {
        return this.phoneStream;
    }

    public boolean isDolby() {
        return dolbyFlag;
    }

    public String getSubtitleUrl() {
        return this.subtitleUrl;
    }

    public String getDolbyStreamType() {
        return this.dolbyStreamType;
    }

    public boolean isPlaybackLocked() {
        return this.playbackLocked;
    }

    public String getLangLabel() {
        return langLabel;
    }

    /**
     * Compares the stream type in use with the public selectedStreamType field. While both still
     * hold their start value of -1, this is true.
     */
    public boolean isStreamTypeMatch() {
        return this.currentStreamType == this.selectedStreamType;
    }

    /**
     * Looks up the file types offered for the current stream's audio language, which is null when
     * no stream is selected. Returns true if mp4hd3 or mp5hd3 is among them.
     */
    public boolean hasMp4HdStream() {
        if (videoInfo != null && videoInfo.getVideo() != null) {
            String langCode = getCurrentLangCode();
            List<String> fileTypes = videoInfo.getVideo().getStreamByLanguage(langCode);
            if (fileTypes != null) {
                for (String type : fileTypes) {
                    if (type != null) {
                        if (type.equals("mp4hd3") || type.equals("mp5hd3")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getDefaultAudioLang() {
        return this.defaultAudioLang;
    }

    public boolean isRtmpFlag() {
        return rtmpFlag;
    }

    /**
     * Returns an empty string, not null, when there is no video block.
     */
    public String getCtype() {
        if (getVideoInfo() != null && getVideoInfo().getVideo() != null) {
            return getVideoInfo().getVideo().ctype;
        }
        return "";
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getDrmKey() {

        if (localPath != null || (isCopyrightAndSelected() && isStreamTypeMatch())) { // 缓存或Url直接播放需要外部设置DRMkey
            PlayerLogger.debug(logTag, "缓存和Url直接播放需要外部设置DRMkey");
            return drmKey;
        }

        if (getCurrentBitStream() != null) {
            // The lookup key is the current stream type concatenated with its audio language, if
            // any. The method returns null when nothing was stored under that key.
            String audioLang = getCurrentBitStream().getAudioLang();
            return drmKeys.get(getCurrentBitStream().getStreamType() + (TextUtils.isEmpty(audioLang) ? "" : audioLang));
        } else if (localPath != null) {
            return drmKey;
        }
        return null;
    }

    public String getEnSubtitleUrl() {
        return subtitleUrlEn;
    }

    /**
     * Null when no bit stream is selected. The has...Stream checks pass that null on to
     * getStreamByLanguage.
     */
    public String getCurrentLangCode() {
        if (getCurrentBitStream() != null) {
            return getCurrentBitStream().getAudioLang();
        }
        return null;
    }

    public boolean isPanorama() {
        return this.panorama;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    private String sourceName;
    protected String mediaUrl;
    private String rtmpUrl;

    public int getBitrateClass() {
        return this.bitrateClass;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getBufferLevel() {
        return this.bufferLevel;
    }

    public boolean isCopyrightAndSelected() {
        return copyrightFlag && isStreamTypeMatch();
    }

    public void setChinaDrm(boolean chinaDrm) {
        this.chinaDrm = chinaDrm;
    }

    public PlayerParams getPlayerConfig() {
        return this.playerConfig;
    }

    /**
     * Same lookup as hasMp4HdStream, but true when any non-null file type appears in allowedLangs.
     */
    public boolean hasAllowedLangStream() {
        if (videoInfo != null && videoInfo.getVideo() != null) {
            String langCode = getCurrentLangCode();
            List<String> fileTypes = videoInfo.getVideo().getStreamByLanguage(langCode);
            if (fileTypes != null) {
                for (String type : fileTypes) {
                    if (type != null) {
                        if (allowedLangs.contains(type)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setSecondarySubtitle(String secondarySubtitle) {
        this.secondarySubtitle = secondarySubtitle;
    }

    // 1 when a segment has a usable backup address, else 0; cached once computed
    public int getPlayType() {
        // With no current stream this returns 0 without caching it, so a call made after a stream
        // is selected still computes the value.
        if (getCurrentBitStream() == null) {
            return 0;
        }
        if (cachedPlayType != -1) {
            return cachedPlayType;
        }
        int retValue = 0;
        try {
            List<MediaSegment> mediaSegmentList = getCurrentBitStream().getSegs();
            for (MediaSegment mediaSegment : mediaSegmentList) {
                // RTMP playback inspects each segment's URL; other playback inspects its label.
                String label = isRtmpFlag() ? mediaSegment.getUrl() : mediaSegment.getLabel();
                if (mediaSegment != null && !TextUtils.isEmpty(label)) {
                    String[] tags = mediaSegment.getTags();
                    // A label with this fixed prefix counts only when its first tag is non-empty
                    // and does not begin with the same prefix. Any other non-empty label counts as
                    // soon as the segment has at least one tag. The first segment that counts sets
                    // 1 and ends the loop.
                    if (label.startsWith("http://vali.cp31.ott.cibntv.net")) {
                        if (tags != null && tags.length > 0
                                && !TextUtils.isEmpty(tags[0])
                                && !tags[0].startsWith("http://vali.cp31.ott.cibntv.net")) {
                            retValue = 1;
                            break;
                        }
                    } else {
                        if (tags != null && tags.length > 0) {
                            retValue = 1;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            retValue = 0;
            e.printStackTrace();
        }
        cachedPlayType = retValue;
        return retValue;
    }

    private void setSubtitleUrlEn(String subtitleUrlEn) {
        this.subtitleUrlEn = subtitleUrlEn;
    }

    public int getQualityType() {
        return this.qualityType;
    }

    public int getCurrentStage() {
        return this.currentStage;
    }

    public void setCopyrightDrm(boolean copyrightDrm) {
        this.copyrightDrm = copyrightDrm;
    }

    public boolean isChinaDrm() {
        return this.chinaDrm;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public PlaybackInfo setPlayerConfig(PlayerParams playerConfig) {
        this.playerConfig = playerConfig;
        return this;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isCopyrightDrm() {
        return this.copyrightDrm;
    }

    // 1 rtmp, 2 copyright drm, 3 china drm; otherwise the previous value
    public int getPlaybackType() {
        // The checks run in priority order, so an RTMP video that is also DRM-protected reports 1.
        if (isRtmpFlag()) {
            playbackType = 1;
        } else if (isCopyrightDrm()) {
            playbackType = 2;
        } else if (isChinaDrm()) {
            playbackType = 3;
        }
        return playbackType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * Starting distance for the nearest-level search in selectBitStream. The first candidate
     * within 100 rank steps is accepted.
     */
    public static int defaultQualityCode = 100;
    static QualityLevel levelFluent = new QualityLevel(5, 1);
    static QualityLevel levelSmooth = new QualityLevel(2, 2);
    static QualityLevel levelStandard = new QualityLevel(1, 4);
    static QualityLevel levelHigh = new QualityLevel(0, 8);
    static QualityLevel levelSuper = new QualityLevel(4, 16);
    static QualityLevel levelDolby = new QualityLevel(99, 32);

    /**
     * Starts in mode 1 with every other field at its declared default.
     */
    public PlaybackInfo() {
        this.playMode = 1;
    }

    /**
     * Fixed bitrate thresholds per mode, which computeQualityType compares against network
     * bandwidth. Mode 0 needs 648, mode 1 needs 486, mode 4 needs 972 and any other mode 432.
     */
    private static int getBitrateForMode(int mode) {
        switch (mode) {
            case 0:
                return 648;
            case 1:
                return 486;
            case 4:
                return 972;
            default:
                return 432;
        }
    }

    public int getHeadDuration() {
        return headDuration;
    }

    /**
     * Returns currentStreamType, the type of the stream in use, not the public selectedStreamType
     * field.
     */
    public int getSelectedStreamType() {
        return currentStreamType;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setDrmKey(String drmKey) {
        this.drmKey = drmKey;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setDolby(boolean dolby) {
        this.dolbyFlag = dolby;
    }

    public void setPlaybackLocked(boolean playbackLocked) {
        this.playbackLocked = playbackLocked;
    }

    /**
     * Turns each response stream that has a segment list into a StreamQuality, registers its DRM
     * key and sorts it as H265 or normal. Audio streams are typed by their media_type, all others
     * by stream_type. A stream that StreamTypes.parse cannot map is dropped. The results are
     * appended to bitStreams.
     */
    private void parseStreams() {
        if (videoInfo != null && videoInfo.getStream() != null && videoInfo.getStream().length > 0) {
            Stream[] streams = videoInfo.getStream();
            List<StreamQuality> normalStreams = new ArrayList<>();
            List<StreamQuality> h265Streams = new ArrayList<>();
            for (Stream stream : streams) {
                if (stream != null && stream.segs != null) {
                    String mediaType = stream.media_type;
                    StreamTypeInfo typeInfo;
                    if (mediaType != null && "audio".equals(mediaType)) {
                        typeInfo = StreamTypes.parse(stream.media_type);
                    } else {
                        typeInfo = StreamTypes.parse(stream.stream_type);
                    }
                    if (typeInfo != null) {
                        PlayerLogger.debug(logTag,
                                "add seqment " + typeInfo.streamType + " format=" + typeInfo.format + " h265=" + typeInfo.h265);
                        PlayerLogger.debugDefaultTag("ups parse seg ：" + typeInfo.streamType + " format=" + typeInfo.format + " h265="
                                + typeInfo.h265);
                        // Format code 99 marks the stream recorded in dolbyStreamType. If several
                        // streams carry it, the last one's type text is kept.
                        if (99 == typeInfo.format) {
                            dolbyStreamType = typeInfo.streamType;
                            PlayerLogger.debug(logTag, "dolbyStreamType:" + dolbyStreamType);
                        }
                        // Duration is the longer of the audio and video millisecond counts. For
                        // example, 60000 audio and 59960 video give 60000.
                        StreamQuality quality = new StreamQuality(stream.logo, typeInfo.encodeType, typeInfo.format,
                                stream.stream_type, stream.media_type, typeInfo.h265,
                                Math.max(stream.milliseconds_audio, stream.milliseconds_video), stream.size);
                        quality.setWidth(stream.width);
                        quality.setHeight(stream.height);
                        quality.setM3u8Url(stream.m3u8_url);
                        quality.setAudioLang(stream.audio_lang);
                        quality.setSubtitleLang(stream.subtitle_lang);
                        List<MediaSegment> segmentList = new ArrayList<>();
                        for (Segs seg : stream.segs) {
                            // Segments with neither a CDN nor an RTMP address are skipped. The CDN
                            // backup list becomes the segment's tags, which getPlayType reads.
                            if (seg != null && (seg.cdn_url != null || seg.rtmp_url != null)) {
                                MediaSegment segment = new MediaSegment(seg.fileid, seg.size, seg.total_milliseconds_video,
                                        seg.total_milliseconds_audio, seg.cdn_url, seg.rtmp_url, seg.ad);
                                segment.setTags(seg.cdn_backup);
                                segmentList.add(segment);
                            }
                        }
                        quality.setSegs(segmentList);
                        // Runs for every parsed stream, so an H265 stream that is not kept below
                        // still leaves its DRM entry and flags.
                        parseDrm(stream, typeInfo.format);
                        if (quality.isH265()) {
                            // H265 streams are kept only for non-RTMP videos without a primary
                            // subtitle URL, and only when their type is not 2. This depends on
                            // parseVideo and parseSubtitles having run first in setVideoInfo.
                            if (!isRtmpFlag() && getSubtitleUrl() == null && quality.getStreamType() != 2) {
                                h265Streams.add(quality);
                            }
                        } else {
                            normalStreams.add(quality);
                        }
                    }
                }
            }
            // Kept H265 streams go in first. Example: normal types 1, 2 and 4 with kept H265 types
            // 1 and 4 end as [H265 1, H265 4, normal 2].
            if (!CollectionUtils.isEmpty(h265Streams)) {
                bitStreams.addAll(h265Streams);
            }
            // an H265 stream replaces the normal stream of the same type
            if (!CollectionUtils.isEmpty(normalStreams)) {
                for (StreamQuality quality : normalStreams) {
                    boolean hasH265 = false;
                    if (!CollectionUtils.isEmpty(h265Streams)) {
                        for (StreamQuality h265Stream : h265Streams) {
                            if (quality.getStreamType() == h265Stream.getStreamType()) {
                                hasH265 = true;
                                break;
                            }
                        }
                    }
                    if (!hasH265) {
                        bitStreams.add(quality);
                    }
                }
            }
        }
    }

    public void setShowEncodeId(String showEncodeId) {
        this.showEncodeId = showEncodeId;
    }

    public void setBufferLevel(int bufferLevel) {
        this.bufferLevel = bufferLevel;
    }

    @Deprecated
    public void setInitialSeekTime(int initialSeekTime) {
        this.initialSeekTime = initialSeekTime;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public int getEncodeTypeCode() {
        int code = 1;
        if (currentBitStream != null) {
            int encodeType = currentBitStream.getEncodeType();
            if (encodeType == 0) {
                code = 101;
            } else if (encodeType == 1) {
                code = 103;
            } else if (encodeType == 2) {
                code = 102;
            }
        }
        return code;
    }

    public void setPanorama(boolean panorama) {
        this.panorama = panorama;
    }

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public PlaybackInfo setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        return this;
    }

    public void setLangLabel(String langLabel) {
        this.langLabel = langLabel;
    }

    public void setUseLanguageFilter(boolean useLanguageFilter) {
        this.useLanguageFilter = useLanguageFilter;
    }

    public boolean isUseLanguageFilter() {
        return useLanguageFilter;
    }

    /**
     * Needs a non-null response, because its parts are read directly. The order matters:
     * parseVideo sets the RTMP flag and replaces vid, and parseSubtitles sets the subtitle URL;
     * parseStreams reads both. pickAudioLang then matches Dvd tracks against the new vid. The
     * method is synchronized, so two calls on one instance do not interleave.
     */
    public synchronized void setVideoInfo(Context context, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        parseController(videoInfo.getController());
        parseVideo(videoInfo.getVideo());
        parseSubtitles(videoInfo);
        parseStreams();
        parseDvd(videoInfo.getDvd());
        parsePay(videoInfo.getPay(), videoInfo.getFee(), videoInfo.getShow(), videoInfo.getUser(), videoInfo.getTrial());
        parseShow(videoInfo.getShow());
        String audioLang = pickAudioLang(videoInfo);
        // qualityType is the configured value, so -1 or 3 lets computeQualityType choose. If no
        // stream is found, currentStreamType keeps its earlier value, such as the configured
        // quality.
        currentBitStream = selectBitStream(context, qualityType, audioLang);
        if (currentBitStream != null) {
            currentStreamType = currentBitStream.getStreamType();
        }
    }

    public void setForceHttps(boolean forceHttps) {
        this.forceHttps = forceHttps;
    }

    private void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    /**
     * Only the first two entries are read. A single entry becomes the primary URL. With two
     * entries, if the second has subtitle_lang chs it becomes primary and the first becomes the
     * English URL. Otherwise the first is primary and the second is English.
     */
    private void parseSubtitles(VideoInfo info) {
        if (info.getSubtitles() != null && info.getSubtitles().length > 0) {
            if (info.getSubtitles().length == 1) {
                setSubtitleUrl(info.getSubtitles()[0].url);
            }
            if (info.getSubtitles().length > 1) {
                setSubtitleUrl(info.getSubtitles()[0].url);
                if ("chs".equals(info.getSubtitles()[1].subtitle_lang)) {
                    setSubtitleUrl(info.getSubtitles()[1].url);
                    setSubtitleUrlEn(info.getSubtitles()[0].url);
                } else {
                    setSubtitleUrlEn(info.getSubtitles()[1].url);
                }
            }
        }
    }

    /**
     * Copies the request settings. Both quality fields start at the configured quality and both
     * seek fields at the configured position. When offline, a play URL takes precedence over a
     * segment list; without offline the mode is always 1.
     */
    public PlaybackInfo(PlayerParams playerConfig) {
        this.playerConfig = playerConfig;
        vid = playerConfig.videoId;
        qualityType = playerConfig.getQuality();
        currentStreamType = playerConfig.getQuality();
        initialSeekTime = playerConfig.getSeekPosition();
        seekTime = playerConfig.getSeekPosition();
        bitrateClass = playerConfig.getBitrate();
        setCurrentStage(playerConfig.getStage());
        setRequestTag(playerConfig.getRequestTag());
        setShowEncodeId(playerConfig.getShowEncodeId());
        setDolby(playerConfig.isDolby());
        setDefaultAudioLang(playerConfig.getDefaultAudioLang());
        setPlaybackLocked(playerConfig.isPlaybackLocked());
        setLangCode(playerConfig.getLanguage());
        setRequestInfo(playerConfig.getRequest());
        if (playerConfig.offline && playerConfig.getPlayUrl() != null) {
            playMode = 2;
            localPath = playerConfig.getPlayUrl();
        } else if (playerConfig.offline && playerConfig.getSegments() != null) {
            playMode = 3;
            segments = playerConfig.getSegments();
            totalDuration = playerConfig.getDuration();
            // Segment playback sets both seek fields from the configured seek position again.
            initialSeekTime = playerConfig.getSeekPosition();
            seekTime = playerConfig.getSeekPosition();
        } else {
            playMode = 1;
        }
    }

    /**
     * Returns the requested langCode when a Dvd track lists it. Otherwise it returns the langcode
     * of the Dvd track whose vid matches this video, or else null. A null result makes
     * selectBitStream ignore the audio language.
     */
    private String pickAudioLang(VideoInfo videoInfo) {
        // 1 指定的音轨,检查是否可用
        if (isAudioLangAvailable(langCode)) {
            return langCode;
        }

        String audiolang = null;
        if (videoInfo.getDvd() != null && videoInfo.getDvd().audiolang != null) {
            // 2 和视频同一vid的音轨
            for (int i = 0; i < videoInfo.getDvd().audiolang.length; i++) {
                if (videoInfo.getDvd().audiolang[i].vid.equals(vid)) {
                    return videoInfo.getDvd().audiolang[i].langcode;
                }
            }
        }

        return audiolang;
    }

    /**
     * False for an empty code or for a response without a Dvd track list; otherwise a linear scan
     * of the track codes.
     */
    private boolean isAudioLangAvailable(String langCode) {
        if (TextUtils.isEmpty(langCode)
                || videoInfo.getDvd() == null || videoInfo.getDvd().audiolang == null) {
            return false;
        }
        for (int i = 0; i < videoInfo.getDvd().audiolang.length; i++) {
            if (langCode.equals(videoInfo.getDvd().audiolang[i].langcode)) {
                return true;
            }
        }
        return false;
    }

    public PlaybackInfo setLangCode(String langCode) {
        this.langCode = langCode;
        return this;
    }

    public void setSelectedStreamType(int currentStreamType) {
        this.currentStreamType = currentStreamType;
    }

    /**
     * A null show leaves all show fields unchanged.
     */
    private void parseShow(Show show) {
        if (show == null) {
            return;
        }
        String[] showkind = show.showkind;
        if (showkind != null && showkind.length > 0) {
            showKinds = new ArrayList<>(Arrays.asList(showkind));
        }
        showTitle = show.title;
        thumbUrl = show.show_thumburl;
        verticalThumbUrl = show.show_vthumburl_big_jpg;
        // Overwrites both stage fields with the show's stage, replacing the value the constructor
        // copied from the config.
        currentStage = stage = show.stage;
        exclusive = show.exclusive;
        copyright = show.copyright;
        showEncodeId = show.encodeid;
    }

    public List<MediaSegment> getSegments() {
        return segments;
    }

    /**
     * Always replaces payInfo with a new object, so fields from an earlier response do not carry
     * over. Each null input just leaves its own fields at their defaults.
     */
    private void parsePay(Pay pay, Fee fee, Show show, User user, Trial trial) {
        this.payInfo = new PayInfo();
        if (pay != null) {
            payInfo.play = pay.can_play;
            // Price and duration are stored as text through String.valueOf.
            payInfo.oriprice = String.valueOf(pay.price);
            payInfo.duration = String.valueOf(pay.duration);
        }
        if (fee != null) {
            String[] paidType = fee.paid_type;
            if (paidType != null) {
                payInfo.payType = new ArrayList<>(Arrays.asList(paidType));
            }
        }
        if (show != null) {
            payInfo.showid = show.encodeid;
            payInfo.showname = show.title;
            payInfo.paid = show.video_pay;
        }
        if (user != null) {
            payInfo.vip = String.valueOf(user.vip);
        }
        // Trial details are copied only when look_ten_type is 2. Time and episodes go through
        // toInt, so missing or non-numeric text becomes 0.
        if (trial != null && trial.look_ten_type == 2) {
            payInfo.trail = new TrialInfo();
            TrialInfo trail = payInfo.trail;
            trail.type = trial.type;
            trail.time = toInt(trial.time);
            payInfo.trail.episodes = toInt(trial.episodes);
            payInfo.trail.trialStr = trial.trial_str;
        }
    }

    /**
     * Lenient parse: null or empty gives 0, "30" gives 30, and "3a" prints a stack trace and gives
     * 0.
     */
    private int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A null video leaves the earlier values in place. vid is replaced by the response's encodeid.
     */
    private void parseVideo(Video video) {
        if (video == null) return;
        this.videoTitle = video.title;
        this.videoId = String.valueOf(video.id);
        this.vid = video.encodeid;
        this.categoryLetter = video.category_letter_id;
        SubCategories[] categories = video.subcategories;
        if (categories != null && categories.length > 0 && categories[0] != null) {
            this.categoryId = categories[0].id;
        }
        // The cast applies to video.seconds before the multiply, so the result is whole seconds
        // times 1000. More than 2147483 seconds overflows int.
        this.durationMs = (int) video.seconds * 1000;
        // rtmpFlag and panorama are only ever set to true here, never cleared.
        if (!TextUtils.isEmpty(video.transfer_mode) && "rtmp".equals(video.transfer_mode)) {
            this.rtmpFlag = true;
        }
        String[] types = video.type;
        if (types != null) {
            for (String type : types) {
                if ("panorama".equals(type)) {
                    this.panorama = true;
                    break;
                }
            }
        }
    }

    /**
     * Local-file constructor: mode 2 with the given path and every other field at its default.
     */
    @Deprecated
    public PlaybackInfo(String localPath) {
        this.localPath = localPath;
        this.playMode = 2;
    }

    /**
     * A null argument is ignored, leaving the current stream and type unchanged. Otherwise
     * currentStreamType follows the new stream.
     */
    public void setCurrentBitStream(StreamQuality currentBitStream) {
        if (currentBitStream != null) {
            this.currentBitStream = currentBitStream;
            PlayerLogger.debug(logTag, "currentBitStream: isH265=" + this.currentBitStream.isH265());
            currentStreamType = this.currentBitStream.getStreamType();
        }
    }

    /**
     * Non-empty head or tail text turns on that skip. The text must parse as an integer, because
     * Integer.valueOf throws NumberFormatException otherwise, unlike toInt.
     */
    private void parseDvd(Dvd dvd) {
        if (dvd != null) {
            if (!TextUtils.isEmpty(dvd.head)) {
                headSkipEnabled = true;
                headDuration = Integer.valueOf(dvd.head);
            }
            if (!TextUtils.isEmpty(dvd.tail)) {
                tailSkipEnabled = true;
                tailDuration = Integer.valueOf(dvd.tail);
            }
        }
    }

    /**
     * Joins the non-empty URLs with semicolons and numbers them from 1, counting only the entries
     * that are kept. Example: ["a", "", "b"] gives a&backup=1;b&backup=2. Null or empty input
     * gives an empty string.
     */
    public String joinBackupUrls(String[] urls) {
        StringBuffer builder = new StringBuffer();
        if (urls != null && urls.length > 0) {
            int backupIndex = 1;
            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                if (!TextUtils.isEmpty(url)) {
                    if (builder.length() > 0) {
                        builder.append(";");
                    }
                    builder.append(url);
                    builder.append("&backup=" + (backupIndex++));
                }
            }
        }
        return builder.toString();
    }

    // maps the controller's stream mode to a stream type, lowered when the device or network can't handle it
    private int computeQualityType(Context context) {
        // The value 5 is kept only when stream_mode is 5. A missing controller or an unknown mode
        // falls back to 2.
        int type = 5;
        if (videoInfo != null && videoInfo.getController() != null) {
            int streamMode = videoInfo.getController().stream_mode;
            if (streamMode == 1) {
                type = 2;
            } else if (streamMode == 2) {
                type = 1;
            } else if (streamMode == 3) {
                type = 0;
            } else if (streamMode == 4) {
                // Mode 4 needs HD3 support; otherwise it drops to 0 and then goes through the HD2
                // and bandwidth checks below.
                type = MediaPlayerProxy.isHD3Supported() ? 4 : 0;
            } else if (streamMode != 5) {
                type = 2;
            }
        } else {
            type = 2;
        }
        if (type == 0 && !MediaPlayerProxy.isHD2Supported()) {
            type = 1;
        }
        // Bandwidth can only lower types 0 and 1. Example: mode 3 with HD2 support and bandwidth
        // 500 gives type 0; 648 > 500 makes it 1; 486 is not above 500, so 1 is returned. At
        // bandwidth 400 it falls further to 2. Types 4 and 5 pass through unchanged.
        int bandwidth = NetworkUtil.getBandwidth(context);
        if (type == 0 && getBitrateForMode(0) > bandwidth) {
            type = 1;
        }
        return type == 1 && getBitrateForMode(1) > bandwidth ? 2 : type;
    }

    /**
     * Segment-list constructor: mode 3, with both seek fields set to seekTime.
     */
    @Deprecated
    public PlaybackInfo(List<MediaSegment> segments, long totalDuration, int seekTime) {
        this.segments = segments;
        this.totalDuration = totalDuration;
        this.playMode = 3;
        this.initialSeekTime = seekTime;
        this.seekTime = seekTime;
    }

    public void setDefaultAudioLang(String defaultAudioLang) {
        this.defaultAudioLang = defaultAudioLang;
    }

    /**
     * Falls back to "net" when no network type was set.
     */
    public String getNetType() {
        return netType == null ? "net" : netType;
    }

    // prefers an exact stream type match, otherwise the nearest quality level
    public StreamQuality selectBitStream(Context context, int quality, String langCode) {
        if (bitStreams == null || bitStreams.size() == 0) {
            PlayerLogger.error(logTag, "getBitStreamByQuality null, qualityType:" + quality + " langCode:" + langCode);
            PlayerLogger.debugDefaultTag("BitStreamList is null：" + vid);
            return null;
        }
        int type = quality;
        // -1 and 3 ask for an automatic choice based on the controller and the network.
        if (type == -1 || type == 3) {
            type = computeQualityType(context);
        }

        StreamQuality selectStream = null;
        int stub = PlaybackInfo.defaultQualityCode;
        for (StreamQuality stream : bitStreams) {
            // Type 9 is handled separately. A request for 9 returns the first type-9 stream
            // whatever its language. For any other request, type-9 streams are skipped.
            if (type == 9 && stream.getStreamType() == type) {
                selectStream = stream;
                break;
            }

            // A non-null langCode skips streams with a different audio language; a null langCode
            // accepts all of them.
            if ((langCode != null && !langCode.equals(stream.getAudioLang())) || stream.getStreamType() == 9) {
                continue;
            }
            // Within the same stream type a higher encode type wins, and a change of type always
            // replaces the candidate. An exact match sets the distance to 0, so after that only
            // streams whose QualityLevel rank equals the requested one can replace it.
            if (stream.getStreamType() == type) {
                if (selectStream == null
                        || selectStream.getStreamType() != stream.getStreamType()
                        || stream.getEncodeType() > selectStream.getEncodeType()) {
                    selectStream = stream;
                }
                stub = 0;
            } else {
                // Ranks come from QualityLevel.of. Because the test is <=, a later stream at the
                // same distance replaces an earlier stream of another type.
                int delta = Math.abs(QualityLevel.of(stream.getStreamType()).rank - QualityLevel.of(type).rank);
                if (delta <= stub) {
                    if (selectStream == null
                            || selectStream.getStreamType() != stream.getStreamType()
                            || stream.getEncodeType() > selectStream.getEncodeType()) {
                        selectStream = stream;
                    }
                    stub = delta;
                }
            }
        }

        // Null is returned when every stream was filtered out, for example when no stream has the
        // requested audio language.
        if (selectStream == null) {
            PlayerLogger.error(logTag, "can not find bitStream!");
            PlayerLogger.debugDefaultTag("can not find bitStream vid:" + vid + " qualityType:" + type + " langCode:" + langCode);
        }
        PlayerLogger.debug(logTag, "retBitStream: isH265=" + ((selectStream != null) ? selectStream.isH265() : false));
        return selectStream;
    }

    /**
     * Null until setVideoInfo finds a stream or setCurrentBitStream is given one.
     */
    public StreamQuality getCurrentBitStream() {
        return currentBitStream;
    }

    public List<StreamQuality> getBitStreams() {
        return bitStreams;
    }

    private void parseDrm(Stream stream, int bitrateCode) {
        if (stream.stream_ext != null) {
            if ("copyrightDRM".equals(stream.drm_type)) {
                PlayerLogger.debug(DrmUtil.TAG, "是自研drm视频");
                setCopyrightDrm(true);
                // 判断是否有密钥
                if (!TextUtils.isEmpty(stream.encryptR_server) && !TextUtils.isEmpty(stream.stream_ext.copyright_key)) {
                    // build密钥
                    String R1 = DrmUtil.createR1();
                    PlayerLogger.debug(DrmUtil.TAG, "R1:" + R1 + ",encryptR_server:" + stream.encryptR_server + ",copyright_key:" + stream.stream_ext.copyright_key);
                    String tempStpreamKey = R1 + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key;
                    int tempQuality = keepQuality(bitrateCode);
                    PlayerLogger.debug(DrmUtil.TAG, "tempQuality:" + tempQuality);
                    String key = String.valueOf(tempQuality);
                    if (!TextUtils.isEmpty(stream.audio_lang)) {
                        key += stream.audio_lang;
                    }
                    drmKeys.put(key, tempStpreamKey);
                }
            } else if ("chinaDRM".equals(stream.drm_type)) {
                PlayerLogger.debug(DrmUtil.TAG, "是商业drm视频");
                setChinaDrm(true);
                String chinaDrmKey = stream.stream_ext.chinaDrmExtInf;
                int tempQuality = keepQuality(bitrateCode);
                PlayerLogger.debug(DrmUtil.TAG, "tempQuality:" + tempQuality);
                String key = String.valueOf(tempQuality);
                if (!TextUtils.isEmpty(stream.audio_lang)) {
                    key += stream.audio_lang;
                }
                // A later stream with the same code and language overwrites the earlier entry in
                // both maps.
                drmKeys.put(key, "drm_key_irdeto:" + chinaDrmKey);
                skipCounts.put(key, stream.stream_ext.skipCnt);
            }
        }
    }

    public Trial getTrial() {
        if (videoInfo != null) {
            return videoInfo.getTrial();
        }
        return null;
    }

    /**
     * Linear scan that returns false for a null or empty list.
     */
    public boolean hasStreamType(int type) {
        if (!CollectionUtils.isEmpty(getBitStreams())) {
            for (StreamQuality quality : getBitStreams()) {
                if (quality.getStreamType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null before a response is set.
     */
    public AfterVideoInfo getAfterVideo() {
        if (videoInfo != null) {
            return videoInfo.getAfterVideoStream();
        }
        return null;
    }

    /**
     * Removes the after-video stream from the response, so hasAfterVideo then returns false.
     */
    public void clearAfterVideo() {
        if (videoInfo != null && videoInfo.getAfterVideoStream() != null) videoInfo.setAfterVideoStream(null);
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public RequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    /**
     * Sets phoneStream when is_phone_stream is "1" and copies stream_mode. computeQualityType
     * reads stream_mode from the response directly, not from this field.
     */
    @Deprecated
    private void parseController(Controller controller) {
        if (controller != null) {
            if ("1".equals(controller.is_phone_stream)) {
                phoneStream = true;
            }
            streamMode = controller.stream_mode;
        }
    }

    // the quality code is used unchanged as the drm key prefix
    private int keepQuality(int quality) {
        return quality;
    }
}
