package com.melnodex.oldboy.ui.controller;

import android.net.Uri;

import com.melnodex.oldboy.listener.MvUrlCallback;

/**
 * Only resolved and cached URIs are forwarded to the owner's castUri; every other player callback
 * does nothing.
 */
class UriCallback implements MvUrlCallback {

    final DlnaCastController owner;

    UriCallback(DlnaCastController owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        return;
    }

    @Override
    public void onBufferProgress(int position) {
        return;
    }

    @Override
    public void onPositionUpdate(long position) {
        return;
    }

    @Override
    public void onUriChanged(Uri uri) {
        return;
    }

    @Override
    public void onError(String uri) {
        return;
    }

    @Override
    public void onUriResolved(Uri uri, boolean isLocalUri) {
        owner.castUri(uri, isLocalUri);
    }

    @Override
    public void onPlayStateChanged(boolean b) {
        return;
    }

    @Override
    public void onStateChanged(int i) {
        return;
    }

    @Override
    public void onCachedUri(Uri uri) {
        // A cached URI is always passed as local, whatever its scheme.
        owner.castUri(uri, true);
    }

    @Override
    public void onSeekTo(int position) {
        return;
    }
}
