// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: the AVTransport transport states.
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM;

    public static TransportState valueOrCustomOf(String s) {
        try {
            return valueOf(s);
        } catch (Exception e) {
            return CUSTOM;
        }
    }
}
