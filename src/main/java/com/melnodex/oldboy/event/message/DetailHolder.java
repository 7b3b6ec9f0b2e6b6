/*
 * Holds one LocalData detail in a final field; unlike the other messages here it does not extend
 * BaseEvent.
 */
package com.melnodex.oldboy.event.message;

import android.support.annotation.NonNull;

import com.melnodex.componentbase.local.model.LocalData;

public class DetailHolder {

    public final LocalData detail;

    public DetailHolder(@NonNull LocalData detail) {
        this.detail = detail;
    }

}
