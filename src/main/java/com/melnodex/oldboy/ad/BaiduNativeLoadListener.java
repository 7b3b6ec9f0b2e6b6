/*
 * Handles the result of a native ad request for BaiduAdProvider. Both outcomes clear the
 * provider's loading flag so that a new request can be made. A failure is only logged, and a
 * non-null response list is added to the provider's native queue when that queue exists.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.mobads.baidu.IBaiduNativeNetworkListener;
import com.melnodex.mobads.baidu.INativeErrorCode;
import com.melnodex.mobads.baidu.INativeResponse;
import com.melnodex.oldboy.log.DebugLog;

import java.util.List;

class BaiduNativeLoadListener implements IBaiduNativeNetworkListener {
        final BaiduAdProvider baiduManager;

        BaiduNativeLoadListener(BaiduAdProvider baiduManager) {
            this.baiduManager = baiduManager;
        }

        @Override
        public void onNativeFail(INativeErrorCode errorCode) {
            // The flag is cleared before the null check, so a failure with a null error code still
            // allows the next request.
            baiduManager.loading = false;
            if (errorCode != null) {
                DebugLog.debug("DuoMobBaiduAdUtil", "requestAD failed. onNativeFail reason: " + errorCode.getErrorCode());
            }
        }

        @Override
        public void onNativeLoad(List<INativeResponse> responses) {
            baiduManager.loading = false;
            DebugLog.debug("DuoMobBaiduAdUtil", "onADLoaded.");
            if (responses == null) {
                DebugLog.debug("DuoMobBaiduAdUtil", "onADLoaded  refs == null");
                return;
            }
            // If the provider's queue is null, the delivered responses are not stored anywhere.
            if (baiduManager.nativeAdQueue != null) {
                baiduManager.nativeAdQueue.addAll(responses);
            }

        }
    }
