/*
 * Immutable event carrying a channel id and a source type value restricted by the
 * AppConstants.Marker annotation.
 */
package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.data.global.AppConstants;

public class ChannelRef extends BaseEvent {

    public final int channelId;

    @AppConstants.Marker
    public final int sourceType;

    public ChannelRef(int channelId, @AppConstants.Marker int sourceType) {
        this.channelId = channelId;
        this.sourceType = sourceType;
    }
}
