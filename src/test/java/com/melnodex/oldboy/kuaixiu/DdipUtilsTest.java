/*
 * Passes DdipUtils a ddip share URL whose url parameter is percent-encoded JSON, and checks that
 * exactly one ShareAction is recorded with the link and title from that JSON. ShareAction.shared
 * is static and kept between tests, so the test compares with its size from before the call.
 */
package com.melnodex.oldboy.kuaixiu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DdipUtilsTest {

    @Test
    public void shareLinkOfAWebPageOpensTheShareBoardWithItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        int before = ShareAction.shared.size();

        // the form the pages send (DdipUtils' own comment)
        DdipUtils.handleUrl(activity, "ddip://w2c/w2c_share?type=1&url=%7B%22title%22:%22hello%20title%22,"
                + "%22desc%22:%22hello%20desc%22,%22imgUrl%22:%22http://example.com/1.jpg%22,"
                + "%22link%22:%22http://example.com/2.jpg%22%7D");

        assertEquals(before + 1, ShareAction.shared.size());
        // The entry added by this call is the last one in the list.
        ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals("http://example.com/2.jpg", shared.web.url);
        assertEquals("hello title", shared.web.title);
    }
}
