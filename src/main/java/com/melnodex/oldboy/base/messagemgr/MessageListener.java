package com.melnodex.oldboy.base.messagemgr;

/**
 * Marker of the listeners that attach to MessageManager.
 */
public interface MessageListener {
}
