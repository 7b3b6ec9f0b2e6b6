/*
 * Checks that AppConfig.init, run against the Robolectric application, fills AppConfig's static
 * fields (version code and name, app name, product, a width no greater than the height) and that
 * getStringRes reads the same string the application does.
 */
package com.melnodex.oldboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void initFillsValuesFromPackageInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the assertion below passes only if init writes the value again rather
        // than keeping one left by an earlier test.
        AppConfig.VERSION_CODE = "";
        AppConfig.init(app);

        assertEquals("1", AppConfig.VERSION_CODE);
        assertEquals("1.0", AppConfig.VERSION_NAME);
        assertEquals(app.getString(R.string.app_name), AppConfig.APP_NAME);
        assertEquals("taiji", AppConfig.PROD);
        assertTrue(AppConfig.WIDTH > 0 && AppConfig.WIDTH <= AppConfig.HEIGHT);
        assertEquals(app.getString(R.string.app_name), AppConfig.getStringRes(R.string.app_name));
    }
}
