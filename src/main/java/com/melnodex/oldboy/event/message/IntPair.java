package com.melnodex.oldboy.event.message;

/**
 * Abstract base for events that carry two immutable ints; its subclasses add nothing but a
 * distinct type.
 */
public abstract class IntPair extends BaseEvent {

    public final int first, second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
