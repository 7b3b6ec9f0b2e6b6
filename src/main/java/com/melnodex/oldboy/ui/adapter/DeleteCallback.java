/*
 * Handles the server reply to a delete started from PostListAdapter's SettingClickListener. It
 * first dismisses the progress dialog. Then, if the listener still holds an activity, it parses
 * the JSON reply into a BaseResponse. On success it shows a toast and posts an IdEvent carrying
 * the listener's listType on the event bus; otherwise it toasts the reply's message.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.IdEvent;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

class DeleteCallback implements Callbacks.ResponseCallback<String> {
    final ProgressDialog dialog;
    final PostListAdapter.SettingClickListener holder;

    DeleteCallback(PostListAdapter.SettingClickListener settingClickListener, ProgressDialog progressDialog) {
        this.holder = settingClickListener;
        this.dialog = progressDialog;
    }

    @Override
    public void onSuccess(String result) {
        // Dismissed before the activity check, so the dialog closes even when the activity is
        // gone.
        this.dialog.dismiss();
        if (this.holder.activity != null) {
            BaseResponse<Object> r;
            // A reply that fails to parse, or parses to null, becomes a failure response with code
            // -1 and the "删除失败" message, so the user still sees an error toast.
            try {
                r = (BaseResponse) JSON.parseObject(result, BaseResponse.class);
                if (r == null) throw new IllegalArgumentException("empty response");
            } catch (Exception e) {
                e.printStackTrace();
                r = new BaseResponse();
                r.setCode(-1);
                r.setMsg("删除失败");
            }
            if (r.isSuccess()) {
                CustomToast.showShort("删除成功！");
                EventBusHelper.post(new IdEvent(this.holder.listType));
                return;
            }
            CustomToast.showShort(r.getMsg());
        }
    }

    @Override
    public void onStart() {
    }
}
