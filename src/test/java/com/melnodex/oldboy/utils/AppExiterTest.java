/*
 * Tests AppExiter.exitApp. One test expects the running MainActivity to be finishing and
 * ShadowProcess to have recorded a kill of this process's pid. The other expects the
 * application-level receiver for USB detach events to exist once MainActivity is set up, and to be
 * gone after exit and destroy. tearDown clears the recorded kills so that one test's kill cannot
 * satisfy the other's assertion.
 */
package com.melnodex.oldboy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;

import android.os.Process;

import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppExiterTest {

    @After
    public void tearDown() {
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void exitClosesTheMainScreenAndEndsTheProcess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppExiter.getInstance(RuntimeEnvironment.getApplication()).exitApp();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void usbDriveEventsAreHeardFromStartUntilExit() {
        Intent detach = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Exactly one receiver must be registered for this action, so a second registration would
        // also fail here.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(detach).size());

        AppExiter.getInstance(RuntimeEnvironment.getApplication()).exitApp();
        main.destroy();   // the finished main screen goes away

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(detach).isEmpty());
    }
}
