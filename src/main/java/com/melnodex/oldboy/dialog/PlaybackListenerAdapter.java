/*
 * Adapts SelectPicDialog.Callback to PlaybackController.PlaybackListener: a picked image becomes
 * onSourceChanged with the uri and thumbnail URL, and errors pass through unchanged. If the
 * listener is null, both callbacks do nothing.
 */
package com.melnodex.oldboy.dialog;

import android.net.Uri;

class PlaybackListenerAdapter implements SelectPicDialog.Callback {

    PlaybackListenerAdapter(SelectPicDialog player, PlaybackController.PlaybackListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void onImagePicked(Uri uri, String thumbUrl) {
        if (listener != null)
            listener.onSourceChanged(uri, thumbUrl);
    }

    @Override
    public void onError(int error) {
        if (listener != null)
            listener.onError(error);
    }

    final SelectPicDialog player;
    final PlaybackController.PlaybackListener listener;
}
