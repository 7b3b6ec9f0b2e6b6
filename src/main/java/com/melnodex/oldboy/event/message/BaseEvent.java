/*
 * Abstract, state-free supertype extended by the message classes here, except DetailHolder.
 */
package com.melnodex.oldboy.event.message;

public abstract class BaseEvent {

    public BaseEvent() {
    }
}
