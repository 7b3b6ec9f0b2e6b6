/*
 * Records startup timing for a playback as millisecond timestamps from a monotonic clock. Event
 * callbacks store timestamps and derive costs from earlier ones: play request, ups request start
 * and end, prepare start and done, video info obtained and shown, and content start. Several costs
 * are taken only while still zero. init resets them for the next playback. getCostMap exports
 * costs for statistics, and buildReport formats a readable breakdown. Costs depend on call order:
 * one derived before its start timestamp is set subtracts zero and comes out as a raw clock
 * reading.
 */
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.util.PlayerLog;
import com.youku.upsplayer.module.ElapsedTimer;

import java.util.HashMap;
import java.util.Map;

public class PlayTimeTracker {
    private long initTime;
    private long elapsedForFrame;
    private long startReqUpsTime;
    private long endReqUpsTime;
    private long excludedCost = 0; // 需要从prepareDone耗时中减除
    private long preparePlayerStartCost ;
    private long playRequestCost;

    private long extraCost = 0;

    private boolean tracking = false;
    private Map<String, Long> startTimeMap = new HashMap<>();
    private Map<String, Long> costTimeMap = new HashMap<>();

    public long playDuration = 0; // 播放时间

    public void onPreparePlayerStart() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onPreparePlayerStart ---------------------");
        // If the ups request was never marked, it is marked now so that later costs have a start
        // point.
        if(startReqUpsTime == 0){
            onStartReqUps();
        }
        preparePlayerStartTime = now();
        PlayerLogger.debug("PlayTimeTrack", "preparePlayerStart ----> "+ preparePlayerStartTime);
    }

    public void onPlayRequest() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onPlayRequest ---------------------");
        playRequestTime = now();
        PlayerLogger.debug("PlayTimeTrack", "startPlayRequest ----> "+ playRequestTime);
        PlayerLogger.debug("SysTimeTrace", "onPlayRequest");
    }
    public void onStartReqUps() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onStartReqUps ---------------------");
        // Both are set to the start, so endReqUpsTime is usable even if onEndReqUps never runs;
        // costs measured from it then begin at the request start.
        startReqUpsTime = now();
        endReqUpsTime = now();
        PlayerLogger.debug("PlayTimeTrack", "startReqUpsTime --------->"+ startReqUpsTime +" / endReqUpsTime :"+ endReqUpsTime);
        PlayerLogger.debug("SysTimeTrace", "onStartReqUps");
    }

    private long beforeVideoGettedCost;

    public void onEndReqUps() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onEndReqUps ---------------------");
        endReqUpsTime = now();
        PlayerLogger.debug("PlayTimeTrack", "endReqUpsTime ---------> "+ endReqUpsTime);

        // Only the first end after init records the ups duration, e.g. a start of 1000 and an end
        // of 1250 give 250. A result of 0 leaves it open for the next call.
        if(upsUrlReqTimes == 0 ) {
            this.upsUrlReqTimes = endReqUpsTime - startReqUpsTime;
            PlayerLogger.debug("PlayTimeTrack", "ups_url_req_times ---------> "+ upsUrlReqTimes);
            PlayerLogger.debug("SysTimeTrace", "onEndReqUps");
        }
    }

    /**
     * Sets every timestamp and cost to zero so the record-once costs can be taken again. The
     * string costs, playerVersion, upsStats, playDuration and the two total times keep their
     * values.
     */
    public void init() {
        PlayerLogger.debug("PlayTimeTrack", "---------- init --------- ");
        PlayerLog.d("PlayTimeTrack init");
        initTime = 0;
        elapsedForFrame = 0;
        startReqUpsTime = 0;
        endReqUpsTime = 0;
        preparePlayerStartCost = 0;
        playRequestCost = 0;
        excludedCost = 0;
        extraCost = 0;

        requestVideoTime = 0;
        videoGettedTime = 0;
        preparePlayerStartTime = 0;
        upsUrlReqTimes = 0;
        beforeVideoGettedCost = 0;
        chinaMobileFreeCost = 0;
        uiCost = 0;
        makeM3u8Cost = 0;
        prepareDoneCost = 0;
        createPrepareCost = 0;
        waitCost = 0;
        parseAdSegCost = 0;
        loadCost = 0;
        upsToMainThreadCost = 0;
        breakCost = 0;
        playRequestTime = 0;
        upsPreRequestCost = 0;
        finalCost = 0;
        upsPreAdCost = 0;
        activityCreateCost = 0;
    }

    /**
     * 保存ups请求接口的耗时数据
     */
    public ElapsedTimer upsStats;

    // 拿到videoId之前的
    public void onBeforeVideoInfoGetted() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onBeforeVideoInfoGetted ---------------------");
        // videoGettedTime is refreshed on each call, but beforeVideoGettedCost, measured from the
        // end of the ups request, is kept from the first call.
        videoGettedTime = now();

        PlayerLogger.debug("PlayTimeTrack", "videoGettedTime ---------> "+ videoGettedTime);

        if(beforeVideoGettedCost == 0) {
            beforeVideoGettedCost = videoGettedTime - endReqUpsTime;
            PlayerLogger.debug("PlayTimeTrack", "D_before_videogeted ---------> "+ beforeVideoGettedCost);
        }
    }

    private long upsPreRequestCost;
    private long requestVideoTime;
    public void onRequestVideo() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onRequestVideo ---------------------");
        // Not guarded: each call overwrites it with the time since onPlayRequest.
        upsPreRequestCost = now() - playRequestTime;
        PlayerLogger.debug("SysTimeTrace", "onRequestVideo");
    }

    private long videoGettedTime;
    private long chinaMobileFreeCost;
    private long uiCost;

    public void onVideoInfoGettedDone() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onVideoInfoGettedDone ---------------------");
        // Measured from the latest onBeforeVideoInfoGetted timestamp; if that was never set, the
        // raw clock value is stored.
        if(uiCost == 0) {
            // ui刷新
            uiCost = now() - videoGettedTime;
            PlayerLogger.debug("PlayTimeTrack", "D_ui ---------> "+ uiCost);
        }
    }

    private long makeM3u8Cost;
    private long prepareDoneCost;
    private long createPrepareCost;
    private long waitCost;
    private long parseAdSegCost;

    private long playTotalTime;  // 启播总耗时

    // 开始播放内容的时间点
    private long playContentTime;

    public void recordPlayContentTime() {
        playContentTime = now();
        // Total startup time, e.g. a request at 5000 and content at 6800 give 1800.
        playTotalTime = playContentTime - playRequestTime;
        PlayerLogger.debug("PlayTimeTrack", "getPlayTimeContent=" + buildReport());
    }

    private long appTotalTime;   // app总耗时

    private long activityCreateCost;

    private long loadCost;

    private long upsPreAdCost;
    public void onPreparePlayerDone() {
        PlayerLogger.debug("PlayTimeTrack", "--------------------- onPreparePlayerDone ---------------------");
        // Overwritten on every call, unlike the guarded costs below.
        appTotalTime = now()-playRequestTime ;
        if(prepareDoneCost == 0) {
            // Time from the end of the ups request to prepare done, minus excludedCost; e.g. an
            // end at 2000, now at 2900 and 100 excluded give 800.
            prepareDoneCost = (now() - this.endReqUpsTime) - this.excludedCost;
            PlayerLogger.debug("PlayTimeTrack", "D_prepareDone ----> "+ prepareDoneCost);
        }

        if(createPrepareCost == 0) {
            // Measured from onPreparePlayerStart, so it covers creating and preparing the player.
            this.createPrepareCost = now() - preparePlayerStartTime;
            PlayerLogger.debug("PlayTimeTrack", "D_create_prepare ----> "+ createPrepareCost);
        }
    }

    private long upsToMainThreadCost;

    private long preparePlayerStartTime;
    private long breakCost;
    private long playRequestTime;    // 播放请求的起始时间
    private long finalCost;
    private String firstFrameCost;    // 渲染第一帧时间
    private String urlConnectCost;    // 建联探测流耗时
    private String firstPacketCost;   // 读取第一帧耗时
    private String decoderParamCost;    // 查找流找到解码器参数的耗时
    public void setFirstFrameCost(String firstFrameCost) {
        this.firstFrameCost = firstFrameCost;
    }

    private String playerVersion;
    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setUrlConnectCost(String urlConnectCost) {
        this.urlConnectCost = urlConnectCost;
    }

    public void setFirstPacketCost(String firstPacketCost) {
        this.firstPacketCost = firstPacketCost;
    }

    public void setDecoderParamCost(String decoderParamCost) {
        this.decoderParamCost = decoderParamCost;
    }

    public void setPlayCoreTotalCost(String playCoreTotalCost) {
        this.playCoreTotalCost = playCoreTotalCost;
    }

    private long upsUrlReqTimes;    // ups接口请求，解析时间
    private String playCoreTotalCost;    // 播放内核总时间

    /**
     * Builds a fresh map of the long costs as doubles, adding the three upsStats costs only when
     * upsStats is set; the string costs and total times are left out.
     */
    public HashMap<String, Double> getCostMap(){
        HashMap<String, Double> HashMap = new HashMap<String, Double>();
        HashMap.put("ups_url_req_times", (double) upsUrlReqTimes);
        HashMap.put("D_before_videogeted", (double) beforeVideoGettedCost);
        HashMap.put("D_china_mobile_free", (double)chinaMobileFreeCost);
        HashMap.put("D_ui", (double) uiCost);
        HashMap.put("D_makeM3u8", (double) makeM3u8Cost);
        HashMap.put("D_prepareDone", (double) prepareDoneCost);
        HashMap.put("D_create_prepare", (double) createPrepareCost);
        HashMap.put("D_UPS_Pre_Request", (double) upsPreRequestCost);
        HashMap.put("D_Ups_parseAd_Seg", (double)parseAdSegCost);
        HashMap.put("D_ups_toMainThread", (double) upsToMainThreadCost);
        HashMap.put("D_UPS_PreAd", (double)upsPreAdCost);
        HashMap.put("D_Activity_Create_time", (double)activityCreateCost);
        if(null != upsStats){
            HashMap.put("ckeyCost", (double)upsStats.ckeyCost);
            HashMap.put("netCost", (double)upsStats.netCost);
            HashMap.put("jsonParserCost", (double)upsStats.jsonParserCost);
        }

        PlayerLogger.debug("PlayTimeTrack", "toMap ----> " + HashMap.toString());
        return HashMap;
    }


    /**
     * nanoTime is monotonic, so values only make sense as differences, not as wall-clock times.
     */
    private long now() {
        return System.nanoTime() / 1000000;
    }

    public String buildReport() {

        // String costs that were never set print as null, and numeric costs print as 0 after init.
        return "启播总耗时:" + playTotalTime
                + "\n\t\tapp总耗时:" + appTotalTime
                + "\n\t\t\t\t播放数据接口（ups）请求及解析耗时=" + upsUrlReqTimes
                + "\n\t\t\t\tups请求结束到调用start耗时=" + beforeVideoGettedCost
                + "\n\t\t\t\t构造m3u8耗时=" + makeM3u8Cost
                + "\n\t\t\t\t创建内核到调用prepare耗时=" + createPrepareCost
                + "\n\t\t播放内核总耗时:" + playCoreTotalCost
                + "\n\t\t\t\tonprepare总时间=" + prepareDoneCost
                + "\n\t\t\t\t打开url建联探测流分片头耗时=" + urlConnectCost
                + "\n\t\t\t\t查找流找到解码器获取参数耗时=" + decoderParamCost
                + "\n\t\t\t\t读第一帧数据耗时=" + firstPacketCost
                + "\n\t\t\t\t渲染第一帧耗时=" + firstFrameCost;

    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }
}
