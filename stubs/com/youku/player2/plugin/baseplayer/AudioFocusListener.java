// Glue of the video platform SDK's player2 (small and real): losing audio focus pauses playback, getting it back asks for a resume.
package com.youku.player2.plugin.baseplayer;

import android.media.AudioManager;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final BasePlayerPlugin plugin;

    public AudioFocusListener(BasePlayerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            plugin.playerCore.pause();
            plugin.requestPauseNoAd();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            plugin.requestResumePlay();
        }
    }
}
