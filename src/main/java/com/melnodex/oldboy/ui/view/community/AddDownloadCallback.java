/*
 * Permission callback for PostDataDetailActivity that queues the activity's current media for
 * download through DownloadManager2, shows a toast, and marks the activity's download button as
 * selected and disabled.
 */
package com.melnodex.oldboy.ui.view.community;

import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class AddDownloadCallback implements PermissionHelper.PermissionCallback {
    final PostDataDetailActivity activity;

    AddDownloadCallback(PostDataDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean isAll) {
        // Granted and denied run the same steps: the community bean and the current media,
        // converted by toCommonBean(), go to DownloadManager2.updateBean, so the task is added
        // whether or not the permissions were given.
        DownloadManager2.getInstance().updateBean(activity.getCommunityBean(),
                activity.viewModel.currentMedia.toCommonBean());
        CustomToast.showShort("已添加下载任务");
        activity.downView.setSelected(true);
        activity.downView.setEnabled(false);
    }

    @Override
    public void onDenied(List<String> permissions, boolean isAll) {
        DownloadManager2.getInstance().updateBean(activity.getCommunityBean(),
                activity.viewModel.currentMedia.toCommonBean());
        CustomToast.showShort("已添加下载任务");
        activity.downView.setSelected(true);
        activity.downView.setEnabled(false);
    }
}
