// Stand-in for the video platform SDK's com.youku.cloud.base.SdkInitializer, which readies its
// back-end services; they can't be had here, so there is nothing to ready.
package com.youku.cloud.base;

public class SdkInitializer {
    public static void init() {
    }
}
