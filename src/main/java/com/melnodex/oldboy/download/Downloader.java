/*
 * Downloads one bean's URL over HttpURLConnection into a cache file and resumes from its recorded
 * size with a Range request. On completion it copies the cache to the final path and deletes the
 * cache. start() runs the worker on a new thread: the worker checks network and space, then
 * downloadUrl opens the cache, then the connection, then copies the stream. Progress, file length,
 * state and errors go to the Handler as messages whose what is a DownloadEvent ordinal and whose
 * obj is the bean. The volatile stopped flag, shared between callers and the download thread, is
 * how pause and stop end the loop.
 */
package com.melnodex.oldboy.download;

import android.os.Handler;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.utils.DeviceUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.base.db.DownloadDao;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.ui.utils.ClickThrottle;
import com.melnodex.common.util.FileUtils;
import lib.core.io.util.IoUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 内部下载类，直接使用URL连接下载 可以处理缓存文件的复制，并在下载完成时，自动移动文件到指定目录。 可以通过Handler报告相关事件。
 */
public class Downloader {
	private static final String LOG_TAG = "下载";

	private static String AUDIO_FORMAT = "aac";
	private static String SAMPLE_RATE_LABEL = "48k";
	private static int SAMPLE_RATE_KHZ = 48;
	private static int LARGE_BUFFER_SIZE = 256 * 1024;
	private static int SMALL_BUFFER_SIZE = 32 * 1024;
	private static String DEFAULT_TEXT = "";

	// 参数和属性
	private CommonBean bean;
	private Handler handler;
	/**
	 * Written by pause, stop and requestPause on the caller's thread and polled by the loop on the
	 * download thread; notifyStateChanged also sets it for every state except PREPARING and
	 * DOWNLODING.
	 */
	private volatile boolean stopped = true; // 正常停止，即暂停,完成时，该标记为true
	/**
	 * Consecutive failed attempts since a buffer was last written to the cache; tryRetry gives up
	 * past 3.
	 */
	private int retryCount = 0;
	/**
	 * Retries since the last start(); tryRetry gives up past 10 even when data arrives between
	 * failures.
	 */
	private int totalRetryCount = 0;	
	/**
	 * Set by requestPause so the download thread's next PAUSE notification is reported as WAITING;
	 * cleared when that happens.
	 */
	private boolean pauseRequested = false;
	private String lastUrl;

	public CommonBean getBean() {
		return bean;
	}

	/**
	 * Compared directly with DeviceUtils.getAvailableSpace(). Below it the worker fails with
	 * NOT_ENOUGH_SPACE before any connection is made.
	 */
	public static final int SPACE_LIMIT = 15; // 最小剩余空间
	/**
	 * The loop writes to the cache only when this many bytes have gathered or the stream ends.
	 */
	private int readBufferSize;

	/**
	 * Fixes the cache and final paths at construction; start() recomputes them while neither file
	 * exists.
	 */
	public Downloader(CommonBean detailInfo, Handler _handler) {
		this.handler = _handler;
		bean = detailInfo;
		bean.mCachePath = DownloadManager2.getTempFilePath(bean);
		bean.mFilePath = DownloadManager2.getFilePath(bean);
		readBufferSize = 64 * 1024;
	}

	/**
	 * 执行下载任务
	 */
	private Runnable worker = new Runnable() {
		// Runs on the DownloadTask thread from start(), or on the failing thread itself through
		// tryRetry. An empty mUrl goes straight to FAILED without reportError, so it is never
		// retried.
		public void run() {
			// 检查网络状态和存储空间
			if (!NetworkUtils.isNetworkAvailable()) {
				reportError(DownloadError.NETWORK_DISCONNECTED);
				return;
			}

			if (DeviceUtils.getAvailableSpace() < SPACE_LIMIT) {
				reportError(DownloadError.NOT_ENOUGH_SPACE);
				return;
			}

            // 准备下载
            notifyStateChanged(DownloadState.DOWNLODING);
			if (StringUtils2.isEmpty(bean.mUrl)) {
				notifyStateChanged(DownloadState.FAILED);
				return;
			}
			downloadUrl(bean.mUrl);
		}
	};

	/**
	 * 尝试重试下载 太多次的重试，就放弃下载 返回值代表是否准备重试。
	 * 
	 * @return 是否开始重试
	 */
	private boolean tryRetry() {
		DebugLog.debug(LOG_TAG, "tryRetry");
		if (!NetworkUtils.isNetworkAvailable()) {
			return false;
		}
		DebugLog.debug(LOG_TAG, "retry time:" + retryCount);
		DebugLog.debug(LOG_TAG, "network is avaliable");
		++retryCount;
		++totalRetryCount;
		// Example: three consecutive failures with no chunk written in between are retried; the
		// fourth returns false and reportError marks the bean FAILED.
		if (retryCount <= 3 && totalRetryCount <= 10) {
			if (retryCount > 1) {
				lastUrl = null; // 重试次数大于1时，就清空临时url，否则就重新使用已获得的临时url
			}
			stopped = false;
			DebugLog.info(LOG_TAG, bean.mName + "  重试：" + retryCount);
			// Called directly rather than on a new thread, so each retry nests inside the
			// reportError call that triggered it.
			worker.run();
			return true;
		} else {
			return false;
		}
	}


	public int getRid() {
		return bean == null ? 0 : bean.mRid;
	}

	public DownloadState getDownloadState() {
		return bean == null ? DownloadState.FAILED : bean.mDownloadState;
	}

	public boolean isRunning() {
		return !stopped;
	}

	/**
	 * Changes only the state field: stopped is untouched and no message is sent.
	 */
	public void markFailed() {
		this.bean.mDownloadState = DownloadState.FAILED;
	}

	/**
	 * 启动下载线程 如果之前下载已完成，直接报完成
	 * 
	 */
	public synchronized void start() {
		// stopped is false while a worker is active; synchronized keeps two callers from both
		// passing this check.
		if (isRunning()) {
			DebugLog.info(LOG_TAG, "不要重复开始");
			return;
		}

		// 文件和缓存都不存在时，重新检测存储权限并更新保存路径
		if (!FileUtils.isExistingFile(bean.mFilePath)
				&& !FileUtils.isExistingFile(bean.mCachePath)) {
			// With neither file present nothing is lost, so the permission flag is refreshed
			// before the paths are recomputed and saved to the DB.
			bean.isHasStorgePermission = PermissionHelper.hasStoragePermission();
			bean.mCachePath = DownloadManager2.getTempFilePath(bean);
			bean.mFilePath = DownloadManager2.getFilePath(bean);
			DownloadDao.getInstance().updateBean("download_table",
					bean);
		}

		// 检查文件是否下载过
		if (FileUtils.isFile(bean.mFilePath)) {

			// A non-empty final file counts as finished without touching the network;
			// notifyStateChanged(COMPELETED) then runs markCompleted.
			long fileSize = FileUtils.getFileSize(bean.mFilePath);
			if (fileSize != 0) {
				bean.mDownloadSize = fileSize;
				bean.mFileSize = fileSize;
				bean.mDlProgress = 100;
				setFileLength((int) fileSize);
                // 下载完成
                notifyStateChanged(DownloadState.COMPELETED);
				return;
			}

		}
		// The counters reset here, so both retry limits apply per start() call.
		stopped = false;
		retryCount = 0;
		totalRetryCount = 0;
		notifyStateChanged(DownloadState.PREPARING);
		Thread t = new Thread(worker);
		t.setName("DownloadTask-" + bean.mRid);
		t.start();
	}

	public void stop() {
		DebugLog.info(LOG_TAG, "用户stop");
		stopped = true;
        notifyStateChanged(DownloadState.DELET);
	}

	/**
	 * Running downloads are paused; idle ones are marked waiting instead.
	 */
	public void pauseOrWait(boolean updateUi) {
		if (!stopped) {
			pause(updateUi);
		} else {
			markWaiting(updateUi);
		}
	}

	/**
	 * Only idle, unfinished downloads become WAITING; updateUI chooses between sending
	 * STATE_CHANGED and setting the field silently.
	 */
	public void markWaiting(boolean updateUI) {
		if (bean.mDownloadState == DownloadState.COMPELETED) {
			return;
		}

		if (!stopped) {
			return;
		}

		// 通知回调
		if (updateUI) {
			notifyStateChanged(DownloadState.WAITING);
		} else {
			bean.mDownloadState = DownloadState.WAITING;
		}
	}

	/**
	 * Returns the cache opened and positioned at the resume offset, or null when the cache already
	 * holds the whole file (reported COMPELETED) or cannot be opened.
	 */
	private RandomAccessFile openCacheFile(String cachePath) {
		RandomAccessFile cacheFile = null;
		try {
			long cachesize = FileUtils.getFileSize(cachePath);
			// Resumes from the smaller of the recorded size and the bytes on disk: recorded 600
			// with 500 on disk and mFileSize 1000 resumes at 500.
			long tempSize = Math.min(bean.mDownloadSize, cachesize);

			if (tempSize == bean.mFileSize && tempSize != 0) { // 缓存是完整的
				bean.mDownloadSize = bean.mFileSize;
				bean.mDlProgress = 100;
				notifyStateChanged(DownloadState.COMPELETED);
			} else {
				// An unknown total length (mFileSize <= 0) also discards the cache, so the first
				// request, sent without Range, writes from byte 0.
				if ((tempSize > bean.mFileSize && bean.mFileSize > 0)
						|| bean.mFileSize <= 0) {
					// 如果比原列表中的文件大小还大，说明原缓存是同名的另一首歌，删除
					FileUtils.delete(cachePath);
					bean.mDownloadSize = 0;
					bean.mFileSize = 0;
					tempSize = 0;
				} else { // 继续重原来的位置下载
					bean.mDownloadSize = tempSize;
				}

				// Mode "rwd" makes each write to the file's content reach the storage device
				// synchronously.
				cacheFile = new RandomAccessFile(new File(cachePath), "rwd");
				cacheFile.seek(tempSize);

			}
		} catch (FileNotFoundException ex) {
			DebugLog.logException(ex);
			// FILE_NOT_FOUND is not in reportError's no-retry list, so it is retried.
			reportErrorCause(DownloadError.FILE_NOT_FOUND, ex);
			reportError(DownloadError.FILE_NOT_FOUND);
		} catch (IOException e) {
			IoUtils.closeQuietly(cacheFile);
			reportError(DownloadError.FILE_IO_ERROR);
		}
		return cacheFile;
	}

	/**
	 * 暂停下载线程 如果正在下载预处理，等待预处理完成后，如果状态设置为了暂停，下载不会开始
	 * 
	 */
	public void pause(boolean updateUI) {
		DebugLog.info(LOG_TAG, "用户暂停");
		if (bean.mDownloadState == DownloadState.COMPELETED) {
			return;
		}

		// The updateUI=false branch sets PAUSE first, so the loop's later PAUSE notification
		// matches the current state and is dropped with no message sent.
		if (!stopped) {// 如果正在下载
			// 状态的通知会在下载线程中
			if (!updateUI) {
				bean.mDownloadState = DownloadState.PAUSE;
			}
			stopped = true;
		} else { // 如果不是下载状态，立即通知回调
			if (updateUI) {
				notifyStateChanged(DownloadState.PAUSE);
			} else {
				bean.mDownloadState = DownloadState.PAUSE;
			}
		}
	}

	public void requestPause() {
		if (bean.mDownloadState == DownloadState.COMPELETED) {
			return;
		}

		// When a running loop then calls notifyStateChanged(PAUSE), the state already matches, so
		// it is reported as WAITING. If nothing is running, no message is sent and pauseRequested
		// waits for a later PAUSE notification.
		bean.mDownloadState = DownloadState.PAUSE;

		pauseRequested = true;

		stopped = true;
	}

	/**
	 * PARAM_ERROR is in reportError's no-retry list.
	 */
	private final boolean checkParams(String url, String cachePath) {
		if (StringUtils2.isEmpty(url)) {
			reportError(DownloadError.PARAM_ERROR);
			return false;
		}

		if (StringUtils2.isEmpty(cachePath)) {
			reportError(DownloadError.PARAM_ERROR);
			return false;
		}
		return true;
	}

	// 建立HTTP连接
	private HttpURLConnection openHttpConnection(String url,long tempSize) {
		// Returns a connection ready to read, or null after reporting an error or completion. With
		// no known total length it reads the length from this response and requests from byte 0;
		// otherwise it asks for a Range starting at tempSize.
		HttpURLConnection conn = null;
		try {
			// 开启HTTP连接
			conn = (HttpURLConnection) new URL(url).openConnection();
		} catch (IOException e) {
			reportError(DownloadError.OPEN_CONNECTION_ERROR);
            return null;
		}


        // 设置HTTP参数
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setRequestProperty("Accept-Encoding", "identity"); // 禁止自动解压缩，否则不能确定临时文件的大小
        try {
            conn.setRequestMethod("GET");
        } catch (ProtocolException ex) {
            reportError(DownloadError.PROTOCOL_ERROR);
            conn.disconnect();
            return null;
        }

        if (bean.mFileSize <= 0) { // 第一次尝试下载，取文件总长度，可能会因为 404取不到。
            int code = 200;
            try {
                // An IOException here is only logged, and the length check below decides what
                // happens next.
                code = conn.getResponseCode(); // HTTP获取回应码
                DebugLog.info(LOG_TAG, "Response code: " + code);

                if (code == 404) {
                    reportError(DownloadError.NET_ERROR_404);
                    conn.disconnect();
                    return null;
                }
            } catch (IOException ex) {
                DebugLog.logException(ex);
            }

            try {
                // getContentLength returns -1 when the length is unknown, which fails the 5 KB
                // (5120 byte) check below as UNKOWN_FILE_LENGTH.
                bean.mFileSize = conn.getContentLength(); // 文件总长度
            } catch (IllegalStateException ex) {
                return null;
            }

            DebugLog.info(LOG_TAG, "文件总大小：" + bean.mFileSize);
            setFileLength((int) bean.mFileSize);

            if (bean.mFileSize > 5 * 1024) {// 文件长度大于5K才认为有效，否则报错并断开连接
                // A cache or final file whose size already equals the reported length leaves
                // nothing to fetch.
                boolean isMp3FileOk = bean.mFileSize == FileUtils
                        .getFileSize(bean.mCachePath);
                boolean isAacFileOk = bean.mFileSize == FileUtils
                        .getFileSize(bean.mFilePath);
                if (isAacFileOk || isMp3FileOk) {
                    notifyStateChanged(DownloadState.COMPELETED);
                    conn.disconnect();
                    return null;
                } else {
                    // No Range header is set on this path, which matches openCacheFile restarting
                    // from byte 0 while the length was unknown.
                    return conn;
                }
            } else {
                conn.disconnect();
                bean.mFileSize = 0;
                reportError(DownloadError.UNKOWN_FILE_LENGTH);
                return null;
            }
		} else {
            // Example: tempSize 500 and mFileSize 1000 send "bytes=500-1000".
            conn.setRequestProperty("Range", "bytes=" + tempSize + "-" + bean.mFileSize);
            return conn;
        }
	}

	/**
	 * 设置文件长度 向DB文件更新文件长度 如果设置了Handler，通知Handler
	 * 
	 * @param fl
	 *            文件长度
	 */
	private void setFileLength(int fl) {
		// Persists the length and sends FILELENGTH_REPORT with the length as arg1.
		bean.mFileSize = fl;
		DownloadDao.getInstance().updateBean("download_table", bean);
		if (null != handler) {
			handler.sendMessage(handler.obtainMessage(
					DownloadEvent.FILELENGTH_REPORT.ordinal(), fl, 0, bean));
		}
	}

	private final void downloadUrl(String url) {
		// Each failure below closes what was already opened and goes through reportError, which
		// may retry.
		if (!checkParams(url, bean.mCachePath))
			return;

		RandomAccessFile cacheFile = openCacheFile(bean.mCachePath); // 打开文件

		if (null == cacheFile)
			return;

		long tempSize = bean.mDownloadSize; // 缓存文件长度
		DebugLog.debug("dltrace",url);
		
		HttpURLConnection conn = null;

		conn = openHttpConnection(url,tempSize);
		if (conn == null) {
			IoUtils.closeQuietly(cacheFile);
			return;
		}

		InputStream istream = null;
		try {
			istream = conn.getInputStream();
			// A 200 reply to a Range request carries the whole body, so it is written from byte 0.
			if (tempSize > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				cacheFile.seek(0);
				tempSize = 0;
			}
		} catch (IOException e) {
			IoUtils.closeQuietly(istream);
			IoUtils.closeQuietly(cacheFile);
			conn.disconnect();
			reportErrorCause(DownloadError.GET_NETSTREAM_ERROR, e);
			reportError(DownloadError.GET_NETSTREAM_ERROR);
			return;
		}

		try {
			// 开始从网络获取数据
			byte[] buffer = new byte[readBufferSize]; // 读网络缓存
			// current counts the bytes gathered in buffer since the last write.
			int current = 0;
			int len = 0;
			do {
				// 如果网络已断开，通知一下
				if (!NetworkUtils.isNetworkAvailable()) {
					reportError(DownloadError.NETWORK_DISCONNECTED);
					break;
				}

				if (stopped) {
					notifyStateChanged(DownloadState.PAUSE);
					break;
				}

				// Reads into the unused tail of the buffer; end of stream (-1) adds nothing.
				current += (len = istream.read(buffer, current, readBufferSize
						- current)) == -1 ? 0 : len;

				// The buffer keeps filling until it is full, or until the stream ends with bytes
				// pending. At end of stream with an empty buffer, continue jumps to the loop test,
				// which exits because len is -1.
				if (current < readBufferSize && (len != -1 || current <= 0)) {
					continue;
				}
				// Any written chunk counts as progress, so only consecutive failures count toward
				// the limit of 3.
				retryCount = 0; // 读到文件，重置重试次数
				cacheFile.write(buffer, 0, current);
				tempSize += current;

				// 如果下载完成，退出
				if (tempSize >= bean.mFileSize) {
					break;
				}

				updateProgress((int) tempSize);
				current = 0;

			} while (len != -1);

			// 下载完成
			if (tempSize >= bean.mFileSize) {
				notifyStateChanged(DownloadState.COMPELETED);
			} else if (len == -1) {
				reportError(DownloadError.DOWNLOAD_IO_ERROR);
			}
			stopped = true;
			return;
		} catch (IOException ex) {
			reportErrorCause(DownloadError.DOWNLOAD_IO_ERROR, ex);
			reportError(DownloadError.DOWNLOAD_IO_ERROR);
			return;
		} catch (Exception ex) {
			reportError(DownloadError.DOWNLOAD_WEB_ERROR);
			return;
		} finally {
			IoUtils.closeQuietly(istream);
			if (conn != null)
				conn.disconnect();
			IoUtils.closeQuietly(cacheFile);
		}
	}

	private void reportErrorCause(DownloadError error, Exception e) {

	}

	private void reportError(DownloadError error) {
		// 暂停状态和完成状态下没有error通知
		if (bean.mDownloadState == DownloadState.PAUSE
				|| bean.mDownloadState == DownloadState.COMPELETED) {
			return;
		}

		DebugLog.debug(LOG_TAG, error.toString());

		// 用户已请求停止时不重试，按暂停处理
		if (stopped) {
			notifyStateChanged(DownloadState.PAUSE);
			return;
		}

		// 可重试的错误先尝试重试，开始重试则不报错
		if (error != DownloadError.NETWORK_DISCONNECTED
				&& error != DownloadError.PARAM_ERROR
				&& error != DownloadError.NOT_ENOUGH_SPACE
				&& error != DownloadError.NET_ERROR_404
				&& error != DownloadError.LIMITED && tryRetry()) {
			return;
		}

		stopped = true;

		// Set directly rather than through notifyStateChanged, so the handler gets only the ERROR
		// message, with the error's ordinal as arg1.
		bean.mDownloadState = DownloadState.FAILED;

		if (null != handler) {
			handler.sendMessage(handler.obtainMessage(
					DownloadEvent.ERROR.ordinal(), error.ordinal(), 0, bean));
		}
	}

	// 下载进度保存到DB的节流key，防止过于频繁的写DB
	private static final String PROGRESS_REPORT_KEY = "db_report_progress";

	/**
	 * 用下载量更新下载进度 每隔5秒或进度达到100时更新进度到DB，并通知handler
	 * 
	 * @param size
	 */
	private void updateProgress(int size) {
		// A paused bean keeps its last size and progress, and no PROGRESS_REPORT is sent.
		if (bean.mDownloadState == DownloadState.PAUSE)
			return;

		bean.mDownloadSize = size;

		if (bean.mFileSize != 0) {
			final int max = 100;
			// Example: 512000 of 1024000 bytes gives 50; a size above mFileSize is clamped to 100.
			int progress = (int) ((double) bean.mDownloadSize * 100 / (double) bean.mFileSize);
			if (progress > max)
				progress = max;

			bean.mDlProgress = progress;

		}

		// The key is the same constant in every instance, so all downloaders share one 5000 ms DB
		// write window; reaching 100 always writes.
		if (ClickThrottle.canClick(PROGRESS_REPORT_KEY, 5000)
				|| bean.mDlProgress == 100) {
			DownloadDao.getInstance().updateBean("download_table",
					bean);
		}

		DebugLog.debug("dltrace", bean.mName + "::" + bean.mDlProgress);

		// PROGRESS_REPORT is sent on every call, without the throttle.
		if (null != handler) {
			handler.sendMessage(handler.obtainMessage(
					DownloadEvent.PROGRESS_REPORT.ordinal(), 0, 0, bean));
		}
	}

	private void notifyStateChanged(DownloadState newState) {
		DebugLog.info(LOG_TAG, "notifyStateChanged: " + newState.toString());
		// Every state except these two ends the run, so the loop exits at its next check.
		if (newState != DownloadState.PREPARING
				&& newState != DownloadState.DOWNLODING) {
			stopped = true;
		}
		if (newState == bean.mDownloadState) {// 如果请求暂停，但实际上是等待状态，将状态设置为等待.
			// 否则，如果状态相同，不报告
			if (newState == DownloadState.PAUSE && pauseRequested) {
				pauseRequested = false;
				newState = DownloadState.WAITING;
			} else {
				return;
			}
		}

        // markCompleted runs before the state is stored and the message is sent, so receivers see
        // the copied file and 100 progress.
        if (newState == DownloadState.COMPELETED) {
            markCompleted();
        }

		bean.mDownloadState = newState;

		if (null != handler) {
			handler.sendMessage(handler.obtainMessage(
					DownloadEvent.STATE_CHANGED.ordinal(), newState.ordinal(),
					0, bean));
		}
	}

    private void markCompleted() {
        bean.mDownloadSize = bean.mFileSize;
        bean.mDlProgress = 100;
        bean.mDownloadState = DownloadState.COMPELETED;
        FileUtils.copyFile(bean.mCachePath, bean.mFilePath); // 下载完成，就把缓存文件写到最终目标文件

        // 删除缓存文件
        if (FileUtils.isExistingFile(bean.mFilePath)) {
            FileUtils.delete(bean.mCachePath);
        }

        DownloadDao.getInstance().updateBean("download_table", bean);
    }
}
