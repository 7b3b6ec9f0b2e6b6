/*
 * Lifecycle, playback, seeking and full-screen operations for a media player, with int positions
 * and durations. PlayerView stores and returns one through setPlayer and getPlayer.
 */
package com.melnodex.oldboy.video.playback;

public interface MediaControl {
	public void prepare();
	public void pause();
	public void resume();
	public void release();
	public int getDuration();
	public int getPlayProgress();
	public boolean isPlaying();
	public boolean seekTo(int pos);
	public void start();
	public void stop();
	public boolean isFullScreen();
	public void enterFullScreen();
	public void exitFullScreen();
}
