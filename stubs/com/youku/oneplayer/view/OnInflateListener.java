// Stand-in for the video platform SDK's com.youku.oneplayer.view.OnInflateListener (not served; small and real).
package com.youku.oneplayer.view;

public interface OnInflateListener {
    void onInflate();
}
