// Stand-in for the video platform SDK's com.youku.uplayer.OnScreenShotFinishListener (small and real): progress of the engine's screenshot/preview.
package com.youku.uplayer;

public interface OnScreenShotFinishListener {
    void onPreviewChange(Object preview);

    void onPreviewEnd();

    void onScreenShotError(int errorCode);

    void onScreenShotFinished();

    void onScreenShotProgress(int percent);
}
