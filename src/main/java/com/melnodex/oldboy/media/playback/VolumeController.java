/*
 * Singleton wrapper around the system AudioManager for the music stream. init must run first;
 * until then reads return 0 or false and writes do nothing. Muting saves the current level and
 * drops the stream to 0, and unmuting restores that saved level.
 */
package com.melnodex.oldboy.media.playback;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and changes the music stream volume.
 */
public class VolumeController {
    private int mMaxVolume;
    /**
     * Cached level that only setVolume updates; getVolume reads the live stream level instead.
     */
    private int mCurVolume;
    private static VolumeController sInstance = new VolumeController();
    private AudioManager mAudioManager;
    // Volume to restore when unmuting
    private int mSavedVolume;

    public static VolumeController getInstance() {
        return sInstance;
    }

    public int getMaxVolume() {
        return mMaxVolume;
    }

    public int getVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    public boolean isMuted() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        }
        return false;
    }

    public void init(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Out-of-range requests are ignored: with a maximum of 15, a request for 20 does nothing.
        // Before init the maximum is 0, so only 0 passes this check.
        if (volume < 0 || volume > mMaxVolume) {
            return;
        }

        if (getVolume() == volume) {
            return;
        }

        if (mAudioManager != null) {
            // A flags value of 0 changes the level without showing the system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            mCurVolume = volume;
        }
    }

    public void setMuted(boolean muted) {
        if (mAudioManager == null) {
            return;
        }
        // Muted means level 0, so if the stream reached 0 some other way, unmuting restores
        // whatever mSavedVolume last held, which is 0 if setMuted(true) never ran.
        if (muted != isMuted()) {
            if (muted) {
                mSavedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume, 0);
            }
        }
    }
}
