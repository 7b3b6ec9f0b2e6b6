/*
 * Checks that registering the same subscriber twice still delivers a posted event only once, and
 * that nothing is delivered after it is unregistered.
 */
package com.melnodex.oldboy.event;

import static org.junit.Assert.assertEquals;

import com.melnodex.oldboy.event.message.IntEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    public static class Subscriber {
        /**
         * Counts deliveries; a duplicate registration would make one post count 2.
         */
        int received;

        @Subscribe
        public void onEvent(IntEvent event) {
            received++;
        }
    }

    @Test
    public void registersOnceAndDeliversPostedEvent() {
        Subscriber subscriber = new Subscriber();
        EventBusHelper.registerIfAbsent(subscriber);
        EventBusHelper.registerIfAbsent(subscriber);

        // The count is checked right after post with no looper idling, so the delivery has to
        // happen on the posting thread.
        EventBusHelper.post(new IntEvent(7));
        assertEquals(1, subscriber.received);

        EventBusHelper.unregister(subscriber);
        EventBusHelper.post(new IntEvent(8));
        assertEquals(1, subscriber.received);
    }
}
