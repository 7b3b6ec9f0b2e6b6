package com.melnodex.oldboy.download.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.listener.EmptyDownloadListener;
import com.youku.cloud.download.DownLoadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoukuDownloadAgentTest {

    @Test
    public void addedTaskIsKeptFailsWithoutVideoInfoAndIsDeleted() {
        YoukuDownloadAgent agent = new YoukuDownloadAgent();
        agent.setUpListener();
        agent.setListener(new EmptyDownloadListener());
        CommonBean bean = new CommonBean();
        bean.mThirdPartyId = "XMTExMTEx";

        agent.addDownload(bean);

        assertNotNull(DownLoadManager.getInstance().getDownInfoByVid("XMTExMTEx"));
        // the video-info service can't be had, so the new task ends in error
        assertEquals(DownloadState.FAILED, bean.mDownloadState);

        agent.deleteDownload(bean);
        assertNull(DownLoadManager.getInstance().getDownInfoByVid("XMTExMTEx"));
    }
}
