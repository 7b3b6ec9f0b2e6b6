/*
 * Reacts to the answer to a permission request made before playing an audio row of
 * DownloadDetailFrg. A permanent denial opens PermissionHelper.showCameraDialog on the host
 * activity, and an ordinary denial shows a short toast. A grant starts audio playback through the
 * shared audio controller at the stored row.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DownloadAudioPlayPermissionCallback implements PermissionHelper.PermissionCallback {

    private final DownloadDetailFrg fragment;
    private final int position;

    DownloadAudioPlayPermissionCallback(DownloadDetailFrg frg, int position) {
        this.fragment = frg;
        this.position = position;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
        if (alwaysDenied) {
            PermissionHelper.showCameraDialog(fragment.getHostActivity());
        } else {
            CustomToast.showShort("该音频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean all) {
        PlaybackManager.getAudioController().playFromList(null, fragment.getEmptyClickListener(), position);
    }
}
