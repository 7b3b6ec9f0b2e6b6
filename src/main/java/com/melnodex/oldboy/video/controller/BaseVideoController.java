/*
 * Binds a video control layout (start button, seek bar, time labels) to a VideoPlayer and keeps it
 * in sync. show starts a self-rescheduling progress task that refreshes the bar and times about
 * once per second while playing, and it can also post a hide task; hideController stops the
 * refresh. Views are bound either from this view after XML inflation or from a layout that
 * createView inflates from getLayoutId. SeekBarListener shares the seeking flag and progressTask
 * so refreshes pause during a drag. progressTask calls the player, so setVideoPlayer should come
 * before show.
 */
package com.melnodex.oldboy.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.video.playback.VideoControl;
import com.melnodex.oldboy.video.playback.VideoPlayer;

import java.util.Formatter;
import java.util.Locale;

public abstract class BaseVideoController extends FrameLayout implements VideoControl {
    private static final int HIDE_DELAY_MS = 3000;
    /**
     * Posted by show after its timeout; when it runs, it stops the progress refresh through
     * hideController.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };
    private View rootView;

    /**
     * Package-visible so SeekBarListener can read the duration and seek the player.
     */
    VideoPlayer videoPlayer;
    /**
     * Reschedules for the next whole second of playback: at position 2300 ms the delay is 1000 -
     * 300 = 700 ms. It stops reposting during a drag, after hideController, or when playback is
     * paused.
     */
    final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            if (!seeking && progressScheduled && videoPlayer.isPlaying()) {
                postDelayed(progressTask, 1000 - (pos % 1000));
            }
        }
    };
    /**
     * Kept for inflating the layout in createView and for reading resources in bindViews.
     */
    private Context context;
    /**
     * True while the user drags the seek bar. During a drag updateProgress returns 0 without
     * touching views, and progressTask stops reposting.
     */
    boolean seeking = false;


    public BaseVideoController(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // rootView is this view unless createView replaced it, so children inflated from XML get
        // bound here.
        if(rootView != null)
            bindViews(rootView);
    }

    public void setVideoPlayer(VideoPlayer vp) {
        videoPlayer = vp;
    }

    public abstract int getLayoutId();

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private ImageButton startButton;

    private final View.OnClickListener clickListener = new ClickListener(this);
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

    private TextView totalTimeView;
    TextView currentTimeView;
    private ProgressBar progressBar;
    private ImageView thumbView;
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;

    final void resetPlayer() {
        videoPlayer.prepare();
        updatePlayButton();
    }

    /**
     * Returns the position in ms, or 0 when there is no player or a drag is in progress. The bar's
     * max is 1000, so progress is per mille of duration: 30000 of 120000 ms gives 250.
     */
    final int updateProgress() {
        if (videoPlayer == null || seeking) {
            return 0;
        }
        int pos = videoPlayer.getPlayProgress();
        int duration = videoPlayer.getDuration();
        if (progressBar != null) {
            // A zero or negative duration leaves the bar as it is and avoids dividing by zero.
            if (duration > 0) {
                // use long to avoid overflow
                long pro = 1000L * pos / duration;
                progressBar.setProgress((int) pro);
            }
        }
        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(pos));

        return pos;
    }


    /**
     * Hides the start button while the player plays and shows it otherwise; it does nothing when
     * no start button was bound.
     */
    private void updatePlayButton() {
        boolean isPlaying;
        if (rootView != null && startButton != null) {
            isPlaying = videoPlayer.isPlaying();
            if (isPlaying) {
                startButton.setImageResource(R.drawable.icon_mv_post_data_start);
                startButton.setVisibility(View.GONE);
            } else {
                startButton.setImageResource(R.drawable.icon_mv_post_data_start);
                startButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels the pending refresh and clears the flag that progressTask checks before reposting
     * itself.
     */
    public void hideController() {
        if (progressScheduled) {
            removeCallbacks(progressTask);
            progressScheduled = false;
        }
    }

    /**
     * Set by show and cleared by hideController.
     */
    private boolean progressScheduled;

    public boolean isProgressScheduled() {
        return progressScheduled;
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Starting with this view lets onFinishInflate bind children declared in XML.
        rootView = this;
    }

    /**
     * Inflates without a parent, binds the new views and makes that layout the rootView. The
     * caller must attach the returned view to show it.
     */
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(getLayoutId(), null);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Truncates to whole seconds and uses h:mm:ss only from one hour up: 3725000 ms gives 1:02:05,
     * and 65000 ms gives 01:05. bindViews must have run first, because it creates the builder.
     */
    final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends into timeBuilder, so clearing it keeps earlier results out of this
        // one.
        timeBuilder.setLength(0);

        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                .toString() : timeFormatter.format("%02d:%02d", minutes, seconds)
                .toString();
    }

    /**
     * Any id missing from the layout leaves its field null; updateProgress and updatePlayButton
     * skip null views.
     */
    private void bindViews(View target) {
        android.content.res.Resources resources = context.getResources();

        thumbView = (ImageView) target.findViewById(R.id.thumb);

        startButton = (ImageButton) target.findViewById(R.id.start);

        if (startButton != null) {
            startButton.requestFocus();
            startButton.setOnClickListener(clickListener);
        }

        progressBar = (ProgressBar) target.findViewById(R.id.bottom_seek_progress);

        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);

            }
            // Progress uses a 0 to 1000 scale, which matches updateProgress and the division by
            // 1000 in SeekBarListener.
            progressBar.setMax(1000);
        }

        currentTimeView = (TextView) target.findViewById(R.id.current);

        totalTimeView = (TextView) target.findViewById(R.id.total);
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    /**
     * A timeout of 0 schedules no hide. Each call with a timeout replaces any earlier pending
     * hide.
     */
    public void show(int timeout) {
        // Removing before posting keeps one progressTask chain, so repeated show calls don't stack
        // refreshes.
        removeCallbacks(progressTask);
        progressScheduled = true;
        post(progressTask);

        if (timeout != 0) {
            removeCallbacks(hideTask);
            postDelayed(hideTask, timeout);
        }
    }
}
