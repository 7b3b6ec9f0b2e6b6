/*
 * Collects playback statistics and reports them as a periodic heartbeat. The setters and
 * parseSpeedInfo keep the latest network, adaptive-streaming and buffer figures in fields.
 * maybeSendHeartBeat, called again and again, sends at most one beat per beatIntervalMs. Each beat
 * reads the VIP and login flags from the player's session data and builds a string map and a
 * number map from the player's video data and the stored fields. It logs the maps, passes them to
 * StatisticsReporter and then to the static listener if one is set. A beat carries whatever values
 * were last set.
 */
package com.youku.playerservice.statistics;

import android.util.Log;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.statistics.report.StatisticsReporter;
import com.youku.playerservice.util.FormatUtil;

import java.util.HashMap;
import java.util.Map;

public class HeartBeat {
    /**
     * Minimum gap between two beats: 60 × 1000 = 60000 ms.
     */
    long beatIntervalMs = 60 * 1000;
    /**
     * Starts at 0, so the first maybeSendHeartBeat call always sends, because the current time
     * minus 0 is far above 60000.
     */
    long lastBeatTime;

    private int netWorkIncome;
    private String netWorkSpeed;

    private int aascEnabled;
    private double currentBitrateInKbps;
    private double currentBufferInMs;
    private double currentBufferInBytes;
    boolean isVip;
    boolean isLogin;
    private PlayerCore player;

    public HeartBeat(PlayerCore player) {
        this.player = player;
    }

    public void setNetWorkIncome(int netWorkIncome) {
        this.netWorkIncome = netWorkIncome;
    }

    public void setAascEnabled(int aascEnabled) {
        this.aascEnabled = aascEnabled;
    }

    /**
     * Splits on ";" and reads three fields as integers: index 0 is the buffer in bytes, index 3
     * the buffer in milliseconds and index 7 the bitrate in kbps. For example,
     * "5000;a;b;1200;c;d;e;800" gives 5000, 1200 and 800. A null string, fewer than eight fields
     * or a non-integer field throws, and the exception is caught and printed. Fields assigned
     * before the failing one keep their new values, and the rest keep their old ones.
     */
    public void parseSpeedInfo(String speedInfo) {
        try {
            String[] infos = speedInfo.split(";");
            currentBufferInBytes = Integer.parseInt(infos[0]);
            currentBufferInMs = Integer.parseInt(infos[3]);
            currentBitrateInKbps = Integer.parseInt(infos[7]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The VIP and login flags are read again on every beat. Each is true only when the stored
     * value equals "1", ignoring case.
     */
    void sendHeartBeat() {
        isVip = player.getSessionInfo().getSessionData().get("isVip")
                .equalsIgnoreCase("1");

        isLogin = player.getSessionInfo().getSessionData().get("isLogin")
                .equalsIgnoreCase("1");

        Log.d("HeartBeat", "beat!");

        // 心跳
        final Map<String, String> heartbeatParams = new HashMap<String, String>();
        String streamLanguage = FormatUtil.toFormat(player.getVideoData()
                .getSelectedStreamType());
        heartbeatParams.put("codeVersion", "1.0");
        heartbeatParams.put("vid", player.getVideoData().getVid());
        heartbeatParams.put("psid", player.getVideoData().getPsid());
        heartbeatParams.put(
                "playWay",
                player.getVideoData().isCopyrightAndSelected() ? "local"
                        : "net");
        heartbeatParams.put("mediaType", player.getPlayVideoInfo().live ? "1" : "0");
        heartbeatParams.put("isRTMPE", player.getVideoData().isRtmpFlag()
                + "");
        heartbeatParams.put("isPlayer",
                player.isPlaying() == false ? "0" : "1");
        heartbeatParams.put("isP2P", "false");
        heartbeatParams.put("memberType", isVip ? "vip" : "n/a");
        heartbeatParams.put("isLogin", isLogin + "");
        // Sends the formatted stream type, unless FormatUtil returns "-1". In that case the raw
        // stream type number is sent as text.
        heartbeatParams.put(
                "format",
                "-1".equals(streamLanguage) ? player.getVideoData()
                        .getSelectedStreamType() + "" : streamLanguage);
        heartbeatParams.put("videoType", player.getVideoData().getCtype());
        heartbeatParams.put("netWorkIncome", "" + netWorkIncome);

        heartbeatParams.put("AASC_Enabled", aascEnabled + "");

        heartbeatParams.put("netWorkSpeed", netWorkSpeed);

        // Buffer and bitrate values go in a separate Double map. They hold the last values parsed
        // by parseSpeedInfo, or 0 if parsing never succeeded.
        final Map<String, Double> heartbeatNumberParams = new HashMap<String, Double>();
        heartbeatNumberParams.put("currentBufferInMs", currentBufferInMs);
        heartbeatNumberParams.put("currentBufferInBytes", currentBufferInBytes);
        heartbeatNumberParams.put("currentBitrateInKbps", currentBitrateInKbps);
        logHeartBeat("", heartbeatParams, heartbeatNumberParams);

        StatisticsReporter.report(heartbeatParams, heartbeatNumberParams);
        if (listener != null) {
            listener.onHeartBeat(heartbeatParams, heartbeatNumberParams);
        }
    }

    /**
     * Logs both maps at debug level between banner lines that carry the tag, and returns true in
     * every case. Because it is static, it needs no HeartBeat instance.
     */
    public static boolean logHeartBeat(String tag, Map<String, String> stringsMap, Map<String, Double> numberMap) {
        StringBuffer msg = new StringBuffer();
        msg.append(" ").append("\n");
        msg.append("#################################HeartBeatReporter " + tag + " #####################################");
        msg.append("\n");
        msg.append(HeartBeatFormatter.format((Map) stringsMap));
        msg.append(HeartBeatFormatter.format((Map) numberMap));
        msg.append("##################################HeartBeatReporter " + tag + " ####################################");

        PlayerLogger.debug("HeartBeatReporter", msg.toString());
        return true;
    }

    /**
     * Static, so every HeartBeat instance shares it. When it is non-null, it gets the same two
     * maps after StatisticsReporter does.
     */
    public static HeartBeatListener listener;

    /**
     * Sends only when at least beatIntervalMs has passed since the last beat. After a beat at
     * 100000 ms, a call at 150000 does nothing, while a call at 160000 sends and records 160000.
     * The timestamp is set before sending, so a send that throws still starts a new interval.
     */
    public void maybeSendHeartBeat(int position) {
        if (System.currentTimeMillis() - lastBeatTime >= beatIntervalMs) {
            lastBeatTime = System.currentTimeMillis();
            sendHeartBeat();
        }
    }

    /**
     * Stored through String.valueOf, so a null argument becomes the text "null".
     */
    public void setNetWorkSpeed(Object netWorkSpeed) {
        this.netWorkSpeed = String.valueOf(netWorkSpeed);
    }
}
