package com.melnodex.oldboy.video.playback;

/**
 * Callbacks for the playback lifecycle. onProgress receives the current position.
 */
public interface ProgressListener {
    
	public void onPrepared();
	public void onBuffering(boolean isBuffer);
    public void onPlayStarted();
    public void onPaused();
    public void onStopped();
    public void onCompleted();
    public void onProgress(int pos);
}
