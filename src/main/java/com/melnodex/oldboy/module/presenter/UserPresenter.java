/*
 * Asks for the profile of suid asynchronously and parses the string reply into a BaseResponse. The
 * view is updated only when it is non-null and the response parsed, succeeded and carries data.
 * The start and error callbacks are empty, so a failed request leaves the view unchanged.
 */
package com.melnodex.oldboy.module.presenter;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.parser.BaseResponseParser;
import com.melnodex.oldboy.module.contract.UserContract;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.network.RequestFactory;

/**
 * Loads a user's profile (type=userinfo) and hands it to the view.
 */
public class UserPresenter extends com.melnodex.oldboy.ui.base.callback.BasePresenter2<UserContract.UserView> {

    public void loadUserInfo(int suid) {
        RequestFactory.stringRequest().asyncGet(ApiUrls.getUserInfo(suid), new Callbacks.ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                BaseResponse<UserBean> resp = BaseResponseParser.getInstance().parseUserResponse(response);
                if (view != null && resp != null && resp.isSuccess() && resp.getData() != null) {
                    view.onUserUpdated(resp.getData());
                }
            }
        }, error -> {
        });
    }
}
