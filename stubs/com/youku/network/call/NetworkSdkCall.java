// Stand-in for the video platform SDK's com.youku.network.call.NetworkSdkCall (the vendor's network SDK, not served): plain HTTP through OkHttpCall.
package com.youku.network.call;

public class NetworkSdkCall extends OkHttpCall {
}
