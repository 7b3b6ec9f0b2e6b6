/*
 * Provides a lighter PlayerView that inflates a plugin layout, passes buffer, position and
 * duration to a DuoSeekBar, and sends that bar's seek requests back to the player. Playback states
 * switch between the control layout and an end layout with a finished or failed message. While
 * buffering, they also swap the play button for a loading bar. Tapping the panel shows or hides
 * the controls container, tracked in controlsVisible. Full-screen changes go through the player,
 * and setFullscreen resizes the play button and loading bar and shows the title only in full
 * screen.
 */
package com.melnodex.oldboy.video.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.ui.widget.DuoSeekBar;
import com.melnodex.oldboy.video.playback.MediaControl;
import com.melnodex.oldboy.video.playback.PlayerView;
import com.melnodex.ui.utils.ViewHolder;

public class SimplePlayerControls implements PlayerView, View.OnClickListener,
        DuoSeekBar.PlayerSeekBarListener {
    private MediaControl player;
    private Activity activity;
    private FrameLayout rootView;
    private ImageView playPauseButton;
    private DuoSeekBar seekBar;
    private TextView titleText;
    private ProgressBar loadingBar;
    private ImageView fullscreenButton;
    private View controlsContainer;
    /**
     * Starts false; PREPAREING hides the container without resetting this flag, so if it was true,
     * the next panel tap sets it false and the container stays hidden until another tap.
     */
    private boolean controlsVisible = false;
    private TextView endMessageText;
    private LinearLayout replayButton;
    private View endLayout, controlsLayout;

    /**
     * Views are built only when both arguments are non-null; otherwise rootView and the view
     * fields stay null.
     */
    public SimplePlayerControls(Activity activity, MediaControl player) {
        this.activity = activity;
        this.player = player;
        if (this.activity != null && player != null) {
            initView();
        }
    }

    private void initView() {
        rootView = (FrameLayout) activity.getLayoutInflater().inflate(
                R.layout.view_simple_mv_plugin, null);
        ViewHolder viewHolder = new ViewHolder(rootView);
        controlsContainer = viewHolder.findView(R.id.controls_container);

        View panel = viewHolder.findView(R.id.panel);
        panel.setOnClickListener(this);

        titleText = (TextView) viewHolder.findView(R.id.video_title);
        // The title starts hidden and is shown by setFullscreen(true).
        titleText.setVisibility(View.GONE);
        loadingBar = (ProgressBar) viewHolder.findView(R.id.progress);

        seekBar = (DuoSeekBar) viewHolder
                .findView(R.id.player_seekbar);
        seekBar.setPlayerSeekBarListener(this);
        playPauseButton = (ImageView) viewHolder
                .findView(R.id.play_pause_button);
        playPauseButton.setOnClickListener(this);

        fullscreenButton = (ImageView) viewHolder
                .findView(R.id.fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        controlsLayout = viewHolder.findView(R.id.layout_ctrl);
        endLayout = viewHolder.findView(R.id.layout_end);
        replayButton = (LinearLayout)viewHolder.findView(R.id.btn_replay);
        replayButton.setOnClickListener(this);
        viewHolder.findView(R.id.back_iv).setOnClickListener(this);
        viewHolder.findView(R.id.end_back_iv).setOnClickListener(this);
        endMessageText = (TextView) viewHolder.findView(R.id.end_msg_tv);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onCacheProgress(int percent) {
        if (seekBar != null) {
            seekBar.setBufferProgress(percent);
        }
    }

    @Override
    public void onPlayPositionUpdate(int currentPosition) {
        if (seekBar != null) {
            seekBar.setProgress(currentPosition);
        }
    }

    @Override
    public MediaControl getPlayer() {
        return player;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_button:
                if (player != null) {
                    // The icon is chosen from isPlaying() before prepare(): a playing player gets
                    // the play icon, a stopped one the pause icon.
                    if (player.isPlaying()) {
                        playPauseButton
                                .setImageResource(R.drawable.jz_click_play_selector);
                    } else {
                        playPauseButton
                                .setImageResource(R.drawable.jz_click_pause_selector);
                    }
                    player.prepare();
                }
                break;
            case R.id.fullscreen_button:
                // The button icon follows the new mode: shrink once in full screen, enlarge once
                // out of it.
                if (player.isFullScreen()) {
                    player.exitFullScreen();
                    fullscreenButton
                            .setImageResource(R.drawable.jz_enlarge);
                } else {
                    player.enterFullScreen();
                    fullscreenButton
                            .setImageResource(R.drawable.jz_shrink);
                }
                break;
            case R.id.panel:
                controlsVisible = !controlsVisible;
                controlsContainer.setVisibility(controlsVisible ? View.VISIBLE
                        : View.GONE);
                break;
            case R.id.btn_replay:
                if (player != null) {
                    player.pause();
                }
                break;
            case R.id.back_iv:
            case R.id.end_back_iv:
                if (player != null) {
                    player.resume();
                }
                break;
        }
    }

    /**
     * Called by the DuoSeekBar listener with the position the user picked; nothing happens when no
     * player is set.
     */
    @Override
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void setPlayer(MediaControl player) {
        this.player = player;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        titleText.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        // The dimension is truncated to whole pixels, and the play button and loading bar both
        // take it as width and height.
        int dis = (int) (fullscreen ? activity.getResources().getDimension(R.dimen.play_button_w_h_fullscreen) : activity.getResources()
                .getDimension(R.dimen.play_button_w_h_normal));

        // Writes into the views' existing LayoutParams objects rather than assigning new ones.
        ViewGroup.LayoutParams params = playPauseButton.getLayoutParams();
        params.height = dis;
        params.width = dis;

        params = loadingBar.getLayoutParams();
        params.height = dis;
        params.width = dis;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setDuration(int duration) {
        if (seekBar != null) {
            seekBar.setDuration(duration);
        }
    }

    @Override
    public int getProgress() {
        // Always 0, since this class keeps no position of its own.
        return 0;
    }

    @Override
    public void onPlayStateChanged(PlayState playState) {
        switch (playState) {
            // Preparing clears the end layout and collapses the controls container while showing
            // the control layout.
            case PREPAREING:
                endLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                controlsContainer.setVisibility(View.GONE);
                break;
            // Buffering swaps the play button for the loading bar, and PLAYING swaps them back.
            case BUFFERING:
                loadingBar.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.GONE);
                break;
            // PREPARED changes neither the loading bar nor the play button.
            case PREPARED:
                endLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                break;
            // Completion and error both leave full screen first, then show the end layout; they
            // differ only in the message text.
            case COMPLETED:
                if (player != null) {
                    if (player.isFullScreen()) {
                        player.exitFullScreen();
                    }
                }
                endLayout.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                endMessageText.setText("播放完成");
                break;
            case PLAYING:
                loadingBar.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton
                        .setImageResource(R.drawable.jz_click_pause_selector);
                break;
            case ERROR:
                if (player != null) {
                    if (player.isFullScreen()) {
                        player.exitFullScreen();
                    }
                }
                endLayout.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                endMessageText.setText("播放失败");
                break;
        }
    }

    @Override
    public void setVisible(boolean show) {
    }

    @Override
    public void onStop() {
    }

}
