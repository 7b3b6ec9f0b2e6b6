// Stand-in for the video platform SDK's com.youku.download.DownInfoException (the SDK is not served).
package com.youku.download;

public class DownInfoException extends Exception {
    public DownInfoException(String message) {
        super(message);
    }
}
