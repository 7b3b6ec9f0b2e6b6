/*
 * Checks that sharing a post through UmengShare builds a web share with the post's page URL and
 * its first media thumbnail, and posts one ValueEvent carrying the post id and 1. PostList
 * subscribes on the event bus to collect those events, and the last entry of ShareAction.shared is
 * taken as the share just built.
 */
package com.melnodex.oldboy.thirdparty.umeng;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.ValueEvent;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.data.bean.UserBean;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengShareTest {

    public static class PostList {
        final List<ValueEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ValueEvent event) {
            events.add(event);
        }
    }

    @Test
    public void sharedPostGoesOutAsItsPageAndIsCountedByTheList() {
        PostBean post = new PostBean();
        post.setId(42);
        post.setUser(new UserBean(7));
        PostMediaBean media = new PostMediaBean();
        media.setThumb("http://127.0.0.1/t.jpg");
        ArrayList<PostMediaBean> list = new ArrayList<>();
        list.add(media);
        post.setMedia(list);
        PostList postList = new PostList();
        EventBusHelper.register(postList);

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        UmengShare.getInstance().sharePost(activity, post);

        // The share list is not cleared between tests, so only its newest entry belongs to this
        // share.
        ShareAction shared = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(ApiUrls.getSharePostUrl(42), shared.web.url);
        assertEquals("http://127.0.0.1/t.jpg", shared.web.thumb.url);
        assertEquals(1, postList.events.size());
        assertEquals(42, postList.events.get(0).first);
        assertEquals(1, postList.events.get(0).second);
        // Unregistering keeps this collector from receiving events posted by later tests; it is
        // skipped if an assertion fails first.
        EventBusHelper.unregister(postList);
    }
}
