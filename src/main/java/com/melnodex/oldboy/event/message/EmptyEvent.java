package com.melnodex.oldboy.event.message;

/**
 * Field-less BaseEvent subtype, identified by its class alone.
 */
public class EmptyEvent extends BaseEvent {
}
