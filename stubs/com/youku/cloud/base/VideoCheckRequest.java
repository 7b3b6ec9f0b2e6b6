// Client of the video platform's video-info service (small and real): the check before a download
// asks the service for the vid (see VideoInfoRequest); it passes when the service holds the video.
package com.youku.cloud.base;

import com.youku.cloud.utils.http.async.HttpResponseHandler;

public class VideoCheckRequest {
    public void request(String vid, String password, HttpResponseHandler handler) {
        VideoInfoRequest.request(vid, password, handler);
    }
}
