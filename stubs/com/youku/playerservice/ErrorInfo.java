// Stand-in for the video platform SDK's com.youku.playerservice.ErrorInfo (small and real): the data an error chain carries.
package com.youku.playerservice;

public class ErrorInfo {
    public final int what;
    public final int extra;
    public final int error;
    public final Object info;

    public ErrorInfo(int what, int extra, int error, Object info) {
        this.what = what;
        this.extra = extra;
        this.error = error;
        this.info = info;
    }
}
