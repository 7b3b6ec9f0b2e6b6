/*
 * Holds the outcome of one HTTP request as plain public fields: status, timing, a few header
 * values and the raw body bytes. The constructor sets every string field to empty, so those can be
 * read without null checks, while body may stay null. The helper methods derive a transfer rate
 * and decoded text from body, and both give a fallback value when body is absent.
 */
package com.melnodex.oldboy.base.http;

import duo.lib.core.text.StringDecoder;

import java.io.UnsupportedEncodingException;

public class HttpResponse2 {

    public HttpResponse2() {
        statusCode = 0;
        success = false;
        url = "";
        errorMessage = "";

        // updateTime starts equal to createTime and costTime at 0 until the fields are filled in.
        createTime = System.currentTimeMillis();
        updateTime = createTime;
        costTime = 0;

        contentType = "";
        encoding = "";
        cacheControl = "";
        server = "";
    }

    public int statusCode;
    public boolean success;
    public String url;
    public String errorMessage;

    public long createTime;
    public long updateTime;
    public long costTime;

    public String contentType;
    public String encoding;
    public String cacheControl;
    public String server;

    public long receivedLength;
    public long contentLength;

    public byte[] body; // 传输的原始数据

    public boolean isSuccess() {
        return success;
    }

    public String getText() {
        return decodeText("UTF-8");
    }

    /**
     * The body length is scaled by 1000 and divided by costTime, so 5000 bytes over a costTime of
     * 250 gives 20000. When costTime is not positive, the raw length is returned, and 0 is
     * returned when there is no body.
     */
    public long getSpeed() {
        if (body != null) {
            if (costTime > 0)
                return (body.length * 1000L) / costTime;
            else
                return body.length;
        }
        return 0;
    }

    /**
     * Returns null when the response did not succeed, when body is null, or when decoding throws.
     */
    public String decodeText(String encoding) {
        if (isSuccess() && body != null) {
            String text = null;
            StringDecoder decoder = new StringDecoder();
            try {
                text = decoder.decode(body, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return text;
        } else {
            return null;
        }
    }

}
