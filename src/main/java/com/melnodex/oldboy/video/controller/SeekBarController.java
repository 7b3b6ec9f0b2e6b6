/*
 * Binds the bottom seek bar and its time labels, keeps the current-time label in step with the
 * bar, and forwards a user drag to a SeekBarListener as onSeekStart followed by seekTo with the
 * dropped position. While a drag is in progress, setProgress calls from playback are ignored so
 * they do not move the thumb under the user. Progress and max use the unit given to setDuration,
 * while buffer input is a percent scaled to that max.
 */
package com.melnodex.oldboy.video.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.ui.utils.ViewHolder;

public class SeekBarController implements SeekBar.OnSeekBarChangeListener {
    private Context context;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean tracking = false;
    private int bufferProgress;
    private boolean showBuffer = true;

    private SeekBarListener listener = null;

    public SeekBarController(Activity activity, ViewHolder viewHolder) {
        context = activity;
        bindViews(viewHolder);
    }

    private void bindViews(ViewHolder viewHolder) {
        currentTimeText = (TextView) viewHolder.findView(R.id.current);
        totalTimeText = (TextView) viewHolder.findView(R.id.total);
        seekBar = (SeekBar) viewHolder
                .findView(R.id.bottom_seek_progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Returns the bar to empty and the total label to its placeholder text.
     */
    private void resetProgress() {
        seekBar.setProgress(0);
        seekBar.setMax(0);
        totalTimeText.setText(R.string.ayp_null_time);
    }

    public void setDuration(int duration) {
        totalTimeText.setText(FormatUtils.formatDuration(duration));
        seekBar.setMax(duration);
    }

    public void setBufferProgress(int percent) {
        bufferProgress = percent;
        if (showBuffer) {
            // Scaled to max, e.g. 40 percent of 120000 is 48000; before setDuration the max is 0,
            // so the result is 0.
            seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
        } else {
            seekBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Runs for both programmatic and user changes, so the label follows the thumb during a
        // drag.
        currentTimeText.setText(FormatUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        if (listener != null) {
            listener.onSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {//拖动进度条后，才触发该方法
        if (listener != null) {
            listener.seekTo(seekBar.getProgress());
        }
        tracking = false;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int currentPosition) {
        if (!tracking) {//如果是拖动调整进度条时，本次自动调整不进行setProgress
            seekBar.setProgress(currentPosition);
        }
    }

    public boolean isBufferComplete() {
        // A value of 0 counts as complete as well as 100.
        return bufferProgress == 100 || bufferProgress == 0;
    }

    public void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public int getBufferProgress() {
        return seekBar.getSecondaryProgress();
    }

    public interface SeekBarListener {
        void seekTo(int time);

        void onSeekStart();
    }
}
