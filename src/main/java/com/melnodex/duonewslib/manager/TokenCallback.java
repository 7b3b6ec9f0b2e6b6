package com.melnodex.duonewslib.manager;

import com.melnodex.duonewslib.bean.TokenBean;
import com.melnodex.duonewslib.http.HttpCallback;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.Preferences;
import com.melnodex.duonewslib.util.StringUtils2;

/**
 * Every outcome clears requesting, so a later token request can start.
 */
class TokenCallback implements HttpCallback<TokenBean> {
    final TokenManager tokenManager;

    TokenCallback(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void onCancel() {
        tokenManager.requesting = false;
    }

    @Override
    public void onSuccess(TokenBean tokenBean) {
        // The token is replaced only when ret is 0 and the access token is non-empty. Otherwise
        // the previous token stays. The save time is stored together with the token.
        if (tokenBean != null && tokenBean.getRet() == 0) {
            if (tokenBean.getData() != null && !StringUtils2.isEmpty(tokenBean.getData().getAccessToken())) {
                tokenManager.token = tokenBean.getData().getAccessToken();
                Preferences.putLong("key_token_save_time", System.currentTimeMillis());
                Preferences.putString("key_token", tokenManager.token);
                DebugLog.debug("TokenMgr", "onSuccess: getTokenFromNet");
            }


        }
        tokenManager.requesting = false;
    }

    @Override
    public void onFail() {
        tokenManager.requesting = false;
        DebugLog.debug("TokenMgr", "onFail: getTokenFromNet");
    }
}
