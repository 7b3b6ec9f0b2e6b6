package com.melnodex.mobads.baidu;

/**
 * Why a Baidu native ad request failed.
 */
public interface INativeErrorCode {
    int getErrorCode();
}
