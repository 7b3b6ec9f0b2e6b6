/*
 * Event carrying one String in a public field that subscribers can change.
 */
package com.melnodex.oldboy.event.message;

public class StringEvent extends BaseEvent {

	public String message;

	public StringEvent(String message) {
		this.message = message;
	}
}
