package com.melnodex.duonewslib.manager;

/**
 * Called by ListenerRegistry.notifyListeners, in registration order.
 */
public interface ChangeListener {
    void onChanged();
}
