// Stand-in for the video platform SDK's com.youku.network.config.ErrorCodeChecker (small and real): the library's own error codes are negative.
package com.youku.network.config;

import com.youku.network.NetworkResponse;

public class ErrorCodeChecker {
    public static boolean isErrorCode(int code) {
        return code < 0;
    }

    public static void applyException(NetworkResponse result, Exception e, int code) {
        result.setErrorCode(code);
        result.setDescription(e.getMessage());
    }
}
