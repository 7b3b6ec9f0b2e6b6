/*
 * Renders the bottom control bar: a seek bar, current and total time labels, a play/pause button
 * and a full-screen button, forwarding taps and drags to a SmallControlPlugin. Positions arrive in
 * milliseconds but the seek bar counts whole seconds, so values are divided by 1000 on the way in
 * and multiplied by 1000 on the way out. Setters do nothing until the layout is inflated.
 * onInflate reads plugin extras, so setPlugin must come first.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.player.R;
import com.youku.kubus.Event;
import com.youku.oneplayer.view.LazyInflatedView;

public class PlayerReadyView extends LazyInflatedView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    SmallControlPlugin plugin;

    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView playButton;
    private ImageView fullscreenButton;

    public PlayerReadyView(Context mContext, ILMLayerManager<ViewGroup> layerManager, String layer) {
        super(mContext, layerManager, layer, R.layout.ycloud_layout_player_ready);
    }

    public void showSmallScreenIcon() {
        if (isInflated()) {
            fullscreenButton.setImageResource(R.drawable.ycloud_icon_smallscreen);
        }
    }

    public void showPlayIcon() {
        if (isInflated()) {
            playButton.setImageResource(R.drawable.ycloud_icon_play);
        }
    }

    public void showFullScreenIcon() {
        if (isInflated()) {
            fullscreenButton.setImageResource(R.drawable.ycloud_icon_fullscreen);
        }
    }

    public void showPauseIcon() {
        if (isInflated()) {
            playButton.setImageResource(R.drawable.ycloud_icon_pause);
        }
    }

    /**
     * For a position of 90500 ms the bar moves to 90 and the label reads 01:30, because the
     * fractional second is dropped.
     */
    public void setProgress(int position) {
        if (isInflated()) {
            progressBar.setProgress(position / 1000);
            currentTimeText.setText(formatTime(position));
        }
    }

    public void setDuration(int duration) {
        if (isInflated()) {
            progressBar.setMax(duration / 1000);
            totalTimeText.setText(formatTime(duration));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view to the stored references. Any other view falls
        // through with no effect.
        if (v == playButton) {
            plugin.onPlayPauseClick();
        } else if (v == fullscreenButton) {
            plugin.toggleScreenMode();
        }
    }

    @Override
    protected void onInflate(View rootView) {
        progressBar = (SeekBar) rootView.findViewById(R.id.sb_player_progress);
        progressBar.setOnSeekBarChangeListener(this);

        currentTimeText = (TextView) rootView.findViewById(R.id.txt_player_ctime);
        totalTimeText = (TextView) rootView.findViewById(R.id.txt_player_ttime);
        playButton = (ImageView) rootView.findViewById(R.id.btn_player_play);
        fullscreenButton = (ImageView) rootView.findViewById(R.id.btn_player_fullscreen);

        playButton.setOnClickListener(this);
        // the DLNA button opens the DLNA plugin's device picker
        rootView.findViewById(R.id.btn_player_dlna).setOnClickListener(v -> plugin.getPlayerContext().getEventBus()
                .post(new Event("kubus://dlna/notification/request_dlna_show_small")));

        updateFullScreenButton();
    }

    public void updateFullScreenButton() {
        if (!isInflated()) {
            return;
        }

        // Defaults to visible when the extras lack the key, and INVISIBLE keeps the button's
        // layout space.
        if (plugin.getPlayerContext().getExtras().getBoolean("fullScreenButtonVisibility", true)) {
            fullscreenButton.setVisibility(View.VISIBLE);
            fullscreenButton.setOnClickListener(new ControlFullScreenClickListener(this));
        } else {
            fullscreenButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setOnClickListener(null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set through setProgress reports fromUser as false, so
        // position updates do not feed back into seeks.
        if (fromUser) {
            currentTimeText.setText(formatTime(progress * 1000));

            plugin.seekFromBar(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The drag's start and end positions are reported in milliseconds and bracket the
        // per-change seekFromBar calls.
        plugin.beginGestureSeek(seekBar.getProgress() * 1000);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        plugin.endGestureSeek(seekBar.getProgress() * 1000);
    }

    public void setPlugin(SmallControlPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Minutes are not wrapped into hours: 3725000 ms gives 3725 s, which is 62 minutes and 5
     * seconds, so the result is "62:05". Both fields are zero-padded to at least two digits.
     */
    public static String formatTime(long time) {
        StringBuffer sb = new StringBuffer();

        long seconds = time / 1000;
        long minutes = seconds / 60;
        seconds = seconds - minutes * 60;

        if (minutes < 10) {
            sb.append("0");
        }

        sb.append(minutes);
        sb.append(":");

        if (seconds < 10) {
            sb.append("0");
        }

        sb.append(seconds);

        return sb.toString();
    }
}
