/*
 * Wraps the Youku cloud SDK player inside this RelativeLayout, which serves as the SDK's display
 * container, and exposes it through the VideoPlayer interface. initPlayer has to run first: it
 * gets a control panel from the hosting activity, creates the SDK player and registers the
 * listener. Until then, most methods do nothing because they check youkuPlayer for null. Almost
 * every call is forwarded to the SDK, and any exception is printed and swallowed. The fields
 * playing and duration drive isPlaying, canSeek and isPrepared, while currentUrl and currentLocal
 * remember the last source so playCurrent can play it again.
 */
package com.melnodex.oldboy.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.video.playback.PlayController;
import com.melnodex.oldboy.video.playback.VideoPanel;
import com.melnodex.oldboy.video.playback.VideoPlayer;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.YoukuPlayer;

public class DuoYoukuPlayer extends RelativeLayout implements VideoPlayer {
    final static String TAG = DuoYoukuPlayer.class.getSimpleName();
    YoukuPlayer youkuPlayer;
    VideoPanel panel;

    /**
     * Last source passed to playNetVideo or playLocalVideo. playCurrent reads this together with
     * currentLocal to send the same URL back down the matching path.
     */
    String currentUrl = "";
    /**
     * Held as a long but truncated to int by getDuration. canSeek and isPrepared both treat any
     * value above zero as meaning the player is ready.
     */
    long duration = 0;
    /**
     * Cleared before each new play request. prepare reads it to choose between pause and start,
     * and isPlaying reports it only while an SDK player exists.
     */
    boolean playing = false;
    boolean currentLocal = false;

    public DuoYoukuPlayer(Context context) {
        super(context);
    }

    public DuoYoukuPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoYoukuPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A single listener instance bound to this view, so addListener and removeListener (reached
     * through attachObserver and detachObserver) always act on the same object.
     */
    private PlayerListener listener = new YoukuPlayerListener(this);

    private void removeListener() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.removePlayerListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addListener() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.addPlayerListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getDuration() {
        return (int) duration;
    }

    @Override
    public int getPlayProgress() {
        if (youkuPlayer == null) {
            return 0;
        }
        return youkuPlayer.getCurrentPosition();
    }

    public void destroy() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * prepare toggles between pause and start, so calling it only when isPlaying is true makes it
     * a pure pause. When nothing is playing, nothing changes.
     */
    public void pauseIfPlaying() {
        if (youkuPlayer != null) {
            try {
                if (isPlaying())
                    prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stays true until the first resumePlayback, which forwards the SDK's onResume lifecycle call
     * instead of touching playback.
     */
    private boolean firstResume = true;

    @Override
    public boolean isPlaying() {
        return youkuPlayer != null && playing;
    }

    /**
     * After the first call, a resume leaves playback stopped if the panel reports a pause by the
     * user. Otherwise it starts playback through prepare, but only when not already playing, so
     * the toggle never pauses an active stream. The panel is the one created in initPlayer.
     */
    public void resumePlayback() {
        if (youkuPlayer != null) {
            try {
                if (firstResume == true) {
                    youkuPlayer.onResume();
                    firstResume = false;
                } else {
                    if (panel.isPausedByUser())
                        return;
                    if (!isPlaying())
                        prepare();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStart() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.onStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only when no SDK player exists. A seek that throws is logged and still reports
     * true.
     */
    @Override
    public boolean seekTo(int pos) {
        if (youkuPlayer == null)
            return false;
        try {
            youkuPlayer.seekTo(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setControlVisible(boolean visible) {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.setControlVisible(visible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isFullScreen() {
        return youkuPlayer != null && youkuPlayer.isFullScreen();
    }

    /**
     * The play log records the source kind even when no player exists yet. If the SDK throws, the
     * exception is logged, error code 3 is stored in the play log and the panel, if any, moves to
     * ERROR. The analytics event is sent only after playVideo returns normally.
     */
    public void playNetVideo(String url) {
        PlayVideoLog.getInstance().setLocalOrNet("net");
        if (youkuPlayer != null) {
            currentUrl = url;
            currentLocal = false;
            try {
                this.playing = false;
                youkuPlayer.playVideo(url, "");
                UmengInit.Ins_Analytics.sendEvent("event_youku_play");
            } catch (Exception e) {
                e.printStackTrace();
                PlayVideoLog.getInstance().setYkError(3);
                if (panel != null) {
                    panel.onPlayStateChanged(PlayState.ERROR);
                }
            }
        }
    }

    public void playLocalVideo(String url) {
        PlayVideoLog.getInstance().setLocalOrNet("local");
        if (youkuPlayer != null) {
            currentUrl = url;
            currentLocal = true;
            try {
                this.playing = false;
                youkuPlayer.playLocalVideo(url, "");
                UmengInit.Ins_Analytics.sendEvent("event_youku_play");
            } catch (Exception e) {
                e.printStackTrace();
                PlayVideoLog.getInstance().setYkError(3);
                if (panel != null) {
                    panel.onPlayStateChanged(PlayState.ERROR);
                }
            }
        }
    }

    /**
     * Works as the play/pause toggle: pauses when the playing flag is set, and otherwise starts
     * the SDK player.
     */
    @Override
    public void prepare() {
        if (youkuPlayer != null) {
            try {
                if (playing == true) {
                    youkuPlayer.pause();
                } else {
                    youkuPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The activity is cast to PlayController, which throws ClassCastException if the activity does
     * not implement it. The SDK player gets this layout as its display container before onCreate,
     * and the shared listener is registered last.
     */
    public void initPlayer(Activity activity) {
        panel = ((PlayController) activity).createPanel(this,
                SourceType.Youku);
        youkuPlayer = new YoukuPlayer(activity);
        youkuPlayer.setDisplayContainer(this);
        youkuPlayer.onCreate();
        addListener();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void exitFullScreen() {

    }

    @Override
    public int getOriLeftMargin() {
        return 0;
    }

    @Override
    public int getOriTopMargin() {
        return 0;
    }

    /**
     * The layout itself is the video view, because the SDK draws into it as its display container.
     */
    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public boolean canSeek() {
        return youkuPlayer != null && duration > 0;
    }

    @Override
    public boolean isPrepared() {
        return youkuPlayer != null && duration > 0;
    }

    /**
     * Reset is only a stop, so the remembered URL and source kind stay set.
     */
    @Override
    public void reset() {
        stop();
    }

    @Override
    public boolean isThirdPartyPlayer() {
        return true;
    }

    @Override
    public boolean isMelnodexPlayer() {
        return false;
    }

    @Override
    public void attachObserver() {
        addListener();
    }

    @Override
    public void detachObserver() {
        removeListener();
    }

    /**
     * Plays the last URL again through the same path it first took, which also clears the playing
     * flag and records the source kind again.
     */
    @Override
    public void playCurrent() {
        if (currentLocal)
            playLocalVideo(currentUrl);
        else
            playNetVideo(currentUrl);
    }

    /**
     * prepare() is the play/pause toggle.
     */
    @Override
    public void togglePlay() {
        prepare();
    }

    /**
     * Releases the SDK player and plays the video again.
     */
    @Override
    public void replay() {
        if (youkuPlayer != null) {
            try {
                youkuPlayer.release();
                youkuPlayer.replay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The SDK sizes its own view.
     */
    @Override
    public boolean canAnimateResize() {
        return false;
    }
}
