// Stand-in for the video platform SDK's com.youku.kubus.SubscriberMethod (not served; small and real): one @Subscribe method.
package com.youku.kubus;

import java.lang.reflect.Method;

final class SubscriberMethod {
    final Method method;
    final Subscribe subscribe;

    SubscriberMethod(Method method, Subscribe subscribe) {
        this.method = method;
        method.setAccessible(true);
        this.subscribe = subscribe;
    }
}
