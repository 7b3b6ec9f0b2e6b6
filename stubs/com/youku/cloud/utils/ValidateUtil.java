// Stand-in for the video platform SDK's com.youku.cloud.utils.ValidateUtil (the SDK is not served):
// null, empty and non-positive checks.
package com.youku.cloud.utils;

public class ValidateUtil {
    public static boolean isValid(Object o) {
        return o != null;
    }

    public static boolean isValid(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isValid(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isValid(long n) {
        return n > 0;
    }
}
