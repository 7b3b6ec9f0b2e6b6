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

/**
 * JzvdStd view that forwards selected player events to an optional ProgressListener. Each override
 * calls super first, so the base player finishes its own handling before the listener hears of it.
 */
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
    public void a(int width, int height) {
        super.a(width, height);
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void x() {
        super.x();
    }

    @Override
    public void v() {
        super.v();

    }

    @Override
    public void D() {
        super.D();
        Log.i("JZVD", "startVideo");
        // The listener is null until setUiListener is called, so every notification checks for
        // null first.
        if (uiListener != null)
            uiListener.onStart();
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void a(int progress, long position, long duration) {
        super.a(progress, position, duration);
        if (uiListener != null) {
            // Only the percentage is forwarded. The position and duration are not passed to the
            // listener.
            uiListener.onProgress(progress);
        }
    }

    @Override
    public void b(final int position, int duration) {
        super.b(position, duration);
    }

    @Override
    public void c() {
        super.c();
        // onStop goes out after super.c() returns, so the listener sees the base player's state
        // after that call.
        if (uiListener != null)
            uiListener.onStop();
    }

    @Override
    public void r() {
        super.r();
        Log.i("JZVD", "Auto complete");
        if (uiListener != null)
            uiListener.onPrepared();
    }

    @Override
    public void G() {
        super.G();

    }

    @Override
    public void M() {
        super.M();

    }

    @Override
    public void F() {
        super.F();

    }

    @Override
    public void J() {
        super.J();

    }

    @Override
    public void L() {
        super.L();

    }

    @Override
    public void K() {
        super.K();

    }

    @Override
    public void I() {
        super.I();

    }

    @Override
    public void H() {
        super.H();

    }

    @Override
    public void s() {
        super.s();

    }

    @Override
    public void u() {
        super.u();
        if (uiListener != null)
            uiListener.onExit();
    }

    @Override
    public void m() {
        super.m();
        Log.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void n() {
        super.n();
        Log.i("JZVD", "quit Fullscreen");
    }

    @Override
    public void a(float value) {
        super.a(value);
        Log.i("JZVD", "auto Fullscreen");
    }

    @Override
    public void Q() {
        super.Q();
        Log.i("JZVD", "click blank");
    }

    @Override
    public void onClick(final View v) {
        // The base class handles the click first. This override only logs, keyed by view id, and
        // never changes what the click does.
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
        // The result of super.onTouch is discarded, and this method always returns false.
        super.onTouch(v, event);
        if (v.getId() == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Both logs can fire on the same ACTION_UP if both flags are set.
                if(E) {
                    Log.i("JZVD", "Touch screen seek position");
                }
                if(D) {
                    Log.i("JZVD", "Touch screen change volume");
                }
            }
        }
        return false;
    }

    /**
     * Holds a single listener, and a later setUiListener call replaces it. Passing null stops all
     * notifications.
     */
    private ProgressListener uiListener;
    public void setUiListener(ProgressListener listener){
        uiListener = listener;
    }
}
