/*
 * Checks that the thread, run on the test thread, starts the launcher activity of an installed
 * package. The shadow package manager is given both the package and a ResolveInfo for its launcher
 * intent, so that the lookup can find "com.example.game.Home".
 */
package com.melnodex.oldboy.download.downfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckAndStartAppThreadTest {

    @Test
    public void installedAppIsLaunched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.game");
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.game";
        home.activityInfo.name = "com.example.game.Home";
        // The ResolveInfo is tied to a MAIN/LAUNCHER intent limited to the package, so only a
        // launcher query for that package resolves to Home.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, home);

        // Calling run() and not start() keeps the work on the test thread, so the started activity
        // is recorded before the assertion reads it.
        new CheckAndStartAppThread("com.example.game").run();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game.Home", started.getComponent().getClassName());
    }
}
