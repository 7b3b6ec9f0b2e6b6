/*
 * Operations the controllers call on the underlying player: lifecycle, seeking, position and
 * duration, full-screen and back handling. BaseVideoController treats getPlayProgress and
 * getDuration as milliseconds for its time labels and calls seekTo from its seek bar listener.
 */
package com.melnodex.oldboy.video.playback;

import android.view.View;

public interface VideoPlayer {
	void prepare();
	boolean canSeek();
	boolean isPlaying();
	boolean isPrepared();
	void pause();
	int getDuration();
	int getOriLeftMargin();
	int getOriTopMargin();
	int getPlayProgress();
	View getVideoView();
	void resume();
	boolean seekTo(int pos);
	void stop();
	void reset();
	boolean isThirdPartyPlayer();
	boolean isMelnodexPlayer();
	void attachObserver();
	void detachObserver();
	void playCurrent();
	void togglePlay();
	void replay();
	/** A landscape video, whose view can be animated to the new size. */
	boolean canAnimateResize();
	boolean isFullScreen();
	boolean onBackPressed();
	void exitFullScreen();
}
