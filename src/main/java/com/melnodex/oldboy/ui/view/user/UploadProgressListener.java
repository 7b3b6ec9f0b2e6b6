/*
 * Forwards MediaUploader events to the UploadFrg reached through the ThumbnailCallback. A start
 * resets progress, and byte progress becomes a whole percentage. Finish and error go to
 * onUploadSuccess and onUploadError, and index progress is ignored.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.network.MediaUploader;

class UploadProgressListener implements MediaUploader.UploadListener {


    final UploadFrg.ThumbnailCallback uploadFrgAdapterRef;

    UploadProgressListener(UploadFrg.ThumbnailCallback uploadFrgAdapterRef) {
        this.uploadFrgAdapterRef = uploadFrgAdapterRef;
    }

    @Override
    public void onByteProgress(long curSize, long totalSize) {
        // Multiplying before dividing keeps the percentage exact in long arithmetic; 750 of 1000
        // bytes gives 75.
        long progress = curSize * 100 / totalSize;
        uploadFrgAdapterRef.uploadFrg.updateProgress((int) progress);
    }

    @Override
    public void onIndexProgress(int curIndex, int totalCount) {

    }

    @Override
    public void onFinish() {
        uploadFrgAdapterRef.uploadFrg.onUploadSuccess();
    }

    @Override
    public void onError(int curIndex, Object errInfo) {
        uploadFrgAdapterRef.uploadFrg.onUploadError(curIndex, errInfo);
    }

    @Override
    public void onStart() {
        uploadFrgAdapterRef.uploadFrg.resetProgress();
    }
}
