/*
 * Swaps the active network reported by Robolectric's shadow ConnectivityManager and checks that
 * NetworkUtils reads it anew on each call. Wi-Fi counts as available but not mobile, mobile counts
 * as mobile, and no active network is neither.
 */
package com.melnodex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void mobileDataOnlyCountsWhenTheActiveNetworkIsMobile() {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkAvailable());
        assertFalse(NetworkUtils.isMobileNetwork());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Only the network type changed since the previous step, so isMobileNetwork follows the
        // type.
        assertTrue(NetworkUtils.isMobileNetwork());

        // A null active network stands for no connection; getNetworkType then reports the text
        // None.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable());
        assertFalse(NetworkUtils.isMobileNetwork());
        assertEquals("None", NetworkUtils.getNetworkType());
    }
}
