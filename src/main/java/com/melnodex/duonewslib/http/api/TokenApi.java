/*
 * Declares a Retrofit call that registers the device for an access token. It is a form-encoded
 * POST to PATH_ACCESS_TOKEN, relative to the Retrofit base URL, with nonce, timestamp and
 * signature as query parameters and the params map as form fields. The call returns the raw body.
 */
package com.melnodex.duonewslib.http.api;

import com.melnodex.duonewslib.http.HttpConstants;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TokenApi {

    @FormUrlEncoded
    @POST(HttpConstants.PATH_ACCESS_TOKEN)
    Call<ResponseBody> registerDevice(@Query("nonce") String nonce,
                                     @Query("timestamp") String timestamp,
                                     @Query("signature") String signature,
                                     @FieldMap Map<String, Object> params);
}
