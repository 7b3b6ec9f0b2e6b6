package com.melnodex.local.event;

import com.melnodex.componentbase.local.model.LocalData;

/**
 * The selection state of one item changed (sent by the preview page).
 */
public class DataUpdateEvent extends BaseEvent {
    public final LocalData data;

    public DataUpdateEvent(LocalData data) {
        this.data = data;
    }
}
