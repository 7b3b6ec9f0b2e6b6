// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Ticket (small and real):
// no field of it is read in the tree; its TicketCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Ticket {
    public Ticket() {
    }

    public Ticket(Parcel in) {
    }
}
