/*
 * Checks that the ad screen picks its layout from the ad's type. open builds an ad bean, lets
 * YkShortAdActivity.start launch from a real main screen, and replays the captured intent, so the
 * extras are the ones an ad tap in the feed sends. A pre-roll ad then shows its landing page in
 * the web view, and an end ad shows its clip in the video view.
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.jzvd.Jzvd;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.thirdparty.youku.YoukuVideoTypes;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YkShortAdActivityTest {

    private static YkShortAdActivity open(int adType) {
        CommonBean ad = new CommonBean();
        ad.mResType = ResType.AD;
        ad.mYkAdType = adType;
        ad.mYkTUrl = "http://127.0.0.1/ad/landing.html";
        ad.mYkVideoUrl = "http://127.0.0.1/ad/clip.mp4";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        YkShortAdActivity.start(main, ad);   // as an ad tap in the feed does
        // getNextStartedActivity removes the intent it returns, so each open call takes only the
        // one its own start fired.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(YkShortAdActivity.class, intent).setup().get();
    }

    @Test
    public void aDetailAdShowsItsLandingPageAndAnEndAdPlaysItsVideo() {
        YkShortAdActivity page = open(YoukuVideoTypes.TYPE_PRE_ROLL);
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.video_container).getVisibility());
        assertEquals("http://127.0.0.1/ad/landing.html", shadowOf((WebView) page.webView).getLastLoadedUrl());

        // Each open builds its own main screen and ad activity, so the second ad starts from fresh
        // views.
        YkShortAdActivity video = open(YoukuVideoTypes.TYPE_END);
        assertEquals(View.GONE, video.findViewById(R.id.toolbar_layout).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_container).getVisibility());
        assertEquals("http://127.0.0.1/ad/clip.mp4", ((Jzvd) video.findViewById(R.id.video)).jzDataSource.getCurrentUrl());
    }
}
