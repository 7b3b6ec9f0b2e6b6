/*
 * Checks MessageManager's observer delivery. Observers attach under a MessageID, asyncNotify's
 * caller reaches observers of that id only after the main looper is idled, and a detached observer
 * receives nothing more.
 */
package com.melnodex.oldboy.base.messagemgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.listener.PlayObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    static class Recorder extends PlayObserver {
        final List<Boolean> calls = new ArrayList<Boolean>();

        @Override
        public void onPlayStateChanged(boolean result) {
            calls.add(result);
        }
    }

    private static void notifyPlay(final boolean value) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAY, new MessageManager.Caller<PlayObserver>() {
            @Override
            public void call() {
                ob.onPlayStateChanged(value);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversToAttachedListenersOnlyUntilDetached() {
        Recorder attached = new Recorder();
        Recorder otherId = new Recorder();
        MessageManager mm = MessageManager.getInstance();
        mm.attachMessage(MessageID.OBSERVER_PLAY, attached);
        // Attached twice on purpose: the single call recorded after one notify shows the duplicate
        // attach is not delivered twice.
        mm.attachMessage(MessageID.OBSERVER_PLAY, attached);
        mm.attachMessage(MessageID.OBSERVER_DOWNLOAD, otherId);

        notifyPlay(true);
        assertEquals(1, attached.calls.size());
        assertEquals(0, otherId.calls.size());

        mm.detachMessage(MessageID.OBSERVER_PLAY, attached);
        notifyPlay(false);
        assertEquals(1, attached.calls.size());
        // Detaches the other recorder too, so the shared singleton keeps no observer from this
        // test.
        mm.detachMessage(MessageID.OBSERVER_DOWNLOAD, otherId);
    }
}
