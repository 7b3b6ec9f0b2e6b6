/*
 * Exercises HistoryDao's play history. Saving the same video twice keeps one row at the top, and a
 * long synced list is cut to saveCount rows. Selected rows can be deleted, and then the whole
 * table is cleared. Every read goes through queryPageAsync and waits on a latch for its callback.
 */
package com.melnodex.oldboy.base.db;

import static org.junit.Assert.assertEquals;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;

import common.base.core.callback.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    /**
     * Builds a video bean with pid -1; mHryTime keeps its default unless the test sets one.
     */
    private static CommonBean video(int rid) {
        CommonBean bean = new CommonBean();
        bean.mRid = rid;
        bean.mPid = -1;
        bean.mName = "video " + rid;
        bean.mResType = ResType.Video;
        return bean;
    }

    /** Reads a page the way the history screen does: queued after the writes, answered by callback. */
    private static List<CommonBean> loadPage(int offset, int limit) throws InterruptedException {
        final List<CommonBean> page = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        HistoryDao.getInstance().queryPageAsync("history_table", offset, limit, new Callback<List<CommonBean>>() {
            @Override
            public void onSuccess(List<CommonBean> beans) {
                page.addAll(beans);
                done.countDown();
            }

            @Override
            public void onError(String error) {
                done.countDown();
            }
        });
        // The await's result is ignored: after 10 seconds without a callback, or after onError,
        // the page is simply empty.
        done.await(10, TimeUnit.SECONDS);
        return page;
    }

    @Test
    public void playHistoryIsNewestFirstTrimmedAndDeletable() throws Exception {
        HistoryDao dao = HistoryDao.getInstance();
        CommonBean other = video(2);
        // A fixed history time on the second video, checked after the read to show that a stored
        // time survives the round trip.
        other.mHryTime = 1700000000L;
        dao.saveBean(null, video(1));
        dao.saveBean(null, other);
        dao.saveBean(null, video(1));   // played again: moves to the top, no second row

        List<CommonBean> page = loadPage(0, 10);
        assertEquals(2, page.size());
        assertEquals(1, page.get(0).mRid);
        assertEquals(2, page.get(1).mRid);
        assertEquals(ResType.Video, page.get(0).mResType);
        assertEquals(1700000000L, page.get(1).mHryTime);

        // a synced list of 105 (first = newest) is trimmed to the newest saveCount rows
        List<CommonBean> synced = new ArrayList<>();
        for (int rid = 100; rid < 205; rid++) {
            synced.add(video(rid));
        }
        // The list runs from rid 100 (newest) to 204. After the save, the page is expected to
        // start at 100 and end at 199, so the oldest entries of the synced list are the ones
        // dropped.
        dao.saveBeanList(null, synced);
        page = loadPage(0, 500);
        assertEquals(HistoryDao.saveCount, page.size());
        assertEquals(100, page.get(0).mRid);
        assertEquals(199, page.get(page.size() - 1).mRid);

        // deleting the selected items, then clearing
        dao.deleteBeans(Arrays.asList(page.get(0), page.get(1)));
        // Removing rids 100 and 101 leaves 102 as the newest row, so a one-row page from offset 0
        // returns it.
        assertEquals(102, loadPage(0, 1).get(0).mRid);
        dao.clearAll();
        assertEquals(0, loadPage(0, 10).size());
    }
}
