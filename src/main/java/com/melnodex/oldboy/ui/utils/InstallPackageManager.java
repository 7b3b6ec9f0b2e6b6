/*
 * Relays system package-added and package-removed broadcasts to registered listeners, passing each
 * one the bare package name. A single shared receiver is registered with the application only
 * while listeners exist. The first listener of a kind registers a filter for that action, and
 * removing the last one unregisters the receiver entirely. Because unregistering drops both
 * filters, the remove methods re-register the other action when its listeners remain.
 */
package com.melnodex.oldboy.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.melnodex.oldboy.App;

import java.util.ArrayList;
import java.util.List;

public class InstallPackageManager extends BroadcastReceiver {

    public static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    private static final String logTag = "InstallPackageManager";
    private static volatile InstallPackageManager instance = null;
    private List<PackageAddedListener> addedListeners = new ArrayList<>();
    private List<PackageRemovedListener> removedListeners = new ArrayList<>();

    private InstallPackageManager() {

    }

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static InstallPackageManager getInstance() {
        if (instance == null) {
            synchronized (InstallPackageManager.class) {
                instance = new InstallPackageManager();
            }
        }
        return instance;
    }

    public boolean isAddedListener(PackageAddedListener l) {
        return addedListeners.contains(l);
    }

    public void removeAddedListener(PackageAddedListener l) {
        // Returning on an empty list avoids calling unregisterReceiver when no added-listener
        // registration exists.
        if (l == null || addedListeners.size() == 0) {
            return;
        }

        addedListeners.remove(l);
        // unregisterReceiver removes every filter of this receiver, so the removed-action filter
        // is restored when removed listeners still need it.
        if (addedListeners.size() == 0) {
            App.getInstance().unregisterReceiver(this);
            if (removedListeners.size() > 0) {
                register(ACTION_PACKAGE_REMOVED);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null)
            return;

        // Data strings look like "package:com.example.app"; the prefix is stripped to give
        // "com.example.app", and a missing data string yields an empty name.
        String packageName = intent.getDataString() == null ? "" : intent.getDataString();
        if (packageName.startsWith("package:")) {
            // strip the "package:" scheme prefix
            packageName = packageName.substring("package:".length(), packageName.length());
        }

        if (intent.getAction().equals(ACTION_PACKAGE_ADDED)) {
            // Listeners are copied first, so a callback can add or remove listeners without
            // disturbing the loop.
            List<PackageAddedListener> copyListeners = new ArrayList<>(addedListeners);
            for (PackageAddedListener l : copyListeners) {
                l.onPackageAdded(packageName);
            }
        } else if (intent.getAction().equals(ACTION_PACKAGE_REMOVED)) {
            List<PackageRemovedListener> copyListeners = new ArrayList<>(removedListeners);
            for (PackageRemovedListener l: copyListeners) {
                l.onPackageRemoved(packageName);
            }
        }
    }

    public boolean isRemovedListener(PackageRemovedListener l) {
        return removedListeners.contains(l);
    }

    public void removeRemovedListener(PackageRemovedListener l) {
        if (l == null || removedListeners.size() == 0) {
            return;
        }

        removedListeners.remove(l);
        if (removedListeners.size() == 0) {
            App.getInstance().unregisterReceiver(this);
            if (addedListeners.size() > 0) {
                register(ACTION_PACKAGE_ADDED);
            }
        }
    }

    public void addPackageAddedListener(PackageAddedListener listener) {
        if (listener == null)
            return;

        // Duplicates are kept; registration happens only when the list goes from empty to one
        // entry, so the filter is added once.
        addedListeners.add(listener);

        if (addedListeners.size() == 1) {
            register(ACTION_PACKAGE_ADDED);
        }
    }

    private void register(String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // Package broadcasts carry a package: data URI, and a filter with an action but no data
        // scheme would not match them.
        filter.addDataScheme("package");
        App.getInstance().registerReceiver(this, filter);
    }

    public void addPackageRemovedListener(PackageRemovedListener listener) {
        if (listener == null)
            return;

        removedListeners.add(listener);

        if (removedListeners.size() == 1) {
            register(ACTION_PACKAGE_REMOVED);
        }
    }

    public interface PackageAddedListener {
        void onPackageAdded(@NonNull String packageName);
    }

    public interface PackageRemovedListener {
        void onPackageRemoved(@NonNull String packageName);
    }
}
