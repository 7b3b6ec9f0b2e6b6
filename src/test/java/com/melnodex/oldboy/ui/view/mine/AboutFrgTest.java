/*
 * Opens the about page on a MainActivity with an empty back stack and checks that the app-name
 * line shows the version code and channel. For each of the three protocol names, it finds the
 * ClickableSpan over that name in the policy text and clicks it. Each click must start the web
 * activity with the matching URL from ApiUrls.
 */
package com.melnodex.oldboy.ui.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFrgTest {

    @Test
    public void showsTheVersionAndEachProtocolNameOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the back stack, so the about fragment is the only page shown.
        NavigationUtils.clearBackStack(main);
        // the settings' about button
        NavigationUtils.showMainFragmentNoAnim(new AboutFrg(), "AboutFrg");
        shadowOf(Looper.getMainLooper()).idle();

        String name = ((TextView) main.findViewById(R.id.about_app_name)).getText().toString();
        // With a version code of 10 and a channel of "x", the expected text is "Oldboy(10_x)".
        assertEquals("Oldboy(" + AppConfig.VERSION_CODE + "_" + AppConfig.UMENG_CHANNEL + ")", name);

        TextView links = main.findViewById(R.id.policy_tv);
        Spanned text = (Spanned) links.getText();
        String[] names = {"用户协议", "隐私政策", "权利声明"};
        String[] urls = {ApiUrls.getServicePolicyUrl(), ApiUrls.getPrivacyPolicyUrl(), ApiUrls.getRightsUrl()};
        for (int i = 0; i < names.length; i++) {
            int at = text.toString().indexOf(names[i]);
            // Only spans over exactly this name's range are fetched, and there must be one, so
            // each name carries its own link.
            ClickableSpan[] spans = text.getSpans(at, at + names[i].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(links);
            // getNextStartedActivity takes each intent off the queue, so each pass checks the
            // intent its own click just started.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(BaseWebViewFrg.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
        }
        // Also pins the service-policy URL's path ending.
        assertTrue(urls[0].endsWith("/bama/service_policy/taiji.html"));
    }
}
