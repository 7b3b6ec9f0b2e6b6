/*
 * Round-trips download records through DownloadDao. The test saves an album with two videos,
 * updates one video's state and size, reads all rows back through the asynchronous queryAll
 * callback and then deletes one video. Each read waits on a latch, and queryAll keeps only rids 10
 * to 12 because the singleton DAO's table may hold rows from other tests.
 */
package com.melnodex.oldboy.base.db;

import static org.junit.Assert.assertEquals;

import android.util.SparseIntArray;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadState;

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
public class DownloadDaoTest {

    /**
     * The album is built with pid -1 and its videos with the album's rid 10 as pid; the source is
     * always Melnodex.
     */
    private static CommonBean bean(int rid, int pid, ResType type) {
        CommonBean bean = new CommonBean();
        bean.mRid = rid;
        bean.mPid = pid;
        bean.mName = "item " + rid;
        bean.mResType = type;
        bean.mResSrc = SourceType.Melnodex;
        return bean;
    }

    /**
     * Reads all rows the way DownloadManager does at start (queued after the writes), keeping this
     * test's rows (rid 10-12): other tests may leave records of their own.
     */
    private static List<CommonBean> queryAll() throws InterruptedException {
        final List<CommonBean> rows = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        DownloadDao.getInstance().queryAll("download_table", new Callback<List<CommonBean>>() {
            @Override
            public void onSuccess(List<CommonBean> beans) {
                rows.addAll(beans);
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                // An error also counts down, so the await returns at once and the test fails on
                // the row count instead of waiting out the timeout.
                done.countDown();
            }
        });
        // The await's result is ignored: if no callback comes within 10 seconds, the list stays
        // empty and the size check fails.
        done.await(10, TimeUnit.SECONDS);
        rows.removeIf(bean -> bean.mRid < 10 || bean.mRid > 12);
        return rows;
    }

    @Test
    public void downloadRecordsRoundTrip() throws Exception {
        DownloadDao dao = DownloadDao.getInstance();
        CommonBean album = bean(10, -1, ResType.Col);
        CommonBean video = bean(11, 10, ResType.Video);
        video.mDUrl = "http://example/11.mp4";
        video.mDownloadState = DownloadState.WAITING;
        dao.saveBeans(album, Arrays.asList(video, bean(12, 10, ResType.Video)));

        video.mDownloadState = DownloadState.COMPELETED;
        video.mDownloadSize = 2048;
        dao.updateBean("download_table", video);

        List<CommonBean> rows = queryAll();
        assertEquals(3, rows.size());
        // Relies on rows coming back in save order (album 10, then videos 11 and 12), so index 1
        // is the updated video.
        CommonBean stored = rows.get(1);
        assertEquals(11, stored.mRid);
        assertEquals(10, stored.mPid);
        assertEquals(ResType.Video, stored.mResType);
        assertEquals(SourceType.Melnodex, stored.mResSrc);
        assertEquals(DownloadState.COMPELETED, stored.mDownloadState);
        assertEquals(2048, stored.mDownloadSize);
        assertEquals("http://example/11.mp4", stored.mDUrl);

        SparseIntArray removed = new SparseIntArray();
        // Maps rid 12 to pid 10, the same pair the second video was saved with.
        removed.put(12, 10);
        dao.deleteBeans(removed);
        assertEquals(2, queryAll().size());
    }
}
