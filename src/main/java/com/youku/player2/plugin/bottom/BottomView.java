/*
 * Shows a lazily inflated bottom bar with a seek bar, elapsed and total time texts, a play button
 * and a screen-mode button. The seek bar works in whole seconds, while every value exchanged with
 * the plugin is in milliseconds, so values are divided by 1000 on the way in and multiplied by
 * 1000 on the way out. Each update method does nothing until the layout is inflated, because the
 * child views are only looked up in onInflate. Clicks and seek-bar drags are forwarded to the
 * BottomPlugin given to setController, so that must be set before the user can interact.
 */
package com.youku.player2.plugin.bottom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class BottomView extends LazyInflatedView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView positionText;
    private TextView totalTimeText;
    private ImageView playButton;
    private View screenView;
    private BottomPlugin controller;

    public BottomView(Context context, ILMLayerManager<ViewGroup> host, String layer) {
        super(context, host, layer, R.layout.small_player_bottom_view);
    }

    public void updateProgress(int progress) {
        if (!isInflated()) {
            return;
        }
        if (userSeeking) {
            return;
        }
        // Example: 83500 ms sets the bar to 83 and the text to 01:23.
        seekBar.setProgress(progress / 1000);
        positionText.setText(formatTime(progress));
    }

    private boolean userSeeking;

    public void setDuration(int duration) {
        if (!isInflated()) {
            return;
        }
        // Example: 125000 ms gives a maximum of 125 seconds and the text 02:05.
        seekBar.setMax(duration / 1000);
        totalTimeText.setText(formatTime(duration));
    }

    public void setController(BottomPlugin controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Compares identity against the two views wired in onInflate; clicks from any other view
        // are ignored.
        if (v == playButton) {
            controller.onPlayPauseClick();
        } else if (v == screenView) {
            controller.onScreenModeClick();
        }
    }

    @Override
    protected void onInflate(View root) {
        // Every child field is null until this runs, which is why the update methods check
        // isInflated first.
        seekBar = root.findViewById(R.id.venvy_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        positionText = root.findViewById(R.id.venvy_position_text);
        totalTimeText = root.findViewById(R.id.venvy_total_time);
        playButton = root.findViewById(R.id.player_btn);
        screenView = root.findViewById(R.id.venvy_screen);
        playButton.setOnClickListener(this);
        screenView.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made from updateProgress also arrive here with fromUser false and are
        // ignored, so only drags post seek events.
        if (fromUser) {
            positionText.setText(formatTime(progress * 1000));
            controller.seekFromBar(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The thumb position is converted back to milliseconds before the gesture seek begins.
        controller.beginGestureSeek(seekBar.getProgress() * 1000);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.endGestureSeek(seekBar.getProgress() * 1000);
    }

    public void setBufferProgress(int percent) {
        if (!isInflated()) {
            return;
        }
        // The buffered share of the maximum, truncated by integer math; for example, a maximum of
        // 200 at 45 percent gives 90.
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }

    /**
     * Formats milliseconds as MM:SS without folding minutes into hours, so 3725000 ms gives 62:05,
     * and 100 or more minutes print three digits.
     */
    public static String formatTime(long time) {
        time = time / 1000; // milliseconds to seconds
        long sec;
        StringBuffer formatter = new StringBuffer();
        // sec first holds the whole minutes and is then reused for the leftover seconds.
        sec = time / 60;
        time = time - sec * 60;
        if (sec < 10) {
            formatter.append('0');
        }
        formatter.append(sec);
        formatter.append(':');
        sec = time;
        if (sec < 10) {
            formatter.append('0');
        }
        formatter.append(sec);
        return formatter.toString();
    }

    public void showPauseIcon() {
        if (!isInflated()) {
            return;
        }
        playButton.setBackgroundResource(R.drawable.play_control_pause);
    }

    public void showPlayIcon() {
        if (!isInflated()) {
            return;
        }
        playButton.setBackgroundResource(R.drawable.play_control_start);
    }

}
