/*
 * Turns headset and media-button presses into playback commands. setMediaButtonReceiver registers
 * or unregisters this receiver with AudioManager. onReceive tracks play/pause and hook presses as
 * down/up pairs, and handleClick classifies each release by how long the button was held. A long
 * press goes to the previous track, a quick second click goes to the next track, and other presses
 * toggle playback through togglePlayback's checks. A stop key pauses playback.
 */
package com.melnodex.oldboy.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.utils.DeviceUtils;
import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.widget.CustomToast;

import java.lang.reflect.Method;

public class MediaBtnReceiver extends BroadcastReceiver {
    private final String tag = "MediaButtonReceiver";
    private static final int LONG_PRESS_TIMEOUT = 1000;
    private static final int CLICK_GAP = 250;
    private static final int DOUBLE_CLICK_WINDOW = 500;
    /**
     * The press state is static because Android creates a new receiver instance for each
     * broadcast, so it must survive from one instance to the next.
     */
    private static boolean keyDown = false;
    private static long downTime = 0;
    private static long lastClickTime = 0;
    private static int clickCount = 0;

    public static void setMediaButtonReceiver(Context context, boolean on) {
        // The calls are made through reflection. Any failure, including a missing method, is
        // swallowed, so the caller never sees an error.
        try {
            final AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            final ComponentName name = new ComponentName(context,
                    MediaBtnReceiver.class);
            if (on) {
                final Method method = AudioManager.class.getMethod("registerMediaButtonEventReceiver",
                        new Class[]{ComponentName.class});
                method.invoke(manager, name);
            } else {
                final Method method = AudioManager.class.getMethod("unregisterMediaButtonEventReceiver",
                        new Class[]{ComponentName.class});
                method.invoke(manager, name);
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        DebugLog.debug(tag, "shoudao");
        // When this setting is off (it defaults to on), the receiver returns early and leaves the
        // broadcast unaborted.
        if (!ShareLogger.getBoolean("sp_headphone_control", true)) {
            return;
        }
        // Aborting stops lower-priority receivers of the ordered media-button broadcast from also
        // acting on this press.
        abortBroadcast();
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }

        DebugLog.debug(tag, "Action ---->");
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            int action = event.getAction();
            final long time = event.getEventTime();
            int code = event.getKeyCode();
            switch (code) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Only the first ACTION_DOWN sets downTime. Key repeats while the button
                        // is held don't reset it, so the hold time counts from the first press.
                        if (!keyDown) {
                            downTime = time;
                            keyDown = true;
                        }
                    } else if (action == KeyEvent.ACTION_UP) {
                        // An up with no recorded down is ignored.
                        if (!keyDown)
                            return;
                        long up = event.getEventTime();
                        DebugLog.debug(tag, "up+" + up);
                        keyDown = false;
                        handleClick(up, context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    PlaybackManager.getAudioController().pause();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The hold time sets the action: 1000 ms or more means previous track, 250 ms or less is a
     * quick click, and anything between toggles playback. Example: two 100 ms clicks released at
     * 1000 and 1300 are 300 ms apart, within 500 ms, so the second raises clickCount to 2 and
     * skips to the next track.
     */
    private void handleClick(long time, Context context) {
        long elpased = time - downTime;
        DebugLog.debug(tag, "elpased" + elpased);
        if (elpased >= LONG_PRESS_TIMEOUT) {
            clickCount = 0;
            DebugLog.debug(tag, "playpre");
            PlaybackManager.getAudioController().previous();
        } else if (elpased <= CLICK_GAP) {
            // Releases more than 500 ms apart start a new click sequence. A quick click that lands
            // within the window still counts, so a third quick click also skips to the next track.
            if (time - lastClickTime > DOUBLE_CLICK_WINDOW) {
                clickCount = 0;
            }
            lastClickTime = time;
            clickCount++;
            if (clickCount >= 2) {
                DebugLog.debug(tag, "playnext");
                PlaybackManager.getAudioController().next();
            } else {
                DebugLog.debug(tag, "playorstop");
                togglePlayback();
            }
        } else {
            // A medium press toggles playback and starts the double-click window at this release.
            // The next quick click within 500 ms therefore counts as the first click and toggles
            // again.
            clickCount = 0;
            lastClickTime = time;
            DebugLog.debug(tag, "playorstop");
            togglePlayback();
        }
    }

    /**
     * Checks, in order, that an SD card is present, that DeviceUtils reports more than 10 of
     * available space, and that there is a current item. The first failed check shows a toast and
     * skips the toggle.
     */
    private void togglePlayback() {
        if (!DeviceUtils.hasSdCard()) {
            CustomToast.showShort(AppConstants.TipMessages.TIP_NO_SDCARD_PLAY);
            return;
        }
        if (DeviceUtils.getAvailableSpace() <= 10) {
            CustomToast.showShort(AppConstants.TipMessages.TIP_NO_SPACE);
            return;
        }
        if (PlaybackManager.getAudioController().getCurrentBean() == null) {
            CustomToast.showShort(AppConstants.TipMessages.TIP_PLAYING_NONE);
            return;
        }
        PlaybackManager.getAudioController().togglePlay();
    }
}
