/*
 * Event carrying one int progress value that can be read and replaced after creation.
 */
package com.melnodex.oldboy.event.message;

public class ProgressEvent extends BaseEvent {

	private int progress;

	public int getProgress() {
		return progress;
	}

	public ProgressEvent(int progress) {
		this.progress = progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
