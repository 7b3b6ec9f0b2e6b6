/*
 * Turns a JSON string into a BaseResponse wrapping a UserBean through one shared instance, using
 * Gson with a type token so the generic user payload survives type erasure. Blank input and
 * malformed JSON both come back as null rather than throwing.
 */
package com.melnodex.oldboy.data.parser;

import android.text.TextUtils;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class BaseResponseParser {
    private BaseResponseParser() {}
    private static BaseResponseParser instance = new BaseResponseParser();

    public static BaseResponseParser getInstance() {
        return instance;
    }

    public BaseResponse<UserBean> parseUserResponse(String userResponse) {
        if(TextUtils.isEmpty(userResponse)) {
            return null;
        }

        BaseResponse<UserBean> response = null;
        try {
            // The token's superclass type argument is BaseResponse<UserBean>, which is how Gson
            // learns the payload type to build.
            Type t = new BaseResponseUserTypeToken(this).getType();
            Gson gson = new Gson();
            response = gson.fromJson(userResponse, t);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return response;
    }

    public JSONObject serializeResponse(BaseResponse<UserBean> response) {
        return null;
    };
}
