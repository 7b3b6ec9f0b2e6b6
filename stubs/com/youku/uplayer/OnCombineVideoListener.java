// Stand-in for the video platform SDK's com.youku.uplayer.OnCombineVideoListener (small and real): progress of the engine's video combining.
package com.youku.uplayer;

public interface OnCombineVideoListener {
    void onCombineError(int errorCode);

    void onCombineProgress(int percent);

    void onCombineVideoFinish();
}
