/*
 * Reacts to the answer to a permission request made before playing a video row of
 * DownloadDetailFrg. A permanent denial opens PermissionHelper.showCameraDialog on the host
 * activity, and an ordinary denial shows a short toast. A grant clears
 * AppRuntimeState.isVideoPlayLoad, then passes the fragment's commonBean, dataList and stored row
 * index to the video controller.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DownloadVideoPlayPermissionCallback implements PermissionHelper.PermissionCallback {

    private final DownloadDetailFrg fragment;
    private final int position;

    DownloadVideoPlayPermissionCallback(DownloadDetailFrg fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
        if (alwaysDenied) {
            PermissionHelper.showCameraDialog(fragment.getHostActivity());
        } else {
            CustomToast.showShort("该视频需要授权才可以播放");
        }
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean all) {
        // Cleared before playWithBeanList, so the flag already reads false when that call runs.
        AppRuntimeState.isVideoPlayLoad = false;
        PlaybackManager.getVideoController().playWithBeanList((CommonBean) fragment.commonBean, fragment.dataList, position);
    }
}
