/*
 * Writes a 2 KB file into an HTTP_CACHE folder under StoragePaths directory 3, then opens the
 * settings page. It clicks clear cache and confirms in the dialog. It then checks that the file is
 * gone and that the latest toast starts with "已清除".
 */
package com.melnodex.oldboy.ui.view.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.AppLauncher;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    @Test
    public void confirmingClearCacheEmptiesTheCacheDirectory() throws Exception {
        File cached = new File(StoragePaths.getDirectory(3), "HTTP_CACHE/page.tmp");
        // mkdirs creates the folder chain, which does not exist in a fresh test environment.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.showMainFragmentNoAnim(new SettingFrg(), "SettingFrg");
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_clear_cache).performClick();
        // findText finds the view inside the common dialog by its text "确定", not by a button
        // index.
        AppLauncher.findText(activity.findViewById(R.id.common_dialog), "确定").performClick();

        assertFalse(cached.exists());
        // The toast text is also the failure message, so a wrong toast shows what was shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已清除"));
    }
}
