/*
 * Reacts to the answer to a permission request made before copying a downloaded file from
 * DownloadDetailV2Frg. A permanent denial opens PermissionHelper.showCameraDialog on the host
 * activity, and an ordinary denial shows a short toast. A grant passes the stored bean to the
 * fragment's copyToUsb.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DownloadV2CopyPermissionCallback implements PermissionHelper.PermissionCallback {

    private final DownloadDetailV2Frg fragment;
    private final CommonBean bean;

    DownloadV2CopyPermissionCallback(DownloadDetailV2Frg frg, CommonBean bean) {
        this.fragment = frg;
        this.bean = bean;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
        if (alwaysDenied) {
            PermissionHelper.showCameraDialog(fragment.getHostActivity());
        } else {
            CustomToast.showShort("该文件需要授权才可以拷贝");
        }
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean all) {
        fragment.copyToUsb(bean);
    }
}
