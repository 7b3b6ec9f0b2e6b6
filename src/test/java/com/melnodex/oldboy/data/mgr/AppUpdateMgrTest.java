/*
 * Checks that a newer version in the saved server config makes MainActivity show its update dialog
 * at start. loadSavedConfig writes the config XML to a temp file and points HttpSession's local
 * host property at loopback port 1, where the request finds nothing. It then reloads the config
 * and polls until the update version it expects shows up. tearDown puts back the version code and
 * reloads an empty config, so the update item cannot reach later tests.
 */
package com.melnodex.oldboy.data.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melnodex.common.util.FileUtils;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.ServerConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateMgrTest {

    /**
     * Temp file in storage directory 1, which the server config is read back from.
     */
    private static final String CONFIG = StoragePaths.getDirectory(1) + "/config.tmp";
    private final String versionCode = AppConfig.VERSION_CODE;

    /** The config the app saved on its last run, read again as when the server can't be reached. */
    private static void loadSavedConfig(String xml, String version) throws Exception {
        FileUtils.writeString(CONFIG, xml);
        // The property sends the config request to port 1 on loopback, so nothing answers and the
        // saved file is what gets loaded.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:1");
        ServerConfig.getInstance().loadServerConfig();
        // The load finishes later than the call, so this polls at most 250 times, 20 ms apart
        // (about 5 s). It gives up without failing and leaves the assertions to catch a config
        // that never arrived.
        for (int i = 0; i < 250 && !version.equals(ServerConfig.getInstance().getConfig(ServerConfig.UPDATE_VERSION)); i++) {
            Thread.sleep(20);
        }
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.VERSION_CODE = versionCode;
        // An empty config removes the autoupdate item, so activities built by later tests see no
        // pending update.
        loadSavedConfig("<config/>", "");
        FileUtils.delete(CONFIG);
    }

    @Test
    public void newerVersionInTheConfigAsksToUpdateOnStart() throws Exception {
        // Current version 9 against the config's version 10 is the case that should prompt for an
        // update.
        AppConfig.VERSION_CODE = "9";
        loadSavedConfig("<config><item name=\"autoupdate\" version=\"10\" url=\"http://127.0.0.1/app.apk\""
                + " third_market=\"false\"/></config>", "10");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The prompt is the activity's common dialog, visible and holding the new-version text.
        View dialog = activity.findViewById(R.id.common_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertTrue(((TextView) dialog.findViewById(com.melnodex.lib.R.id.dialog_message)).getText().toString()
                .contains("检测到新版本"));
    }
}
