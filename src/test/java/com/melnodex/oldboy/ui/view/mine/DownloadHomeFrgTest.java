/*
 * Runs one download end to end and checks how the download home screen shows it. The test fakes a
 * connected Wi-Fi network and free external storage, then PUTs 40 KB to the local server so the
 * video URL has content. It hands an album and its video to DownloadManager2 and polls until the
 * video is ready. It then opens DownloadHomeFrg, finds the album among the adapter's groups,
 * checks the group title and counts, and clicks the album's grid cell to check the detail page.
 * The finally block removes the album and stops the server even when an assertion fails.
 */
package com.melnodex.oldboy.ui.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.ui.adapter.DownloadHomeAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadHomeFrgTest {

    @Test
    public void finishedDownloadIsListedUnderItsChannelAndOpensItsAlbum() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadow ConnectivityManager report a connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers 100000 total, free and available blocks for the external storage path, so it
        // reads as having free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        LocalApiServer server = new LocalApiServer();
        String url = "http://127.0.0.1:" + server.start(0) + "/up/video/clip731.mp4";
        try {
            HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            try (OutputStream out = put.getOutputStream()) {
                // 40 * 1024 = 40960 zero bytes, which become the file the download fetches.
                out.write(new byte[40 * 1024]);
            }
            // 200 shows that the server took the upload before any download starts.
            assertEquals(200, put.getResponseCode());
            CommonBean album = bean(730, "下载测试合集", ResType.Col);
            album.mPid = 1;   // the 广场舞 channel
            CommonBean clip = bean(731, "下载测试视频", ResType.Video);
            clip.mUrl = url;
            DownloadManager2.getInstance().updateBean(album, clip);   // a list's download button
            // Up to 1000 rounds of 20 ms, about 20 s, with idles between, so the manager's
            // main-thread callbacks run. A timeout fails no assertion here; the counts checked
            // below catch it.
            for (int i = 0; i < 1000 && !DownloadManager2.getInstance().isResReady(731); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // the mine tab's download row
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            NavigationUtils.clearBackStack(main);
            NavigationUtils.showMainFragmentNoAnim(new DownloadHomeFrg(), "DownloadHomeFrg");
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView list = main.findViewById(R.id.content_explv);
            DownloadHomeAdapter adapter = (DownloadHomeAdapter) list.getExpandableListAdapter();
            // Both stay -1 if album 730 is not listed, and the get below then throws. If the album
            // were listed twice, the last match would win.
            int group = -1, index = -1;
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                CommonBeanList albums = adapter.getGroups().get(g);
                for (int i = 0; i < albums.size(); i++) {
                    if (albums.get(i).mRid == 730) { group = g; index = i; }
                }
            }
            CommonBean listed = adapter.getGroups().get(group).get(index);
            assertEquals("广场舞", adapter.getGroups().get(group).getTitle());
            // One of one items is downloaded.
            assertEquals(1, listed.mDloadedItemCount);
            assertEquals(1, listed.mAllDloadItemCount);

            // Child 0 of the group holds a grid of that group's albums, and the album's index in
            // the group is its grid position.
            GridView grid = adapter.getChildView(group, 0, true, null, list).findViewById(R.id.category_exp_item_gv);
            grid.performItemClick(null, index, index);
            shadowOf(Looper.getMainLooper()).idle();
            // The detail page is expected as the fragment in app_child_layout.
            DownloadDetailV2Frg detail = (DownloadDetailV2Frg) main.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
            assertNotNull(detail);
            assertEquals(1, detail.downloadList.size());
            assertEquals("下载测试视频", detail.downloadList.get(0).mName);
            assertEquals(DownloadState.COMPELETED, detail.downloadList.get(0).mDownloadState);
        } finally {
            DownloadManager2.getInstance().removeBean(730);   // the album's delete-all, leaving the table as found
            server.stop();
        }
    }

    /**
     * Each bean gets the same source type and "mp4" format; only the id, name and type differ.
     */
    private static CommonBean bean(int rid, String name, ResType type) {
        CommonBean b = new CommonBean();
        b.mRid = rid;
        b.mName = name;
        b.mResType = type;
        b.mResSrc = SourceType.Melnodex;
        b.mFormat = "mp4";
        return b;
    }
}
