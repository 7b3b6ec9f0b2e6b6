/*
 * Receives the picked avatar. It stores the file path for saving, marks the form changed, and
 * previews the image by URI if the view exists. Errors are ignored.
 */
package com.melnodex.oldboy.ui.view.user;

import android.net.Uri;

import com.melnodex.oldboy.dialog.SelectPicDialog;

/**
 * 头像选择回调。
 */
class AvatarPickListener implements SelectPicDialog.Callback {
    final EditUserInfoActivity activity;

    AvatarPickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(Uri uri, String imagePath) {
        activity.headPath = imagePath;
        activity.changed = true;
        if (activity.headImage != null) {
            activity.headImage.setImageURI(uri);
        }
    }

    @Override
    public void onError(int code) {
    }
}
