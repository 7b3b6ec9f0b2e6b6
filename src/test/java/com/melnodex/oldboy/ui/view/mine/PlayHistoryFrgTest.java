/*
 * Seeds HistoryDataMgr with video beans and waits until queryHistory(0, 10) returns them, since
 * the writes land later. It then adds PlayHistoryFrg to a MainActivity and checks the row order
 * and path, the deletion of a selected row, and that a tapped row starts playback. tearDown clears
 * local history, so the ids one test seeds are not seen by the next.
 */
package com.melnodex.oldboy.ui.view.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.HistoryDataMgr;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryFrgTest {

    @After
    public void tearDown() {
        HistoryDataMgr.getInstance().clearLocalHistory();
    }

    @Test
    public void listsWhatTheHistoryHoldsNewestFirst() throws Exception {
        // replaceHistory is called with null as its first argument and the bean second.
        HistoryDataMgr.getInstance().replaceHistory(null, bean(101, "第一支舞"));
        HistoryDataMgr.getInstance().replaceHistory(null, bean(102, "第二支舞"));
        // Counts what the store returns for queryHistory(0, 10) before any view reads it.
        waitUntil(() -> HistoryDataMgr.getInstance().queryHistory(0, 10).size() == 2);

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayHistoryFrg frg = PlayHistoryFrg.addEmptyView();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        // Waits for the fragment's adapter to exist and hold both rows.
        waitUntil(() -> frg.adapter != null && frg.adapter.getCount() == 2);

        assertEquals(2, frg.adapter.getCount());
        // Bean 102 was added last and shows first, so the newest entry leads.
        assertEquals("第二支舞", frg.adapter.getItem(0).mName);
        // Rows shown here carry "浏览历史" as their path.
        assertEquals("浏览历史", frg.adapter.getItem(0).mFrPath);
    }

    @Test
    public void deletingTheSelectionRemovesItFromTheStore() throws Exception {
        HistoryDataMgr.getInstance().replaceHistory(null, bean(201, "留下"));
        HistoryDataMgr.getInstance().replaceHistory(null, bean(202, "删掉"));
        waitUntil(() -> HistoryDataMgr.getInstance().queryHistory(0, 10).size() == 2);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayHistoryFrg frg = PlayHistoryFrg.addEmptyView();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        waitUntil(() -> frg.adapter != null && frg.adapter.getCount() == 2);

        // Select mode is switched on through the adapter, then row 0 ("删掉", the newer entry) is
        // flagged before deleteSelected removes the flagged rows.
        frg.adapter.setSelectMode(frg.listView, true);
        frg.adapter.getItem(0).isSelect = true;
        frg.deleteSelected();
        // Waits on the store, not on the adapter, so the check below sees the deletion that
        // reached storage.
        waitUntil(() -> HistoryDataMgr.getInstance().queryHistory(0, 10).size() == 1);

        assertEquals(1, frg.adapter.getCount());
        assertEquals("留下", HistoryDataMgr.getInstance().queryHistory(0, 10).get(0).mName);
        // After the delete, the fragment is out of edit mode.
        assertEquals(false, frg.editMode);
    }

    @Test
    public void aTapOutsideEditModePlaysTheRow() throws Exception {
        HistoryDataMgr.getInstance().replaceHistory(null, bean(301, "看过的舞"));
        waitUntil(() -> HistoryDataMgr.getInstance().queryHistory(0, 10).size() == 1);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayHistoryFrg frg = PlayHistoryFrg.addEmptyView();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        waitUntil(() -> frg.adapter != null && frg.adapter.getCount() == 1);

        // The row view is built fresh for position 0, and its own click handler is run, not the
        // ListView's item click.
        frg.adapter.getView(0, null, frg.listView).performClick();

        // The tapped bean becomes the player's current bean, and VideoPlayActivity is started.
        assertEquals(301, PlaybackManager.getVideoController().getCurrentBean().mRid);
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static CommonBean bean(int rid, String name) {
        CommonBean b = new CommonBean();
        b.mRid = rid;
        b.mName = name;
        b.mResType = ResType.Video;
        return b;
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Up to 300 rounds of 10 ms, about 3 s, with an idle after each sleep; a timeout is not
     * reported here.
     */
    private static void waitUntil(Condition c) throws InterruptedException {
        for (int i = 0; i < 300 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
