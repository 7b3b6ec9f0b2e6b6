/*
 * Adds the news web fragment to MainActivity's child layout and checks that it loads a page under
 * cpu.baidu.com with JavaScript on. It then fakes a tapped link: the shadow WebView reports an
 * anchor hit-test result, and the fragment's WebViewClient is asked whether to override the load.
 * The fragment is expected to handle the link by starting the web activity with the URL in its
 * "url" extra, not by loading it in place.
 */
package com.melnodex.oldboy.ui.view.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebNewsFrgTest {

    @Test
    public void loadsTheNewsPageAndOpensATappedLinkInTheWebActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebNewsFrg fragment = new WebNewsFrg();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.app_child_layout, fragment).commitNow();
        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview_content);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://cpu.baidu.com/"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // the user taps a link in the page
        String link = "http://cpu.baidu.com/1021/news/1.html";
        // The hit-test result is set before the client is asked, so the client sees the URL as a
        // tapped anchor.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(link));

        // true means the WebView does not load the URL itself.
        assertTrue(handled);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent names BaseWebViewFrg as its component class.
        assertEquals(BaseWebViewFrg.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("url"));
    }

    /**
     * Builds a minimal request for the URL: main frame, not a redirect, made with a gesture, GET
     * and no headers. Only getUrl carries test data.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
