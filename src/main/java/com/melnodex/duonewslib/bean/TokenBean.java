/*
 * Gson target for the registration reply: data wraps the access_token key, and getData is null
 * when the reply has no data object.
 */
package com.melnodex.duonewslib.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the device registration: the access token.
 */
public class TokenBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("access_token")
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
