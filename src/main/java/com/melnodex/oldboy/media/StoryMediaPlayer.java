/*
 * Wraps one android.media.MediaPlayer and turns its callbacks into calls on the listeners and
 * state setters inherited from MediaPlayerBase. The constructor registers this object as the
 * player's prepared, completion, error, buffering and seek listener. The prepared flag drives the
 * lifecycle: play clears it and starts asynchronous preparation, onPrepared sets it, and release
 * clears it. While it is false, getters return 0 or false and most control methods return without
 * touching the player. play, pause and resume are synchronized on this object.
 */
package com.melnodex.oldboy.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.melnodex.media.player.MediaPlayerBase;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.log.DebugLog;

public class StoryMediaPlayer extends MediaPlayerBase implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

	private static final String TAG = "g";
	private String currentUrl;
	private Exception error;
	private boolean prepared = false;
	private MediaPlayer player;

	public StoryMediaPlayer() {

		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnSeekCompleteListener(this);
	}

	@Override
	public boolean setDataSource(String path) {

		return false;
	}

	@Override
	public synchronized boolean play(String url) {
		DebugLog.error(TAG,"play " + url);
		currentUrl = url;
		prepared = false;
		try {
			// reset returns the MediaPlayer to its idle state, the only state in which
			// setDataSource is accepted, so play can be called again on a running player.
			reset();
			player.setDataSource(App.getAppInstance(), Uri.parse(url));
			// prepareAsync returns at once; prepared becomes true only when onPrepared runs later.
			player.prepareAsync();
			setPlayState(2);
		} catch (Exception e) {
			// A failure is stored for getError rather than thrown, and the method still returns
			// true.
			error = e;
			DebugLog.logException(e);
		}

		return true;
	}

	@Override
	public int getCurrentPosition() {
		if (!prepared) return 0;
		try {
			return player.getCurrentPosition();
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public int getDuration() {
		if (!prepared) return 0;
		try {
			return player.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;

	}

	@Override
	public void releaseMediaPlayer(boolean cleantargetstate) {

	}

	public void setScreenOn(boolean on) {
		if (!prepared) return;
		player.setScreenOnWhilePlaying(on);
	}

	@Override
	public boolean isPlaying() {
		if (!prepared) return false;
		try {
			return player.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public synchronized void pause() {
		DebugLog.error(TAG,"pause");
		
		if (!prepared) return;
		if (!isPlaying())
			return;

		try {
			player.pause();
			setPlayState(4);
		} catch (IllegalStateException e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public void release() {
		if (player == null) return;
		// prepared is cleared first so that getters and control calls made afterwards return early
		// instead of using the released, then nulled, player.
		prepared = false;
		try {
			player.release();
			player = null;
			setPlayState(1);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void reset() {
		try {
			player.reset();
			setLoading(true);
			setPlayState(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void resume() {
		DebugLog.debug(TAG,"resume");
		if (!prepared) return;
		// The player only restarts when isPaused reports true.
		if (!isPaused()) return;

		try {
			player.start();
			setPlayState(5);
		} catch (IllegalStateException e) {
			DebugLog.logException(e);
		}

	}

	@Override
	public void seekTo(int msec) {
		if (!prepared) return;
		try {
			player.seekTo(msec);
		} catch (Exception e) {
			DebugLog.logException(e);
		}

	}

	public void setDisplay(SurfaceHolder sh) {
		if (!prepared) return;
		player.setDisplay(sh);
	}

	@Override
	public void setLooping(boolean looping) {
		// Looping, volume, display and screen-on requests made before onPrepared are dropped, not
		// queued, so they have to be made again after preparation.
		if (!prepared) return;
		player.setLooping(looping);

	}

	@Override
	public void setVolume(float left, float right) {
		if (!prepared) return;
		player.setVolume(left, right);
	}

	@Override
	public void stop() {
		if (!prepared) return;
		try {
			player.stop();
			setPlayState(1);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getBufferPercentage() {

		return 0;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (bufferingListener != null)
			bufferingListener.onBufferingUpdate(this, percent);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugLog.error(TAG,"play complete");
		setPlayState(6);
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}

	}

	public Exception getError() {
		return error;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DebugLog.warning(TAG,"onError, what:" + what + " extra:" + extra);
		if (errorListener != null)
			errorListener.onError(this, what, extra);

		// Returning true tells MediaPlayer the error was handled, so it does not go on to call
		// onCompletion for it.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer np) {
		DebugLog.error(TAG,"onPrepared");

		// prepared is set before preparedListener runs, so the getters inside it see the player.
		setPlayState(3);
		prepared = true;
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	
		try {
			// With autoPlay the player starts at once and statusListener is notified; otherwise it
			// stays prepared without starting. readyListener runs in both cases, after
			// preparedListener.
			if (autoPlay) {
				np.start();
				setPlayState(5);
				if (statusListener != null)
					statusListener.onStatusChanged(this, 0, 1);

			} else {
				setPlayState(4);
			}

			if (readyListener != null) {
				readyListener.onReady(this);
			}

		} catch (Exception e) {
			DebugLog.warning(TAG,"play failed!");
			DebugLog.logException(e);
			// A failure to start is reported through errorListener with what 1 and extra 0, not by
			// the MediaPlayer itself.
			if (errorListener != null) {
				errorListener
						.onError(this, 1, 0);
			}
		}
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

}
