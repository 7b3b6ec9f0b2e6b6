// Stand-in for the video platform SDK's com.youku.cloud.base.VideoRequestParams (the SDK is not
// served).
package com.youku.cloud.base;

public class VideoRequestParams {
    public String vid;
    public String password;
    public int videoQuality;
}
