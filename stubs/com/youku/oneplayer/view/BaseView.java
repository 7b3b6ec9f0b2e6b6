// Stand-in for the video platform SDK's com.youku.oneplayer.view.BaseView (not served; small and real): a plugin's view.
package com.youku.oneplayer.view;

import android.view.View;

public interface BaseView {
    void setPresenter(BasePresenter presenter);

    View getView();

    void inflate();

    boolean isInflated();

    void show();

    void hide();
}
