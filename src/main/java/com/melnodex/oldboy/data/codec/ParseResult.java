package com.melnodex.oldboy.data.codec;

/**
 * A decoded body with the server's "sign" and "ret" fields.
 */
public class ParseResult<T> {
    public T data;
    public String sign;
    public int ret;
}
