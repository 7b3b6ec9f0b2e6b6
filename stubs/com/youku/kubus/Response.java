// Stand-in for the video platform SDK's com.youku.kubus.Response (not served; small and real): the answer to EventBus.request.
package com.youku.kubus;

public class Response {
    public int code;
    public Object body;

    Response(int code, Object body) {
        this.code = code;
        this.body = body;
    }
}
