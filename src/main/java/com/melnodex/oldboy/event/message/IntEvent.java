/*
 * Event carrying one int in a public field that subscribers can change.
 */
package com.melnodex.oldboy.event.message;

public class IntEvent extends BaseEvent {

	public int value;

	public IntEvent(int value) {
		this.value = value;
	}
}
