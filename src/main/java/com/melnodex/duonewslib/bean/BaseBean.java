package com.melnodex.duonewslib.bean;

/**
 * Common part of the news API replies: ret 0 is success, 1 an expired access token.
 */
public class BaseBean {

    private int ret;

    public int getRet() {
        return ret;
    }
}
