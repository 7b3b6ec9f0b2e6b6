/*
 * Receives player callbacks and mirrors them in the small play panel: title and artist on a
 * switch, a zeroed time text and bar on stop or track change, and a download bar drawn as
 * secondary progress. bind must run first, because it finds the views and attaches this object as
 * the seek-bar and button listener. onProgress and onBuffer work as a pair: the first records the
 * file length, the second the downloaded length, and only the second redraws.
 */
package com.melnodex.oldboy.ui.controller;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.MediaEvents;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.ui.widget.DuoImageView;

public class PlayControlPanel implements MediaEvents.PlayerCallback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "FrgPlayCtrl";
    private TextView titleText;
    private TextView artistText;
    private TextView timeText;

    private DuoImageView prevButton;
    private DuoImageView nextButton;
    private SeekBar seekBar;
    private CommonBean currentSong;

    private long totalDuration;
    private long currentPosition;
    private boolean seeking;
    /**
     * The seek bar runs from 0 to this value, so every progress shown is scaled to 200 steps.
     */
    private final int maxProgress = 200;
    private boolean active = false;

    /**
     * Attaches this panel as the click listener when the view exists; a missing id returns null
     * with no listener attached.
     */
    private DuoImageView findImageButton(View view, int id) {
        DuoImageView button = (DuoImageView) view.findViewById(id);
        if (button != null) {
            button.setOnClickListener(this);
        }
        return button;
    }

    /**
     * Binds the panel's views inside the title fragment's root (the inflated play_ctr_panel).
     */
    public void bind(View root) {
        titleText = (TextView) root.findViewById(R.id.play_panel_title);
        artistText = (TextView) root.findViewById(R.id.play_panel_artist);
        timeText = (TextView) root.findViewById(R.id.play_panel_time);
        prevButton = findImageButton(root, R.id.play_panel_prev);
        nextButton = findImageButton(root, R.id.play_panel_next);
        seekBar = (SeekBar) root.findViewById(R.id.play_panel_seekbar);
        seekBar.setMax(maxProgress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStatusChanged(boolean local, int state, int type, int subType) {
    }

    /**
     * Can run before bind, since the seek bar is checked for null.
     */
    private void resetProgress() {
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        ViewUtils.setTextSafe(timeText, "00:00 | 00:00");
    }

    private long fileLength = 0;
    private long downloadedLength = 0;

    /**
     * The secondary progress shows how much of the audio file is downloaded, on the 200 scale.
     */
    public void updateSecondaryProgress(long fileLength, long downloadedLength) {
        this.fileLength = fileLength;
        this.downloadedLength = downloadedLength;
        int progress;
        // An unknown file length gives 0, and a file downloaded whole fills the bar to 200.
        if (this.fileLength > 0 && this.downloadedLength >= 0) {
            if (this.fileLength == this.downloadedLength) {
                progress = maxProgress;
            } else {
                // Multiplying before dividing keeps the long math exact: 1,000,000 of 4,000,000
                // gives 200,000,000 / 4,000,000 = 50.
                progress = (int) (this.downloadedLength * maxProgress / this.fileLength);
            }
        } else {
            progress = 0;
        }
        // seekBar is used without a check, so bind must have run before any buffer report arrives.
        seekBar.setSecondaryProgress(progress);
    }

    public void updateProgress(long curProgress, long maxProgress) {
    }

    @Override
    public void onBuffer(boolean local, long buffer) {
        // The player reports the downloaded length here; onProgress stored the file length.
        updateSecondaryProgress(fileLength, buffer);
    }

    @Override
    public void onProgress(boolean local, long progress) {
        // The player reports the file length here. Only recorded; the bar is not redrawn here.
        fileLength = progress;
    }

    @Override
    public void onDuration(boolean local, long duration) {
        // The reported duration is passed on together with the last stored position.
        updateProgress(currentPosition, duration);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onSwitch(boolean isLocal, CommonBean bean) {
        // Needs bind and a non-null bean; the time text goes back to zero for the new item.
        titleText.setText(bean.mName);
        artistText.setText(bean.mArtist);
        timeText.setText("00:00" + " | " + "00:00");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        resetProgress();
    }

    @Override
    public void onMute(boolean pause) {
        // The flag is inverted before it is passed to updatePlayButton.
        updatePlayButton(!pause);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Broadcasts a seek request with local set to false and the position as pos, sent through the
     * MainActivity.Instance context.
     */
    private void sendSeekBroadcast(int pos) {
        Intent intent = new Intent("melnodex.child.story.seek");
        intent.putExtra("local", false);
        intent.putExtra("pos", pos);
        MainActivity.Instance.sendBroadcast(intent);
    }

    public void seekTo(int pos) {
    }

    @Override
    public void onSeek(boolean local, long progress) {
        // Only stores the position; nothing is redrawn.
        currentPosition = progress;
    }

    @Override
    public void onMusicChanged(boolean isLocal, CommonBean bean) {
        resetProgress();
    }

    @Override
    public void onClick(View v) {

    }

    public void release() {

    }

    public void showLoading(boolean loading) {

    }

    @Override
    public void onLoading(boolean loading) {
    }

    public void handleClick(View v) {
    }

    private void updatePlayButton(boolean pause) {
    }

    private void updateTitle() {
    }

    @Override
    public void onStoryInfo(CommonBean song, long curProgress, long duration,
                                  long playtime, long bufferduration, boolean stopped, boolean loop) {
        // Keeps the reported item, position and total length, then passes the stopped flag to
        // updatePlayButton.
        currentSong = song;
        currentPosition = curProgress;
        totalDuration = duration;
        updatePlayButton(stopped);
        updateTitle();
    }

}
