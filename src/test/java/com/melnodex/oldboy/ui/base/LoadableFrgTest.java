/*
 * Checks the loading, content and failure states of LoadableFrg with a ListFrg subclass whose
 * request never goes out. ListFrg.requestData only keeps the callbacks and calls onStart. The
 * tests then answer by calling those callbacks directly: onSuccess lets parseResult pick the
 * state, onError shows the failure layout, and the reload button asks for data again.
 */
package com.melnodex.oldboy.ui.base;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.ApiRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadableFrgTest {

    /**
     * A list screen whose request stays in flight until the test answers it through the same
     * callbacks that LoadableFrg.requestData hands to the network.
     */
    public static class ListFrg extends LoadableFrg {
        /**
         * The callbacks of the latest accepted request; the tests answer through whichever pair is
         * stored when they call.
         */
        LoadRetryCallback result;
        LoadRequestErrorCallback error;
        View content;

        @Override
        protected void loadData() {
        }

        @Override
        protected View createContentView2(ViewGroup container) {
            content = new TextView(getHostActivity());
            return content;
        }

        @Override
        protected int parseResult(JSONObject json, boolean loadMore) {
            // A list such as [1,2] gives STATE_SUCCESS and an empty array gives STATE_EMPTY.
            return json.optJSONArray("list").length() > 0 ? STATE_SUCCESS : STATE_EMPTY;
        }

        @Override
        protected void requestData(ApiRequest request, boolean loadMore) {
            // LoadableFrg.requestData's guard; the network calls onStart before the request goes out
            if (!requesting) {
                // While requesting is set, any further call is ignored and keeps the earlier
                // callbacks.
                requesting = true;
                result = new LoadRetryCallback(this, loadMore);
                error = new LoadRequestErrorCallback(this);
                result.onStart();
            }
        }
    }

    private static ListFrg show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFrg frg = new ListFrg();
        // commitNow runs the transaction at once, so the view exists and the first request has
        // started before show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        return frg;
    }

    private static int visibility(ListFrg frg, int id) {
        return frg.getView().findViewById(id).getVisibility();
    }

    @Test
    public void loadingTurnsIntoContent() throws Exception {
        ListFrg frg = show();
        assertEquals(View.VISIBLE, visibility(frg, R.id.loading_layout));

        frg.result.onSuccess(new JSONObject("{\"list\":[1,2]}"));
        assertEquals(View.GONE, visibility(frg, R.id.loading_layout));
        assertEquals(View.VISIBLE, frg.content.getVisibility());
    }

    @Test
    public void aFailureShowsTheErrorAndRetryLoadsTheContent() throws Exception {
        ListFrg frg = show();
        // An HttpResponse2 with nothing set is enough for the error path to show the failure
        // layout and hide the loading one.
        frg.error.onError(new HttpResponse2());
        assertEquals(View.VISIBLE, visibility(frg, R.id.load_failed_layout));
        assertEquals(View.GONE, visibility(frg, R.id.loading_layout));

        frg.getView().findViewById(R.id.btn_reload).performClick();
        assertEquals(View.VISIBLE, visibility(frg, R.id.loading_layout));
        assertEquals(View.GONE, visibility(frg, R.id.load_failed_layout));

        frg.result.onSuccess(new JSONObject("{\"list\":[1]}"));
        assertEquals(View.GONE, visibility(frg, R.id.loading_layout));
        assertEquals(View.VISIBLE, frg.content.getVisibility());
    }
}
