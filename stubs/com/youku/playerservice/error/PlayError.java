// Stand-in for the video platform SDK's com.youku.playerservice.error.PlayError (small and real): a custom play error; its code is read through getBitrate().
package com.youku.playerservice.error;

public class PlayError {
    private final int code;

    public PlayError(int code) {
        this.code = code;
    }

    public int getBitrate() {
        return code;
    }
}
