package com.melnodex.duonewslib.manager;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ListenerRegistry {
    List<ChangeListener> listeners;

    private ListenerRegistry() {}

    public static ListenerRegistry getInstance() {
        return ListenerRegistryHolder.instance;
    }

    /**
     * The list is created on first add. Null and duplicate listeners (by equals) are not added.
     */
    public void addListener(ChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeListener listener) {
        if (null == listener) {
            return;
        }
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Drops the list too, so the next add allocates a new one.
     */
    public void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
        listeners = null;
    }

    /**
     * Runs on the caller's thread. A listener must not add or remove listeners inside onChanged,
     * or the ArrayList iterator throws ConcurrentModificationException.
     */
    public void notifyListeners() {
        if (listeners != null && !listeners.isEmpty()) {
            for (ChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onChanged();
                }
            }
        }
    }

    private static class ListenerRegistryHolder {
        private static ListenerRegistry instance = new ListenerRegistry();
    }
}
