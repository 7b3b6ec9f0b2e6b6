/*
 * Turns cache and download results into a DLNA cast: only onCacheFile and onDownloadedFile act,
 * both calling DlnaCastController.startUriCast with the owner; every other callback returns
 * without doing anything.
 */
package com.melnodex.oldboy.ui.controller;

import android.net.Uri;

import com.melnodex.oldboy.listener.MvUrlCallback;

class UriCallback implements MvUrlCallback {

    final DlnaCastController owner;

    UriCallback(DlnaCastController owner) {
        this.owner = owner;
    }

    @Override
    public void onCacheStart() {
        return;
    }

    @Override
    public void onCacheProgress(int position) {
        return;
    }

    @Override
    public void onCacheResume(long position) {
        return;
    }

    @Override
    public void onPlayUrl(Uri uri) {
        return;
    }

    @Override
    public void onCacheFinished(String uri) {
        return;
    }

    @Override
    public void onCacheFile(Uri uri, boolean isLocalUri) {
        // Passes through whether the cached URI is local.
        DlnaCastController.startUriCast(owner, uri, isLocalUri);
    }

    @Override
    public void onProxyChanged(boolean b) {
        return;
    }

    @Override
    public void onRequestUrlFailed(int i) {
        return;
    }

    @Override
    public void onDownloadedFile(Uri uri) {
        // A downloaded file is always cast as a local URI.
        DlnaCastController.startUriCast(owner, uri, true);
    }

    @Override
    public void onCacheFailed(int position) {
        return;
    }
}
