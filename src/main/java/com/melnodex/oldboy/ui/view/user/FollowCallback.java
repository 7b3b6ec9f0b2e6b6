/*
 * Handles the server reply to a follow request for the user shown in UserDetailActivity. onStart
 * puts the follow control into its loading state, and onSuccess parses the reply as a
 * BaseResponse. A reply that cannot be parsed or is not successful shows a toast and clears
 * loading. A successful reply adds the user's suid to UserManager's followees, posts a FollowEvent
 * with code 1, switches the activity to the followed state and raises the displayed fan count by
 * one.
 */
package com.melnodex.oldboy.ui.view.user;

import com.alibaba.fastjson.JSON;
import com.melnodex.common.util.ConvertUtil;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.FollowEvent;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

class FollowCallback implements Callbacks.ResponseCallback<String> {


    final UserDetailActivity activity;

    FollowCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.setAttentionLoading(true);
    }

    @Override
    public void onSuccess(String response) {
        // Stays null if parsing throws, so the failure branch below also covers text that is not
        // valid JSON.
        BaseResponse asVideoResponse = null;
        try {
            asVideoResponse = JSON.parseObject(response, BaseResponse.class);
        } catch (Exception e) {
            CustomToast.showShort("");
        }
        if (asVideoResponse == null || !asVideoResponse.isSuccess()) {
            // The server message is preferred when it has content; otherwise a fixed toast is
            // shown.
            if (asVideoResponse != null && !StringUtils2.isBlank(asVideoResponse.getMsg())) {
                CustomToast.showShort(asVideoResponse.getMsg());
            } else {
                CustomToast.showShort("");
            }
            activity.setAttentionLoading(false);
            return;
        }
        CustomToast.showShort(asVideoResponse.getMsg());
        UserManager.getInstance().addFollowee(activity.user.getSuid());
        EventBusHelper.post(new FollowEvent(1, activity.user));
        activity.setFollowState(true);
        if (activity.fansNum != null) {
            // Text that toInt cannot parse gives the default -1, which leaves the label unchanged;
            // "12" is rewritten as formatCount(13).
            int count = ConvertUtil.toInt(activity.fansNum.getText().toString(), -1);
            if (count >= 0) {
                activity.fansNum.setText(ConvertUtil.formatCount(count + 1));
            }
        }
    }
}
