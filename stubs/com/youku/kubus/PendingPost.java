// Stand-in for the video platform SDK's com.youku.kubus.PendingPost (not served; small and real): a queued delivery.
package com.youku.kubus;

final class PendingPost {
    final Subscription subscription;
    final Event event;
    PendingPost next;

    private PendingPost(Subscription subscription, Event event) {
        this.subscription = subscription;
        this.event = event;
    }

    static PendingPost obtainPendingPost(Subscription subscription, Event event) {
        return new PendingPost(subscription, event);
    }
}
