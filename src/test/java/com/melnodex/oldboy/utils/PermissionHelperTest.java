/*
 * Tests PermissionHelper.requestStorageAndPhoneState, which covers two storage permissions and
 * phone state. When all three are already held, the callback is granted at once and no activity
 * starts. Otherwise the library's BridgeActivity is launched for only the missing ones, and its
 * result reaches the Recorder. A third test checks PermissionQuickDenyCallback, which marks a
 * denial as quick by the time elapsed since a given start.
 */
package com.melnodex.oldboy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String[] STORAGE_AND_PHONE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };

    /** Records the last answer: "granted"/"denied", the list and the flag. */
    static class Recorder implements PermissionHelper.PermissionCallback {
        String result;
        List<String> permissions;
        /**
         * Holds isStandardFlow on a grant and hasQuickDeny on a denial, so what it means depends
         * on result.
         */
        boolean flag;

        @Override
        public void onGranted(List<String> grantedPermissions, boolean isStandardFlow) {
            result = "granted";
            permissions = grantedPermissions;
            flag = isStandardFlow;
        }

        @Override
        public void onDenied(List<String> deniedPermissions, boolean hasQuickDeny) {
            result = "denied";
            permissions = deniedPermissions;
            flag = hasQuickDeny;
        }
    }

    @Test
    public void heldPermissionsAreGrantedWithoutPrompt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_AND_PHONE);
        Recorder recorder = new Recorder();

        PermissionHelper.requestStorageAndPhoneState(recorder);

        assertEquals("granted", recorder.result);
        assertEquals(3, recorder.permissions.size());
        // A grant made because every permission was already held is reported as not the standard
        // flow.
        assertEquals(false, recorder.flag);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deniedPromptReportsTheMissingPermissions() {
        // Only the phone permission is held: the prompt asks for the two storage ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        Recorder recorder = new Recorder();

        PermissionHelper.requestStorageAndPhoneState(recorder);

        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), prompt.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, prompt).setup().get();
        // The bridge's shadow records what it passed to requestPermissions, which shows what the
        // prompt asked for.
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // The dialog's answer is delivered by calling the bridge's result handler directly with
        // both permissions denied. The callback must then get the denied list in request order,
        // and the bridge must finish itself.
        bridge.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("denied", recorder.result);
        assertEquals(new ArrayList<>(java.util.Arrays.asList(STORAGE_AND_PHONE[0], STORAGE_AND_PHONE[1])),
                recorder.permissions);
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void onlyAFastDenialOfMissingPermissionsIsQuick() {
        List<String> storage = java.util.Arrays.asList(STORAGE_AND_PHONE[0], STORAGE_AND_PHONE[1]);
        Recorder fast = new Recorder();
        Recorder slow = new Recorder();

        // The first callback starts now, so its denial counts as quick. The second started 2000 ms
        // ago and does not, which puts the quick limit between the two.
        new PermissionQuickDenyCallback(System.currentTimeMillis(), fast).onAction(storage);
        new PermissionQuickDenyCallback(System.currentTimeMillis() - 2000, slow).onAction(storage);

        assertTrue(fast.flag);
        assertEquals(false, slow.flag);
    }
}
