/*
 * Runs under the xxhdpi qualifier, where density is 3, and checks that DensityUtil converts both
 * ways after init: 10 dp is 30 px and 30 px is 10 dp.
 */
package com.melnodex.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DensityUtilTest {

    @Test
    public void convertsWithTheScreenDensityAfterInit() {
        Application app = RuntimeEnvironment.getApplication();
        DensityUtil.init(app);

        // The float forms keep fractions and are compared within 0.01.
        assertEquals(30f, DensityUtil.dpToPx(10f), 0.01f);
        assertEquals(10f, DensityUtil.pxToDp(30f), 0.01f);
        // the context form rounds to whole pixels: 0.5 dp at density 3 is 1.5 px, given as 2
        assertEquals(2, DensityUtils.dip2px(app, 0.5f));
    }
}
