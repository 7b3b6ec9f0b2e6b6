package com.melnodex.oldboy.event.message;

/**
 * Field-less event, identified by its class alone.
 */
public class ResetEvent extends BaseEvent {
}
