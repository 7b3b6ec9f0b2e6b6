/*
 * Listens to the media uploader during a profile save. It shows progress in the activity's dialog
 * and sends errors to handleSaveError. On finish, it copies the non-empty values captured at save
 * time into the global user data, saves it, posts a RefreshEvent and closes the activity with
 * RESULT_OK.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;

import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.RefreshEvent;
import com.melnodex.oldboy.network.MediaUploader;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;

import com.melnodex.duonewslib.util.StringUtils2;

/**
 * 保存用户信息请求回调。
 */
class SaveUserInfoCallback implements MediaUploader.UploadListener {
    final EditUserInfoActivity activity;
    final String nickname;
    final String headUrl;
    final String bgUrl;
    final String desp;

    SaveUserInfoCallback(EditUserInfoActivity activity, String nickname,
                         String headUrl, String bgUrl, String desp) {
        this.activity = activity;
        this.nickname = nickname;
        this.headUrl = headUrl;
        this.bgUrl = bgUrl;
        this.desp = desp;
    }

    @Override
    public void onByteProgress(long uploaded, long total) {
        if (activity.progressDialog != null) {
            // The multiplication happens first, in long arithmetic. For example, 300 of 1200 bytes
            // gives 30000 / 1200 = 25.
            long percent = uploaded * 100L / total;
            String progressMsg = "" + percent + "%)...";
            activity.progressDialog.setMessage(progressMsg);
        }
    }

    @Override
    public void onStart() {
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage("");
        }
    }

    @Override
    public void onError(int code, Object msg) {
        activity.handleSaveError(code, msg == null ? "" : msg.toString());
    }

    @Override
    public void onIndexProgress(int index, int total) {
    }

    @Override
    public void onFinish() {
        // Nothing happens once the activity is finishing, so in that case the stored user data is
        // not updated.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        CustomToast.showShort("");
        UmengInit.Ins_Analytics.sendEvent("EVENT_EDIT_USER_SAVE_OK");
        // Each field is written only when it is not empty, so an empty new value never clears the
        // stored one.
        if (!StringUtils2.isEmpty(nickname)) {
            UserManager.USER_DATA.setName(nickname);
        }
        if (!StringUtils2.isEmpty(headUrl)) {
            UserManager.USER_DATA.setIcon(headUrl);
        }
        if (!StringUtils2.isEmpty(bgUrl)) {
            UserManager.USER_DATA.setBg(bgUrl);
        }
        if (!StringUtils2.isEmpty(desp)) {
            UserManager.USER_DATA.setDesp(desp);
        }
        // The user data is saved once, after every field is set, and then a RefreshEvent is posted
        // on the event bus.
        UserManager.getInstance().saveUserData(UserManager.USER_DATA);
        EventBusHelper.post(new RefreshEvent());
        // The result is set before goBack so that the activity that started this one for a result
        // receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.goBack();
    }
}
