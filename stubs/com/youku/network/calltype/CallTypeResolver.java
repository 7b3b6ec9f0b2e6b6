// Stand-in for the video platform SDK's com.youku.network.calltype.CallTypeResolver (routing by the vendor's base URLs, not served): keeps the type chosen from the URL.
package com.youku.network.calltype;

import com.youku.network.config.YKNetworkConfig.CallType;

public class CallTypeResolver {
    public static CallType resolve(String baseUrl, CallType callType) {
        return callType;
    }
}
