// Stand-in for the video platform SDK's com.youku.kubus.Subscription (not served; small and real): a subscriber and one of its methods.
package com.youku.kubus;

final class Subscription {
    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    volatile boolean active = true;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
    }
}
