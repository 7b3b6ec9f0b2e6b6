package com.melnodex.duonewslib.manager;

/**
 * Test support. The tests share one sandbox: a token request an earlier test's app start sent is
 * answered through the main looper, and when that test ends first the looper reset drops the
 * answer, so the request flag stays set and every later token request is dropped.
 */
public final class TokenRequestState {

    private TokenRequestState() {
    }

    public static void clearRequesting() {
        TokenManager.getInstance().requesting = false;
    }
}
