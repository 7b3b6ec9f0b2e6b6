/*
 * Checks that CustomToast.showShort called from a worker thread still produces a toast. After
 * join, idling the main looper runs what the call left there, and ShadowToast then reports the
 * latest toast's text.
 */
package com.melnodex.oldboy.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void aToastFromAWorkerThreadIsShownOnTheMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showShort("加载失败");
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
