/*
 * Callbacks for playback events, from preparation through buffering, start, pause and completion,
 * plus back clicks and position updates.
 */
package com.melnodex.oldboy.video.playback;

public interface ProgressListener {
    
	public void onPrepared();
	public void onBuffering(boolean isBuffer);
    public void onPlayStart();
    public void onPlayPause();
    public void onPlayComplete();
    public void onBackClick();
    public void onProgress(int pos);
}
