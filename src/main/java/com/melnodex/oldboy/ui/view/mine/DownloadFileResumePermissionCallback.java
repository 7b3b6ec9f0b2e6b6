/*
 * Reacts to the answer to a permission request made before resuming a download in
 * DownloadDetailFrg. A permanent denial opens PermissionHelper.showCameraDialog on the host
 * activity, and an ordinary denial shows a short toast. A grant hands the stored bean and row
 * index to the fragment's resumeDownload.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DownloadFileResumePermissionCallback implements PermissionHelper.PermissionCallback {

    private final DownloadDetailFrg fragment;
    private final CommonBean bean;
    private final int position;

    DownloadFileResumePermissionCallback(DownloadDetailFrg frg, CommonBean bean, int position) {
        this.fragment = frg;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
        if (alwaysDenied) {
            PermissionHelper.showCameraDialog(fragment.getHostActivity());
        } else {
            CustomToast.showShort("该文件需要授权才可以继续下载");
        }
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean all) {
        fragment.resumeDownload(bean, position);
    }
}
