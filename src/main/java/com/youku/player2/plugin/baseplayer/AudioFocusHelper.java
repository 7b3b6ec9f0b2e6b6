/*
 * Requests and abandons Android audio focus with one listener held from construction, so
 * abandoning releases the focus taken through that same listener.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper{
	protected AudioManager.OnAudioFocusChangeListener focusListener = null;

	public AudioFocusHelper(AudioManager.OnAudioFocusChangeListener focusListener) {
		this.focusListener = focusListener;
	}

	public void abandonFocus(Context context) {
		AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		aManager.abandonAudioFocus(focusListener);
	}

	public void requestFocus(Context context) {
		// Request audio focus for playback
		AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Asks for long-term focus on the music stream; whether focus was granted or denied is not
		// returned to the caller.
		aManager.requestAudioFocus(focusListener,

                AudioManager.STREAM_MUSIC,

                AudioManager.AUDIOFOCUS_GAIN);

	}
}
