// Stand-in for the video platform SDK's com.youku.playerservice.statistics.ErrorReporter (reports to the vendor's analytics, not served): keeps the last stall messages and logs each error code.
package com.youku.playerservice.statistics;

import android.content.Context;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.uplayer.PlayerLoadingEndMsg;
import com.youku.uplayer.PlayerLoadingMsg;

public class ErrorReporter {
    private final PlaySession session;
    public PlayerLoadingMsg loadingMsg;
    public PlayerLoadingEndMsg loadingEndMsg;

    public ErrorReporter(PlaySession session) {
        this.session = session;
    }

    public void reset() {
        loadingMsg = null;
        loadingEndMsg = null;
    }

    public void report(Context context, String code, PlayerParams playInfo, PlaybackInfo playbackInfo, ErrorInfo error) {
        PlayerLogger.debug("ErrorReporter", "session=" + session.getSessionId() + " code=" + code
                + " vid=" + (playbackInfo != null ? playbackInfo.getVid() : null)
                + (error != null ? " extra=" + error.extra : ""));
    }
}
