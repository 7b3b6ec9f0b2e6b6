package com.melnodex.duonewslib.http;

/**
 * A queued request; cancel stops its result from being delivered.
 */
public interface IHttpTask extends Runnable {

    void cancel();
}
