package com.melnodex.mobads.baidu;

import java.util.List;

/**
 * Result of a Baidu native ad request.
 */
public interface IBaiduNativeNetworkListener {
    void onNativeFail(INativeErrorCode errorCode);

    void onNativeLoad(List<INativeResponse> responses);
}
