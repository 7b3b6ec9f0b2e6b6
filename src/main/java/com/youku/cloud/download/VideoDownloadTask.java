/*
 * Downloads one video as a set of segment files and afterwards writes a playlist of them.
 * startDownload fetches video info through DownInfoLoader. onVideoInfoReceived chooses a stream,
 * fills the shared InnerDownInfo with its segments and totals, sets ready and reports prepared.
 * start runs a SegmentDownloader whose events pass through a TaskCallback, which keeps the stopped
 * flag current before forwarding them to the listener. setDownInfo and setListener must be called
 * first, since every later step reads downInfo and reports to listener.
 */
package com.youku.cloud.download;

import android.text.TextUtils;
import android.util.Log;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.cloud.base.ClbLogger;
import com.youku.cloud.base.VideoRequestParams;
import com.youku.cloud.utils.LogUtil;
import com.youku.cloud.utils.ValidateUtil;
import com.youku.download.DownInfoException;
import com.youku.download.DownloadListener;
import com.youku.download.DownloadTask;
import com.youku.download.InnerDownInfo;
import com.youku.download.InnerDownItem;
import com.youku.download.SegmentDownloader;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.UtLogParams;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.util.AntiTheftUtLogger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadTask extends DownloadTask {

    InnerDownInfo downInfo;
    DownloadListener listener;
    /**
     * True while no segment downloader is running. It starts true so the first start can launch
     * one, and TaskCallback flips it on start and on every terminal event.
     */
    boolean stopped = true;
    private SegmentDownloader downloader;
    /**
     * Set only after the fetched segments have been copied into downInfo; retry clears it so that
     * start fetches the info again first.
     */
    private boolean ready = false;
    /**
     * Keeps the download-start log to one entry for the life of this task, even across restarts.
     */
    private boolean startLogged = false;
    /**
     * Set by resume and cleared whenever startDownload begins a new info fetch.
     */
    boolean retryRequested = false;
    private DownloadListener innerListener = new TaskCallback(this);
    UtLogParams logContext;

    public VideoDownloadTask() {
    }

    @Override
    public boolean resume() {
        retryRequested = true;
        if (!stopped) {
            if (downloader != null) {
                downloader.cancel(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean retry() {
        Log.e("dservice", "retry");
        if (stopped) {
            downloader = null;
            ready = false;
            startDownload();
            return true;
        }
        return false;
    }

    @Override
    public void setDownInfo(InnerDownInfo downInfo) {
        this.downInfo = downInfo;
        String savePath = this.downInfo.getFileAbsPath();
        File mFile = new File(savePath);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }

    @Override
    public void startDownload() {
        retryRequested = false;
        DownInfoLoader loader = new DownInfoLoader();
        VideoRequestParams param = new VideoRequestParams();
        param.vid = downInfo.getVid();
        param.password = downInfo.getPassword();
        param.videoQuality = downInfo.getVideoQuality();

        loader.fetchVideoInfo(param, new TaskVideoInfoCallback(this));
    }

    @Override
    public boolean start() {
        Log.e("dservice", "start");
        if (stopped && ready) {
            downloader = null;
            downloader = new SegmentDownloader(downInfo);
            downloader.setListener(innerListener);
            downloader.execute(new Void[0]);
            if (!startLogged && logContext != null) {
                AntiTheftUtLogger.log(AntiTheftChainClientType.External,
                        AntiTheftChainUtLogType.DOWNLOADSTART, logContext, "YOUR_APP_KEY");
                startLogged = true;
            }
            return true;
        }
        if (!ready) {
            retry();
            return true;
        }
        return false;
    }

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Reports prepared only when a stream was chosen and all of its segments passed
     * isSegmentValid. Otherwise it reports an error: -12 for no video info, -11 for no usable
     * stream and -10 for a segment that failed validation.
     */
    final void onVideoInfoReceived(String vid, String showName, int quality, VideoInfo video) {
        if (video != null) {
            Segs[] segs = selectSegments(quality, video);
            if (ValidateUtil.isValid(segs)) {
                if (fillDownInfo(vid, showName, quality, segs, video)) {
                    ready = true;
                    listener.onPrepared(vid);
                } else {
                    DownInfoException ex = new DownInfoException("分片信息不完整");
                    listener.onError(vid, -10, ex);
                }
            } else {
                DownInfoException ex = new DownInfoException("分片信息为空");
                listener.onError(vid, -11, ex);
            }

        } else {
            DownInfoException ex = new DownInfoException("视频信息为空");
            listener.onError(vid, -12, ex);
        }
    }

    /**
     * An explicit name takes precedence over the video title, and the cover image and vvid are set
     * only when present. An existing item list is cleared and reused, so segments from an earlier
     * fetch do not linger.
     */
    private boolean fillDownInfo(String vid, String name, int quality,
                                 Segs[] segs, VideoInfo info) {
        if (ValidateUtil.isValid(name)) {
            downInfo.setName(name);
        } else if (ValidateUtil.isValid(info.getVideo())) {
            if (ValidateUtil.isValid(info.getVideo().title)) {
                downInfo.setName(info.getVideo().title);
            }
        }

        if (ValidateUtil.isValid(info.getVideo())) {
            if (ValidateUtil.isValid(info.getVideo().logo)) {
                downInfo.setCoverImage(info.getVideo().logo);
            }
        }

        if (ValidateUtil.isValid(info.getUps())) {
            if (ValidateUtil.isValid(info.getUps().psid)) {
                downInfo.setVvid(info.getUps().psid);
            }
        }
        List<InnerDownItem> itemList = new ArrayList<InnerDownItem>();
        if (downInfo.getDownLoadItems() != null) {
            downInfo.getDownLoadItems().clear();
            itemList = downInfo.getDownLoadItems();
        } else {
            downInfo.setDownLoadItems(itemList);
        }
        int totalSec = 0;
        long totalBytes = 0;
        for (int i = 0; i < segs.length; i++) {
            Segs seg = segs[i];
            String url = seg.cdn_url;
            InnerDownItem item = new InnerDownItem();
            if (isSegmentValid(seg)) {
                item.setContentLength((int) seg.size);
                totalBytes += seg.size;
                // Each segment file is the record's path with the segment index appended, and inx
                // keeps that index so the playlist can be ordered.
                item.setFileName(downInfo.getFileAbsPath() + i);
                item.setUrl(url);
                item.setInx(i);
                // Duration is truncated to whole seconds, so 9500 ms becomes 9, and the summed
                // totalSec can fall short of the real length.
                item.setIntSeconds(seg.total_milliseconds_video / 1000);
                totalSec = totalSec + item.getIntSeconds();
                itemList.add(item);
            } else {
                return false;
            }
        }

        downInfo.setTotalByte(totalBytes);
        downInfo.setTotalSec(totalSec);

        return true;
    }

    /**
     * Takes the first non-3gphd stream, or the first one matching the requested quality.
     */
    private Segs[] selectSegments(int quality, VideoInfo vi) {
        // Streams with no type or of type 3gphd are skipped. Each remaining stream replaces the
        // candidate until one matches the requested quality, and the candidate then stays fixed.
        // For flvhd, mp4hd and mp4hd2 with quality 1 it picks mp4hd; with no match it ends on
        // mp4hd2, the last eligible stream.
        Segs[] segs = null;
        String format = "3gphd";
        Stream[] streams = vi.getStream();
        Stream stream = null;

        if (streams != null && streams.length > 0) {
            boolean flg = false;
            for (int i = 0; i < streams.length; ++i) {

                if (!TextUtils.isEmpty(streams[i].stream_type)
                        && !streams[i].stream_type.equals(format)) {
                    if (!flg) {
                        stream = streams[i];
                    }
                    if (quality == qualityFromStreamType(streams[i].stream_type)) {
                        flg = true;
                    }
                }
            }

            if (stream != null && stream.segs != null) {
                // The record's quality is overwritten with that of the chosen stream, so it can
                // differ from the one requested.
                downInfo.setVideoQuality(qualityFromStreamType(stream.stream_type));
                segs = stream.segs;
            }
        }
        return segs;
    }

    /**
     * Any unknown stream type maps to 2, the same value as flvhd.
     */
    private int qualityFromStreamType(String st) {
        switch (st) {
            case "3gphd":
                return 5;
            case "flvhd":
                return 2;
            case "mp4hd":
                return 1;
            case "mp4hd2":
                return 0;
            case "mp4hd3":
                return 4;
            default:
                return 2;
        }
    }

    public boolean isSegmentValid(Segs seg) {
        // A segment that fails any of these four checks makes fillDownInfo reject the whole list.
        if (ValidateUtil.isValid(seg)
                && ValidateUtil.isValid(seg.size)
                && ValidateUtil.isValid(seg.cdn_url)
                && ValidateUtil.isValid(seg.total_milliseconds_video)) {
            return true;
        }
        return false;
    }

    @Override
    public int writeM3u8() {
        int intSeconds = 0;
        RandomAccessFile raf = null;
        try {
            File mFile = new File(downInfo.getM3u8Path());
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            // In "rwd" mode every update to the file's content is written to storage
            // synchronously.
            raf = new RandomAccessFile(mFile, "rwd");
            raf.setLength(0);
            raf.seek(0);
            List<InnerDownItem> itemList = downInfo.getDownLoadItems();
            for (int i = 0; i < itemList.size(); i++) {
                intSeconds = itemList.get(i).getIntSeconds() + intSeconds;
            }
            // The whole list is searched for each index, so items are written in inx order
            // whatever the list order is, and an item whose inx lies outside 0 to size minus one
            // is never written.
            for (int i = 0; i < itemList.size(); i++) {
                for (InnerDownItem item : itemList) {
                    if (item.getInx() == i) {
                        raf.write(("#EXTINF:" + item.getIntSeconds() + "\r\n").getBytes());
                        raf.write((item.getFileName() + "\r\n").getBytes());
                    }
                }
            }

            raf.close();
        } catch (Exception e) {
            listener.onError(downInfo.getVid(), -13, new Exception("播放列表m3u8创建失败"));
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
        return intSeconds;
    }


    /**
     * The first argument receives TaskCallback's last-segment flag. Nothing is sent for a zero or
     * negative size, and any failure while logging is swallowed so that it cannot disturb the
     * download.
     */
    final void sendClbLog(int nWaitDownloadNum, long dwDownloadSize) {
        try {
            if (downInfo != null) {
                LogUtil.debug("CLB", "Download:send clb=" + dwDownloadSize + ",total file size=" + downInfo.getTotalByte());
                if (dwDownloadSize > 0) {
                    int nState = downInfo.getVideoQuality();
                    ClbLogger.send(downInfo.getVvid(), downInfo.getVid(), dwDownloadSize, nState,
                            downInfo.getTotalSec(), 0, "default", nWaitDownloadNum, downInfo.getTotalSec());
                }
            }
        } catch (Exception e) {
        }
    }
}
