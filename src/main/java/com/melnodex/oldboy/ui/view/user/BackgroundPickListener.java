/*
 * Receives the picked background. It records the path and the changed flag for saving, and shows a
 * blurred, downsized preview through the image loader.
 */
package com.melnodex.oldboy.ui.view.user;

import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.common.image.ImageLoader2;
import com.melnodex.oldboy.dialog.SelectPicDialog;

/**
 * 背景选择回调。
 */
class BackgroundPickListener implements SelectPicDialog.Callback {
    final EditUserInfoActivity activity;

    BackgroundPickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(Uri uri, final String imagePath) {
        activity.bgPath = imagePath;
        activity.changed = true;
        // The preview is skipped for an empty path, but bgPath is still set, and saveUserInfo
        // uploads any bgPath that is not null.
        if (activity.bgImage != null && !TextUtils.isEmpty(imagePath)) {
            ImageLoader2.load4(activity, imagePath,
                    activity.bgImage, ImageLoader2.Builder.create().blur(8, 1).overrideSize(100, 100));
        }
    }

    @Override
    public void onError(int code) {
    }
}
