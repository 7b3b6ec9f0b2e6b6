/*
 * Compound seek bar inflated from view_duo_seekbar, made of a SeekBar between a current-time label
 * and a total-time label. The player pushes in the duration, buffer percent and position. While
 * the user drags, the tracking flag keeps setProgress from moving the thumb, and on release the
 * chosen progress goes to the PlayerSeekBarListener. The current-time label follows every progress
 * change, whether it comes from the player or from a drag.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.ui.utils.FormatUtils;

public class DuoSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface PlayerSeekBarListener {
        public void seekTo(int progress);
    }

    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private Context context;

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch, which is the span during which
     * setProgress is skipped.
     */
    private boolean tracking = false;
    private boolean showBuffer = true;

    private DuoSeekBar.PlayerSeekBarListener listener = null;

    public DuoSeekBar(Context context) {
        this(context, null);
    }

    private void initViews(AttributeSet attrs) {
        currentTimeView = (TextView) findViewById(R.id.current);
        totalTimeView = (TextView) findViewById(R.id.total);
        seekBar = (SeekBar) findViewById(R.id.seek_progress);
        seekBar.setOnSeekBarChangeListener(this);

    }

    public void setDuration(int duration) {
        totalTimeView.setText(FormatUtils.formatDuration(duration));
        // The max is the duration itself, so position, progress and seek values all share its
        // unit.
        seekBar.setMax(duration);
    }

    public void setBufferProgress(int percent) {
        if (showBuffer) {
            // Scales a percent to the bar's range, multiplying first so integer division does not
            // lose it: max 200000 at 25 percent gives 50000. The product is computed in int.
            seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
        } else {
            seekBar.setSecondaryProgress(0);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentTimeView.setText(FormatUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            // The seek is sent once, on release, not on every drag step; tracking is cleared
            // afterwards so player updates resume.
            listener.seekTo(seekBar.getProgress());
        }
        tracking = false;
    }

    public void setPlayerSeekBarListener(DuoSeekBar.PlayerSeekBarListener listener) {
        this.listener = listener;
    }

    public DuoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly, so initViews
        // can find them by id.
        inflate(context, R.layout.view_duo_seekbar, this);
        this.initViews(attrs);

    }

    public void onPlayStateChanged(PlayState playState) {
    }

    private void resetProgress() {
        // Sets progress before max, so the thumb is at 0 when the range collapses; the total label
        // then shows the placeholder string.
        seekBar.setProgress(0);
        seekBar.setMax(0);
        totalTimeView.setText(R.string.ayp_null_time);
    }

    public void setProgress(int position) {
        if (!tracking) {
            int progress = position;
            seekBar.setProgress(progress);
        }
    }
}
