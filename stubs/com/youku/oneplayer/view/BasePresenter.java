// Stand-in for the video platform SDK's com.youku.oneplayer.view.BasePresenter (not served; small and real): marker for a view's presenter.
package com.youku.oneplayer.view;

public interface BasePresenter {
}
