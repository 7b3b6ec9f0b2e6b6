/*
 * Immutable event carrying two ints, the second restricted by the AppConstants.Marker annotation.
 */
package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.data.global.AppConstants;

public class ValueEvent extends BaseEvent {

    public final int first;

    @AppConstants.Marker
    public final int second;

    public ValueEvent(int first, @AppConstants.Marker int second) {
        this.first = first;
        this.second = second;
    }
}
