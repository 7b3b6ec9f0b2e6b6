/*
 * Event carrying one boolean, set in the constructor and changeable afterwards through setEnabled.
 */
package com.melnodex.oldboy.event.message;

public class FlagEvent extends BaseEvent {

	private boolean enabled;

	public FlagEvent(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
