/*
 * Applies system-bar visibility flags to one view, the layer container handed in by the system UI
 * plugin. showImmediately and hideImmediately call their runnables' run directly on the calling
 * thread instead of posting them to the handler. The other contract methods are empty or return
 * fixed values.
 */
package com.youku.player2.plugin.systemui;

import android.os.Handler;
import android.view.View;

import com.youku.oneplayer.view.BasePresenter;

public class SystemUiView implements SystemUiContract{

    View view;
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(null);
            // Low profile, layout stable, fullscreen and hide-navigation together hide both the
            // status bar and the navigation bar while keeping the layout size stable.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(null);
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag the hide path set.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    };

    public SystemUiView(View view){
        this.view = view;
        // With fitsSystemWindows on, the view pads its content for the system bars while they are
        // visible.
        this.view.setFitsSystemWindows(true);
    }

    public void showImmediately() {
        showRunnable.run();
    }

    public void hideImmediately() {
        hideRunnable.run();
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void show() {

    }

    @Override
    public void inflate() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isInflated() {
        return false;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Throws ClassCastException unless the presenter is a SystemUiPresenter.
        bindPresenter((SystemUiPresenter)presenter);
    }

    public void bindPresenter(SystemUiPresenter systemUiPresenter) {

    }
}
