/*
 * A singleton codec that turns raw response bytes into a JSONObject and back. It can also build a
 * ParseResult that carries the parsed object together with its sign and ret fields.
 */
package com.melnodex.oldboy.data.codec;

import common.base.util.json.JsonUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCodec implements BodyCodec<JSONObject> {
    private JsonCodec() {
    }

    @Override
    public ParseResult<JSONObject> decodeResult(byte[] raw) {
        ParseResult<JSONObject> mPR = new ParseResult<>();
        String jStr = new String(raw);
        // Empty text yields null instead of a result object, so callers must handle null as well
        // as a failed result.
        if (StringUtils2.isEmpty(jStr)) {
            return null;
        }

        JSONObject data = null;
        try {
            data = new JSONObject(jStr);
            mPR.data = data;

            mPR.sign = JsonUtils.getString(data, "sign", "");
            // ret defaults to 200 and sign to "" when those keys are absent. On malformed JSON,
            // data stays unset and sign is null, which marks the parse failure.
            mPR.ret = JsonUtils.getInt(data, "ret", 200);
        } catch (JSONException e) {
            mPR.sign = null;
        }

        return mPR;
    }

    @Override
    public JSONObject decode(byte[] raw) {
        String jStr = new String(raw);
        if (StringUtils2.isEmpty(jStr)) {
            return null;
        }
        try {
            return new JSONObject(jStr);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public byte[] encode(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            return data.toString().getBytes();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    private static JsonCodec INSTANCE = new JsonCodec();

    public static JsonCodec getInstance() {
        return INSTANCE;
    }
}
