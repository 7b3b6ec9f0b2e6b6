// Stand-in for the video platform SDK's com.youku.network.RequestBody (small and real): a request body holder; RequestParams only hands it out.
package com.youku.network;

public class RequestBody {
}
