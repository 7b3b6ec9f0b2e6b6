/*
 * Extends the JzvdStd video view with the standard layout and logs UI actions under the tag JZVD.
 * It forwards start, progress, completion, auto-completion and back clicks to an optional
 * ProgressListener. Each override runs the base behaviour first and only then logs or notifies, so
 * the listener sees the state the base class has left. Without a listener set through
 * setUiListener, only the base behaviour and the logging take place.
 */
package com.melnodex.oldboy.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.video.playback.ProgressListener;

public class SimpleMvPlayer extends JzvdStd {
    public SimpleMvPlayer(Context context) {
        super(context);
    }

    public SimpleMvPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }



    @Override
    public void startVideo() {
        // The base class starts the video before onPlayStart is sent.
        super.startVideo();
        Log.i("JZVD", "startVideo");
        if (uiListener != null)
            uiListener.onPlayStart();
    }


    @Override
    public void onProgress(int progress, long position, long duration) {
        // Only the progress value reaches the listener; position and duration stay with the base
        // class.
        super.onProgress(progress, position, duration);
        if (uiListener != null) {
            uiListener.onProgress(progress);
        }
    }

    @Override
    public void onInfo(final int position, int duration) {
        super.onInfo(position, duration);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // onPlayComplete goes out after super.onCompletion() returns, so the listener sees the base player's state
        // after that call.
        if (uiListener != null)
            uiListener.onPlayComplete();
    }

    @Override
    public void onStateAutoComplete() {
        // Auto-completion is passed to the listener through onPrepared, not onPlayComplete.
        super.onStateAutoComplete();
        Log.i("JZVD", "Auto complete");
        if (uiListener != null)
            uiListener.onPrepared();
    }










    @Override
    protected void clickBack() {
        super.clickBack();
        if (uiListener != null)
            uiListener.onBackClick();
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        Log.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        Log.i("JZVD", "quit Fullscreen");
    }

    @Override
    public void autoFullscreen(float value) {
        super.autoFullscreen(value);
        Log.i("JZVD", "auto Fullscreen");
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
    }

    @Override
    public void onClick(final View v) {
        // The base class handles the click. This override only adds a log line for the fullscreen
        // and start buttons, and other ids are left to the base.
        super.onClick(v);
        final int i = v.getId();
        if (i == R.id.fullscreen) {
            Log.i("JZVD", "onClick: fullscreen button");
        } else if (i == R.id.start) {
            Log.i("JZVD", "onClick: start button");
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.i("JZVD", "Seek position ");
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // The base handler's result is discarded, and false is returned in every case.
        super.onTouch(v, event);
        if (v.getId() == R.id.surface_container) {
            // On finger release over the surface, the base class's mChangePosition and
            // mChangeVolume flags tell whether the gesture was a seek or a volume change. Both
            // lines can be logged for one event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if(mChangePosition) {
                    Log.i("JZVD", "Touch screen seek position");
                }
                if(mChangeVolume) {
                    Log.i("JZVD", "Touch screen change volume");
                }
            }
        }
        return false;
    }

    /**
     * Optional; while it is null, every listener notification is skipped.
     */
    private ProgressListener uiListener;
    public void setUiListener(ProgressListener listener){
        uiListener = listener;
    }
}
