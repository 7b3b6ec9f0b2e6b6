package com.melnodex.oldboy.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppLauncher;
import com.melnodex.oldboy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainActivity() throws Exception {
        assertSame(App.getInstance(), RuntimeEnvironment.getApplication());
        assertEquals(SplashActivity.class.getName(), AppLauncher.launcherIntent().getComponent().getClassName());

        // the permission step asks for these; held, it goes straight on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
        Activity screen = AppLauncher.launchApp();

        assertTrue(screen instanceof MainActivity);
        assertSame(screen, MainActivity.getInstance());
        assertNotNull(screen.findViewById(R.id.main_pager));
        assertNotNull(screen.findViewById(R.id.app_child_layout));
    }
}
