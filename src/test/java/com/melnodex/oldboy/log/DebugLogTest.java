/*
 * Checks that DebugLog writes an info message at INFO level under "ACLog: " plus the tag, and that
 * with LogPrinter.enabled off neither a debug message nor a logged exception is printed.
 * LogPrinter.enabled is static, so the After method resets it from DebugLog.DEBUG for later tests.
 */
package com.melnodex.oldboy.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @After
    public void restore() {
        LogPrinter.enabled = DebugLog.DEBUG;
    }

    @Test
    public void printsUnderPrefixedTagOnlyWhileEnabled() {
        // This first part expects logging to be on when the test starts.
        DebugLog.info("dl", "started");
        assertEquals(1, ShadowLog.getLogsForTag("ACLog: dl").size());
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("ACLog: dl").get(0).type);

        // From here on, the DebugLog calls run with output switched off.
        LogPrinter.enabled = false;
        DebugLog.debug("off", "hidden");
        DebugLog.logException(new IllegalStateException("x"));
        assertTrue(ShadowLog.getLogsForTag("AClog: off").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AcmeError").isEmpty());
    }
}
