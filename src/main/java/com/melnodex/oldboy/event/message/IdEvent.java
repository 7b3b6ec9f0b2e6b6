/*
 * Event carrying a single immutable int identifier.
 */
package com.melnodex.oldboy.event.message;

public class IdEvent extends BaseEvent {

	public final int eventId;

	public IdEvent(int eventId) {
		this.eventId = eventId;
	}
}
