/*
 * Checks the news tab fragment hosted in MainActivity, with a local NewsServer serving its
 * requests. Tapping the tab's search bar must start SearchActivity. Once the start-up token
 * exists, the tab must show its category tabs with video first, and its first page must load the
 * video category's feed. newsTab builds the main activity and adds a new DuoNewsFragment to its
 * child container. The search-bar test skips the token wait because it only checks which activity
 * the click started.
 */
package com.melnodex.duonewslib.ui.fragment;

import static com.melnodex.duonewslib.ui.fragment.NewsFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.http.JsonHttpService;
import com.melnodex.duonewslib.manager.TokenRequestState;
import com.melnodex.duonewslib.ui.activity.SearchActivity;
import com.melnodex.duonewslib.util.Preferences;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class DuoNewsFragmentTest {

    private static final NewsServer server = new NewsServer();

    /** The host setting is in place before the app starts, so the app's own init registers here. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(JsonHttpService.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        TokenRequestState.clearRequesting();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(JsonHttpService.LOCAL_HOST_PROPERTY);
    }

    /** The news tab, a page of the main screen. */
    private static DuoNewsFragment newsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DuoNewsFragment fragment = new DuoNewsFragment();
        // commitNow adds the fragment at once, so getView() works as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.melnodex.oldboy.R.id.app_child_layout, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theSearchBarOpensTheNewsSearch() {
        DuoNewsFragment fragment = newsTab();
        fragment.getView().findViewById(R.id.duo_news_search_bar).performClick();

        // The click is not carried out; Robolectric only records the Intent, which is read back
        // here.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsTheCategoryTabsAndTheFirstPageOfTheFirstTab() throws Exception {
        // The first page's feed request needs the token that the app's start-up registers.
        waitUntil(() -> !Preferences.getString("key_token").isEmpty());
        DuoNewsFragment fragment = newsTab();

        TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.duo_news_tab);
        // The default category list gives fourteen tabs.
        assertEquals(14, tabs.getTabCount());
        // the app's default config puts video first
        assertEquals("视频", tabs.getTabAt(0).getText().toString());
        assertEquals("推荐", tabs.getTabAt(1).getText().toString());

        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.duo_news_view_pager);
        // instantiateItem gives the NewsFragment for page 0, so its adapter and category can be
        // read directly.
        NewsFragment first = (NewsFragment) pager.getAdapter().instantiateItem(pager, 0);
        // adapter is null until the fragment sets it up, so the check guards it before counting
        // items.
        waitUntil(() -> first.adapter != null && first.adapter.getItemCount() > 3);
        // the video category's three articles and the footer
        assertEquals("video", first.category);
        RecyclerView list = (RecyclerView) first.getView().findViewById(R.id.news_recycler_view);
        // Child 0 of the laid-out list is the first article row.
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_item_title);
        assertEquals("零基础学广场舞：第一课基本步伐", title.getText().toString());
    }
}
