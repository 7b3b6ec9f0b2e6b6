/*
 * Implements every MediaEvents.PlayerCallback method with an empty body, so a caller can subclass
 * it and override only the events it needs, or pass it where a callback is required but nothing
 * should happen.
 */
package com.melnodex.oldboy.media;

import com.melnodex.oldboy.data.CommonBean;

/**
 * Public and not abstract, so it can also be instantiated directly.
 */
public class EmptyPlayerCallback implements MediaEvents.PlayerCallback{

	@Override
	public void onStart() {
	
		
	}

	@Override
	public void onStoryInfo(CommonBean story, long first, long second, long third,
			long fourth, boolean firstFlag, boolean secondFlag) {
	
		
	}

	@Override
	public void onLoading(boolean loading) {
	
		
	}

	@Override
	public void onStatusChanged(boolean play, int errorType, int errorValue, int notifyType) {
	
		
	}

	@Override
	public void onSeek(boolean play, long position) {
		
		
	}

	@Override
	public void onMusicChanged(boolean play, CommonBean item) {
		
			
	}

	@Override
	public void onStop() {
	
		
	}

	@Override
	public void onMute(boolean mute) {
	
		
	}

	@Override
	public void onBuffer(boolean play, long buffered) {
	
		
	}

	@Override
	public void onSwitch(boolean start, CommonBean item) {
		
			
	}

	@Override
	public void onProgress(boolean play, long progress) {
			
		
	}

	@Override
	public void onDuration(boolean play, long duration) {
		
		
	}

}
