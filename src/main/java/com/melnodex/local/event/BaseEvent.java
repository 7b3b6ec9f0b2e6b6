package com.melnodex.local.event;

/**
 * Base of the events sent on {@link LocalEventBus}.
 */
public class BaseEvent {
}
