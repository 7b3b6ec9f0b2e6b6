/*
 * Wraps a CirclePlayView and a ProgressBar inflated from a layout, and forwards each
 * PlaybackControl call to the inner view. showLoading hides the view and shows the spinner. Error,
 * stop, pause, play and setProgress hide the spinner, show the view again and then pass the call
 * on, so a loading state ends as soon as any of them is reported. Reset and setDuration leave
 * visibility alone.
 */
package com.melnodex.oldboy.ui.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.R;

public class CirclePlay extends RelativeLayout implements PlaybackControl {
    private CirclePlayView playView;
    private ProgressBar progressBar;

    public CirclePlay(Context context) {
        this(context, null);
    }

    public CirclePlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this group before initViews looks the children up by
        // id; otherwise both fields stay null.
        View.inflate(context, R.layout.view_circle_play, this);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        playView = (CirclePlayView) findViewById(R.id.mPlayView);
        progressBar = (ProgressBar) findViewById(R.id.mProgress);
    }

    @Override
    public void reset() {
        playView.reset();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        playView.setVisibility(GONE);
    }

    @Override
    public void error() {
        progressBar.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
        playView.error();
    }

    @Override
    public void stop() {
        progressBar.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
        playView.stop();
    }

    @Override
    public void pause() {
        progressBar.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
        playView.pause();
    }

    @Override
    public void play() {
        progressBar.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
        playView.play();
    }

    /**
     * Changes only the stored total on the inner view, which does not redraw for it; the new value
     * shows on the next progress or state call.
     */
    @Override
    public void setDuration(long duration) {
        playView.setDuration(duration);
    }

    @Override
    public void setProgress(long progress) {
        progressBar.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
        playView.setProgress(progress);
    }
}
