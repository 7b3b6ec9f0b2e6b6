/*
 * Keeps one shared access token: loadToken reuses the token saved in Preferences while it is under
 * 90 days old and not empty, and otherwise calls requestToken, which posts the common parameters
 * and hands the TokenBean reply to a TokenCallback bound to this instance. The requesting flag is
 * set before the post, so later requestToken calls return at once until something clears it.
 */
package com.melnodex.duonewslib.manager;

import com.melnodex.duonewslib.bean.TokenBean;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.Preferences;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.duonewslib.http.HttpTaskFactory;

public class TokenManager {
    private static final String TAG = "TokenMgr";

    //token 过期时长
    private final long cacheSeconds = 90 * 24 * 3600L;

    String token = "";
    boolean requesting = false;

    /**
     * 每3个月更新access_token
     */
    private final String saveTimeKey = "key_token_save_time";

    private final String tokenKey = "key_token";

    String getToken() {
        return token;
    }

    public void requestToken() {

        if (requesting) {
            return;
        }

        requesting = true;
        HttpTaskFactory.executePost("https://open.snssdk.com/access_token/register/device/v2/", null,
                ParamManager.getInstance().buildCommonParams(),
                TokenBean.class, new TokenCallback(this));
    }

    public void loadToken() {

        long time = Preferences.getLong(saveTimeKey, 0L);
        // With no saved time the default 0 makes the difference the whole current epoch time, far
        // past 90 days, so a token is requested.
        if (System.currentTimeMillis() - time > cacheSeconds * 1000) {
            requestToken();
            return;
        }
        String cachedToken = Preferences.getString(tokenKey);
        if (StringUtils2.isEmpty(cachedToken)) {
            requestToken();
            return;
        }
        token = cachedToken;
        DebugLog.debug(TAG, "init: " + "getTokenFromCache " + cacheSeconds * 1000);
    }

    private TokenManager() {

    }

    private static class InstanceHolder {
        private static TokenManager instance = new TokenManager();
    }

    public static TokenManager getInstance() {
        return InstanceHolder.instance;
    }

}
