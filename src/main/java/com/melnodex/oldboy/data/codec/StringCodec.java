/*
 * A singleton codec that passes the response body through as a String. decodeResult still parses
 * the body as JSON to pull out sign and ret.
 */
package com.melnodex.oldboy.data.codec;

import common.base.util.json.JsonUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class StringCodec implements BodyCodec<String> {
    private StringCodec() {
    }

    @Override
    public ParseResult<String> decodeResult(byte[] raw) {
        ParseResult<String> mPR = new ParseResult<>();
        String jStr = new String(raw);
        if (StringUtils2.isEmpty(jStr)) {
            return null;
        }
        JSONObject data = null;
        try {
            data = new JSONObject(jStr);
            // data holds the original text, not the parsed object. On malformed JSON, data stays
            // unset and sign becomes null, while ret keeps whatever value ParseResult starts with.
            mPR.data = jStr;

            mPR.sign = JsonUtils.getString(data, "sign", "");
            mPR.ret = JsonUtils.getInt(data, "ret", 200);
        } catch (JSONException e) {
            mPR.sign = null;
        }

        return mPR;
    }

    @Override
    public String decode(byte[] raw) {
        String jStr = new String(raw);
        if (StringUtils2.isEmpty(jStr)) {
            return null;
        }
        return jStr;
    }

    @Override
    public byte[] encode(String data) {
        if (data == null) {
            return null;
        }
        try {
            // getBytes uses the platform default charset, and so does new String in decode.
            return data.getBytes();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    private static StringCodec INSTANCE = new StringCodec();

    public static StringCodec getInstance() {
        return INSTANCE;
    }
}
