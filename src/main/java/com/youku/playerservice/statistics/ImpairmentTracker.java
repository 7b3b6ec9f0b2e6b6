/*
 * Measures playback stalls and reports them to the statistics pipeline. startImpairment opens a
 * record with a millisecond timestamp, the playback position and the gap to the previous stall.
 * endImpairment closes the record and drops implausible durations. Stalls that reach a configured
 * limit are added to the running totals and passed to reportImpairment. That method gathers
 * dimensions from the playback info, the session's loading messages and the player, then commits
 * and logs them. Calls come in start/end pairs, and the started flag turns an unmatched end into a
 * no-op.
 */
package com.youku.playerservice.statistics;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.youku.player.log.ConfigManager;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.statistics.model.ImpairmentRecord;
import com.youku.playerservice.statistics.report.StatisticsReporter;
import com.youku.playerservice.util.MappingTable;
import com.youku.uplayer.PlayerLoadingEndMsg;
import com.youku.uplayer.PlayerLoadingMsg;

import java.util.HashMap;

public class ImpairmentTracker {

    protected int hitCount;
    private PlayerCore player;
    private PlaySession trackContext;
    private ImpairmentRecord currentImpairment;
    /**
     * True between startImpairment and its matching endImpairment; it guards endImpairment and
     * picks how the next record's interval is computed.
     */
    private boolean started;
    /**
     * These totals cover reported stalls only, so stalls below the limit or dropped as invalid add
     * nothing to either.
     */
    public double totalImpairmentTime = 0;
    public int impairmentCount = 0;


    public ImpairmentTracker(PlaySession trackContext) {
        player = trackContext.getPlayer();
        this.trackContext = trackContext;
    }

    /**
     * Increments hitCount once per call, whatever frameIndex is.
     */
    public void onFrame(int frameIndex) {
        ++hitCount;
    }

    public void startImpairment() {
        if(!trackContext.impairmentEnabled) { //异常监控开关
            return;
        }
        if(player.shouldIgnoreImpairment()) {
            return;
        }

        ImpairmentRecord dip = new ImpairmentRecord();
        // Milliseconds taken from the monotonic nanoTime clock, so differences are durations
        // unaffected by wall-clock changes.
        dip.startTime = System.nanoTime() / 1000000;
        dip.position = player.getCurrentPosition();
        // No interval is set until one stall has been counted. If the previous record is still
        // open, its interval grows by the time since its start; otherwise the interval is the gap
        // since it ended, e.g. an end at 10000 ms and a new start at 13000 ms give 3000.
        if (impairmentCount > 0 && currentImpairment != null) {
            dip.interval = started
                    ? currentImpairment.interval + (dip.startTime - currentImpairment.startTime)
                    : dip.startTime - currentImpairment.endTime;
        }
        // Any open record is replaced without being closed, so a second start before an end
        // overwrites the first.
        currentImpairment = dip;
        started = true;
    }

    public void endImpairment(PlaybackInfo playbackInfo) {
        if(!started) {
            return;
        }

        // Cleared before the checks so that the early returns below still close the stall.
        started = false;

        currentImpairment.endTime = System.nanoTime() / 1000000;

        double duration = currentImpairment.getDuration();
        //1、卡顿时长不合法（a、小于等于0；b、大于180秒）
        //2、播放位置不大于0
        if (duration <= 0 || duration > 3*60*1000 || currentImpairment.position <= 0) {
            // 剔除"异常"的卡顿
            currentImpairment.invalidate();
            return;
        }
        // The threshold comes from remote config and defaults to 40 ms. A 35 ms stall with that
        // limit is valid but neither counted nor reported. Integer.parseInt throws on a
        // non-numeric config value.
        String value = ConfigManager.getInstance().getConfig("autoQualitySwitch", "impairmentTimeLimit", "40");
        int nLimit =  Integer.parseInt(value);
        if (duration >= nLimit) {
            totalImpairmentTime += duration;
            // The counter is incremented before reporting, so the first report carries
            // impairmentOrder 1.
            ++impairmentCount;
            reportImpairment(playbackInfo, currentImpairment);
        }
    }

    public void reportImpairment(PlaybackInfo playbackInfo, ImpairmentRecord impairment) {
        // Nothing is reported without playback info and its player config.
        if (playbackInfo != null && playbackInfo.getPlayerConfig() != null) {
            PlayerParams params = playbackInfo.getPlayerConfig();

            MotuMediaInfo dimension = new MotuMediaInfo();
            if (playbackInfo != null) {
                dimension.videoFormat = MappingTable.getNameFor(playbackInfo);
            }
            dimension.mediaType = MotuMediaType.VOD;
            dimension.playerCore = "12";

            dimension.extInfoData = new HashMap<String, String>();
            String playWay = (playbackInfo != null && playbackInfo.isCopyrightAndSelected()) ? "local" : "net";
            dimension.extInfoData.put("playWay", playWay);
            dimension.extInfoData.put("vvId", trackContext.getSessionId());

            ErrorReporter reporter = trackContext.errorReporter;
            // A missing loading or loading-end message is replaced by a fresh one so the getters
            // below can run, and the report then carries that object's default fields.
            PlayerLoadingMsg msg = reporter.loadingMsg;
            if (msg == null) { // 正常为不能为空.
                msg = new PlayerLoadingMsg();
            }
            PlayerLoadingEndMsg endMsg = reporter.loadingEndMsg;

            dimension.extInfoData.put("videoType", playbackInfo != null ? playbackInfo.getCtype():null);
            dimension.extInfoData.put("isRtmpe", "0");
            // isRtmpe is preset to "0" and then overwritten with the playback type.
            if (playbackInfo !=null ) {
                dimension.extInfoData.put("isRtmpe", String.valueOf(playbackInfo.getPlaybackType()));
            }

            boolean isAuto = StatisticsUtil.isAuto(params);
            dimension.extInfoData.put("isAuto", isAuto ? "1" : "0");
            dimension.extInfoData.put("userId",trackContext.getUserId());
            dimension.extInfoData.put("vid", playbackInfo != null ? playbackInfo.getVid() : null);
            dimension.extInfoData.put("loadingState", msg.loadingState);
            dimension.extInfoData.put("playUrl", msg.playUrl);
            dimension.extInfoData.put("cdnIP", msg.getCdnIP());
            dimension.extInfoData.put("fileId", PlayerLoadingMsg.getFileId(msg.playUrl));
            dimension.extInfoData.put("vvSource", params.getExtras().getString("vvSource"));
            dimension.extInfoData.put("decodingType", StatisticsUtil.getDecodingType(playbackInfo));
            dimension.extInfoData.put("psid", playbackInfo != null ? playbackInfo.getPsid() : null);
            String videoCode = null;
            if (playbackInfo != null) {
                videoCode = playbackInfo.getPlayerConfig().getExtras().getString("videoCodec");
            } else {
                videoCode = "0";
            }
            dimension.extInfoData.put("videoCode", videoCode);
            dimension.extInfoData.put("multiCDN", playbackInfo != null ? String.valueOf(playbackInfo.getPlayType()) : null);
            dimension.extInfoData.put("shiftCDN", trackContext.getShiftCdn(params));
            String openSource = null;
            // sourceIdentity stays null unless the player marks this as a replay or reservation.
            if (player.getPlayerInfo().replayOrReservation) {
                openSource = "回看或预约";
            }
            dimension.extInfoData.put("sourceIdentity", openSource);
            dimension.extInfoData.put("isCDN", trackContext.getCdnType(params));

            ImpairmentStatisticsInfo impairmentInfo = new ImpairmentStatisticsInfo();
            impairmentInfo.impairmentDuration = impairment.getDuration();//卡顿时长
            impairmentInfo.impairmentInterval = impairment.interval;//间隔

            if (endMsg == null) {
                endMsg = new PlayerLoadingEndMsg(); // 防止为空
            }

            impairmentInfo.extStatisticsData = new HashMap<>();
            impairmentInfo.extStatisticsData.put("netSpeed", msg.getNetSpped());
            impairmentInfo.extStatisticsData.put("avgNetSpeed", msg.getAvgNetSpeed());
            impairmentInfo.extStatisticsData.put("avgBitRate", msg.getAvgBitRate());
            impairmentInfo.extStatisticsData.put("rangeDuration", msg.getRangeDuration());
            impairmentInfo.extStatisticsData.put("impairmentPoint", msg.getImpairmentPoint()); // 卡顿点
            // The playback position recorded when the stall began is reported as the stall position.
            impairmentInfo.extStatisticsData.put("impairmentVideoPosition", (double) impairment.position); // 卡顿位置
            impairmentInfo.extStatisticsData.put("impairmentOrder", (double) impairmentCount); // 卡顿次数
            impairmentInfo.extStatisticsData.put("cpuTakeUP", endMsg.getCpuTakeUP());
            impairmentInfo.extStatisticsData.put("networkBPS", endMsg.getNetworkBPS());
            impairmentInfo.extStatisticsData.put("storageAvailability", endMsg.getStorageAvailability());
            impairmentInfo.extStatisticsData.put("speedX", player.getPlaySpeed());

            // The record is committed to the monitor first, then both maps are logged under
            // BreakTrack.
            StatisticsReporter.commitImpairment(dimension, impairmentInfo);
            StatisticsUtil.logStatistics("BreakTrack", "impairment", dimension.toMap(), impairmentInfo.toMap());
        }
    }
}
