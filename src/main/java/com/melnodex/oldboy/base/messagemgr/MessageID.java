package com.melnodex.oldboy.base.messagemgr;

/**
 * The channels of the observer bus; each one carries the listener type its senders call.
 */
public enum MessageID {
    /** PlayerViewListener: the playback service connected */
    OBSERVER_APP,
    /** DownloadListener2: download queue and items */
    OBSERVER_DOWNLOAD,
    /** PlayObserver: playback started */
    OBSERVER_PLAY,
    /** MvUrlCallback: video address and cache state */
    OBSERVER_MVCACHE
}
