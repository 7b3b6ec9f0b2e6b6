/*
 * Rebuilds a Ticket from a Parcel through its Parcel constructor, and allocates empty Ticket
 * arrays for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class TicketCreator implements Parcelable.Creator<Ticket> {
    @Override // android.os.Parcelable.Creator
    public Ticket createFromParcel(Parcel in) {
        return new Ticket(in);
    }

    @Override // android.os.Parcelable.Creator
    public Ticket[] newArray(int size) {
        return new Ticket[size];
    }
}
