// Stand-in for the video platform SDK's com.youku.playerservice.statistics.ErrorInfo (small and real): the extra details of one reported play error.
package com.youku.playerservice.statistics;

public class ErrorInfo {
    public final String message;
    public final int extra;
    public final boolean handled;

    public ErrorInfo(String message, int extra, boolean handled) {
        this.message = message;
        this.extra = extra;
        this.handled = handled;
    }
}
