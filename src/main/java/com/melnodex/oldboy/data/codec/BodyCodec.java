package com.melnodex.oldboy.data.codec;

/**
 * Converts a response body between bytes and T.
 */
public interface BodyCodec<T> {
    ParseResult<T> decodeResult(byte[] raw);

    T decode(byte[] raw);

    byte[] encode(T data);
}
