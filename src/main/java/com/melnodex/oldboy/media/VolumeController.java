/*
 * Controls the music stream volume through the system AudioManager as one shared instance created
 * when the class loads. setVolume ignores out-of-range or unchanged levels, and setMuted mutes by
 * dropping the level to 0 while remembering the prior level, which unmuting restores. isMuted
 * treats any level of 0 as muted.
 */
package com.melnodex.oldboy.media;

import android.content.Context;
import android.media.AudioManager;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.App;

/**
 * 手机系统声音音量控制类
 * 单例模式的音量调整类
 * 实现音量调整功能
 */
public class VolumeController {
    private AudioManager audioManager;
    private int lastVolume;
    private int maxVolume;

    /**
     * Built eagerly, so App.getInstance() must already be usable when this class first loads.
     */
    private static VolumeController instance = new VolumeController();
    private int volumeBeforeMute;// 本地记录静音之前的音量，为了静音之后再打开不变

    /**
     * 单例
     */
    private VolumeController() {
        audioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // The stream maximum, e.g. 15; setVolume accepts 0 up to this value inclusive.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static VolumeController getInstance() {

        return instance;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    public boolean isMuted() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        }
        return false;
    }

    public void setVolume(int volume) {
        // E.g. with maxVolume 15, a request of 16 or -1 is ignored.
        if (volume < 0 || volume > maxVolume) {// 边界处理
            return;
        }
        // Skipped only when the stream is already at the requested level.
        if (getVolume() == volume) {
            return;
        }
        if (audioManager != null) {
            DebugLog.debug("volume", "player service:" + volume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Records the last level this class set.
            lastVolume = volume;
        }
    }


    public void setMuted(boolean isMute) {
        if (audioManager == null) {
            return;
        }
        // Acts only when the requested state differs from the current one, as judged by isMuted.
        if (isMute != isMuted()) {
            if (isMute) {
                volumeBeforeMute = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                // Clears the stream's mute flag before restoring the saved level.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeMute, 0);
            }
        }
    }

}
