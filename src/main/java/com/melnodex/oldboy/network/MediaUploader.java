/*
 * Uploads local media files by HTTP PUT to URLs it derives from each file's path, the device ID
 * and the current date, and for batches hands a JSON summary to a caller-supplied callback.
 * uploadFile and uploadFiles run the transfers on a new background thread, while putObject streams
 * each file and posts start, byte-progress, success, done and error messages to a handler bound to
 * the main looper. The counters, the uploading flag, the progress timer and the handler are
 * instance state shared between the calling thread and the worker thread. release removes pending
 * messages and drops the handler, listener and singleton, after which workers stop posting but
 * keep transferring.
 */
package com.melnodex.oldboy.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melnodex.common.util.ConvertUtil;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.utils.DeviceUtils;
import com.melnodex.common.util.FileUtils;

public class MediaUploader {

    private static final String TAG = "b";

    private static MediaUploader instance;

    private static final String SEPARATOR = "/";
    /**
     * Prefix for every URL buildUploadUrl returns; unlike the path constants it is not final.
     */
    private static String baseUrl = "http://upload.example";
    private static final String UPLOAD_PATH = "/up";

    /**
     * Error codes sent as arg1 of MSG_ERROR messages: 1000 for a missing path or file, 1001 for a
     * failed URL build, 1002 for a failed or rejected PUT, 1003 for a missing or negative report.
     */
    public static final int FAIL_FIND_FILE = 1000;
    public static final int FAIL_GENERATE_URI = 1001;
    public static final int FAIL_NETWORK_ERROR = 1002;
    public static final int FAIL_REPORT_SERVER = 1003;

    /**
     * What codes for messages posted to the main-looper handler; release removes all five kinds.
     */
    private final int MSG_START = 100;
    private final int MSG_PROGRESS = 101;
    private final int MSG_DONE = 102;
    private final int MSG_SUCCESS = 103;
    private final int MSG_ERROR = 104;
    UploadListener listener;
    /**
     * Reset to zero at the start of each upload call; totalSize sums file bytes and fileCount
     * counts the files queued.
     */
    int totalSize = 0;
    int uploadedCount = 0;
    int failedCount = 0;
    int fileCount = 0;
    /**
     * While true, both upload methods return immediately without posting anything.
     */
    boolean uploading = false;

    /**
     * Time of the last progress message, shared by every putObject call in a batch, so the 100 ms
     * throttle spans file boundaries; uploadFiles resets it to 0, uploadFile does not.
     */
    private long lastProgressTime;

    /**
     * Bound to the main looper, so messages posted from the worker thread are handled on the main
     * thread; release sets it to null, which is why every sender copies it to a local first.
     */
    private Handler handler = new ProgressHandler(this, Looper.getMainLooper());

    public void setListener(UploadListener l) {
        listener = l;
    }

    /**
     * Removing queued messages first keeps already-posted progress or error messages from being
     * handled after release; nulling instance makes the next getInstance build a fresh uploader
     * with a new handler.
     */
    public void release() {
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_PROGRESS);
        handler.removeMessages(MSG_SUCCESS);
        handler.removeMessages(MSG_DONE);
        handler.removeMessages(MSG_ERROR);
        handler = null;
        listener = null;
        instance = null;
    }

    /**
     * Lazily creates the shared instance; after release the next call creates a new one.
     */
    public static MediaUploader getInstance() {
        if (null == instance) {
            instance = new MediaUploader();
        }
        return instance;
    }

    /**
     * 根据给定的文件名和文件类型，生成对应的上传URL
     *
     * @param key     文件名前缀，可为空
     * @param srcName 文件名
     * @param isVideo 文件类型，图片还是视频
     * @return 上传的URL，失败时返回null
     */
    public static String buildUploadUrl(String key, String srcName, boolean isVideo) {
        if (srcName == null || srcName.length() == 0) {
            return null;
        }
        try {
            String prefix = "";
            // The extension is whatever follows the last dot anywhere in the path, kept only if 1
            // to 4 characters long: "a.jpeg" keeps "jpeg", "a." and dotless names give "" and fall
            // back, and "/x.dir/photo" gives "dir/photo", 9 characters, so it falls back to mp4 or
            // jpg.
            int index = srcName.lastIndexOf(".");
            if (index >= 0 && index + 1 < srcName.length()) {
                prefix = srcName.substring(index + 1);
            }
            if (prefix.length() == 0 || prefix.length() > 4) {
                prefix = isVideo ? "mp4" : "jpg";
            }

            // The date folder uses the device's local calendar day, so the same file uploaded on
            // two different days gets two different URLs.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String date = sdf.format(new Date(System.currentTimeMillis()));
            // Hashing the path plus the device ID makes the name deterministic: the same path on
            // the same device and day always yields the same URL.
            byte[] bytes = DeviceUtils.md5((srcName + "@" + AppConfig.ANDROID_ID).getBytes());
            // BigInteger reads the digest as a signed number; abs() drops the sign so the base-36
            // text has no leading minus and uses only 0-9 and a-z.
            String fileBase = new BigInteger(bytes).abs().toString(36);
            if (key != null && key.length() > 0) {
                fileBase = key + "_" + fileBase;
            }
            // Result shape: baseUrl + "/up/" + yyyyMMdd + "/" + optional key_ + hash + "." +
            // extension.
            String s3Key =  baseUrl + UPLOAD_PATH + SEPARATOR + date + SEPARATOR + fileBase + "." + prefix;
            return s3Key;
        } catch (Exception e) {

        }
        // Any exception from hashing or formatting ends here and yields null, which callers report
        // as FAIL_GENERATE_URI.
        return null;
    }

    /**
     * arg1 carries the FAIL_* code, and obj carries optional detail such as a path, an error text
     * or a server reply.
     */
    private void sendErrorMessage(int error, Object msg) {
        Message message = new Message();
        message.what = MSG_ERROR;
        message.arg1 = error;
        if (msg != null) {
            message.obj = msg;
        }
        // Reading the field once guards against release() nulling it between the check and the
        // send; after release the error is dropped.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(message);
        }
    }

    /**
     * 上传给定路径的文件
     *
     * @param fileLoc 文件绝对路径
     */
    public String uploadFile(String fileLoc) {
        // A call made while another upload is running returns null and posts nothing.
        if (uploading) {
            return null;
        }
        uploading = true;
        totalSize = 0;
        fileCount = 0;
        uploadedCount = 0;
        failedCount = 0;
        if (handler != null) {
            // MSG_START is posted before validation, so even a null path produces a start message
            // followed by an error.
            handler.sendEmptyMessage(MSG_START);
        }
        final String filePath = fileLoc;
        if (filePath == null) {
            sendErrorMessage(FAIL_FIND_FILE, null);
            return null;
        }
        // File.length() is 0 for a missing file; putObject reports the missing file later.
        totalSize += new File(filePath).length();
        fileCount = 1;

        // Always built as an image, so a path without a usable extension gets "jpg".
        final String uploadUrl = buildUploadUrl(null, filePath, false);

        // The transfer runs on this thread while the URL is returned at once; the caller learns
        // the outcome only through handler messages.
        new Thread() {
            public void run() {
                if (uploadUrl == null) {
                    sendErrorMessage(FAIL_GENERATE_URI, filePath);
                    return;
                }
                // putObject already posts its own error on failure, so the thread just stops here.
                boolean result = putObject(filePath, uploadUrl);
                if (!result) {
                    return;
                }
                Handler h = handler;
                if (h != null) {
                    // MSG_DONE follows the MSG_SUCCESS that putObject posted.
                    h.sendEmptyMessage(MSG_DONE);
                }
            }
        }.start();
        // Null both when busy and when the path is null or the URL cannot be built.
        return uploadUrl;
    }

    /**
     * 上传一组文件，并向应用服务器汇报
     *
     * @param dataList                待上传的文件列表
     * @param reportToServerCallback  上传完成后向服务器汇报的回调
     */
    public void uploadFiles(List<LocalData> dataList, final ReportCallback reportToServerCallback) {
        if (uploading) {
            return;
        }
        uploading = true;
        totalSize = 0;
        fileCount = 0;
        uploadedCount = 0;
        failedCount = 0;
        lastProgressTime = 0l;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_START);
        }

        if (dataList == null) {
            sendErrorMessage(FAIL_FIND_FILE, null);
            return;
        }
        for (LocalData entry : dataList) {
            // A recorded size above zero is used as is; otherwise the size is read from the file
            // through FileUtils.getFileSize.
            totalSize += (entry.getSize() > 0 ? entry.getSize() : FileUtils.getFileSize(entry.getPath()));
        }
        fileCount = dataList.size();
        // Items are processed strictly in list order; the first failure ends the whole batch,
        // leaving earlier files uploaded but unreported.
        new Thread() {
            public void run() {
                // Collects one JSON entry per item into {"media": [...]}, which is what the
                // callback receives.
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                // An empty list skips the loop and reports an empty media array.
                for (LocalData item : dataList) {
                    String path = item.getPath();
                    if (path == null || path.isEmpty()) {
                        sendErrorMessage(FAIL_FIND_FILE, null);
                        return;
                    }
                    // 类型 1 为视频，2 为图片
                    String url = buildUploadUrl(item.getFrom(), path, item.getType() == 1);
                    if (url == null) {
                        sendErrorMessage(FAIL_GENERATE_URI, path);
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("user_path", path);
                        json.put("url", url);
                        json.put("size", item.getSize());
                        // Types other than 1 and 2 get only user_path, url and size.
                        if (item.getType() == 2) {
                            json.put("type", "image");
                            json.put("width", item.getWidth());
                            json.put("height", item.getHeight());
                        } else if (item.getType() == 1) {
                            json.put("type", "video");
                            json.put("duration", item.getDuration());
                            json.put("audio", true);
                            // Adds albumid and musicid when the path yields two IDs.
                            putVideoInfo(item.getPath(), json);
                        }
                    } catch (JSONException e) {
                        // A JSON error is only printed; the item is still uploaded and added with
                        // whatever fields were put.
                        e.printStackTrace();
                    }
                    boolean result = putObject(path, url);
                    if (!result) {
                        return;
                    }
                    // For videos the thumbnail must exist and upload too, using the image default
                    // extension; a missing thumbnail fails the batch after the video itself is
                    // already uploaded.
                    if (item.getType() == 1) {
                        String thumb = item.getThumb();
                        if (thumb == null || thumb.isEmpty()) {
                            sendErrorMessage(FAIL_FIND_FILE, null);
                            return;
                        }
                        String thumbUrl = buildUploadUrl(item.getFrom(), thumb, false);
                        if (thumbUrl == null) {
                            sendErrorMessage(FAIL_GENERATE_URI, thumb);
                            return;
                        }
                        result = putObject(thumb, thumbUrl);
                        if (!result) {
                            return;
                        }
                        try {
                            json.put("thumb_url", thumbUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only items whose file and, for videos, thumbnail both uploaded are added.
                    array.put(json);
                }
                try {
                    object.put("media", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UploadResult result = null;
                // The callback is checked only after every file has been transferred.
                if (reportToServerCallback == null) {
                    sendErrorMessage(FAIL_REPORT_SERVER, null);
                    return;
                } else {
                    // report runs on this worker thread, not the main thread.
                    result = reportToServerCallback.report(object);
                }

                if (result == null) {
                    sendErrorMessage(FAIL_REPORT_SERVER, null);
                    return;
                } else if (!result.success) {
                    // result.data becomes the error detail; its private fields are readable here
                    // because UploadResult is nested in this class.
                    sendErrorMessage(FAIL_REPORT_SERVER, result.data);
                    return;
                }
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(MSG_DONE);
                }
            }
        }.start();
    }

    /**
     * 底层上传操作，调用bcs api，将文件上传到bcs
     *
     * @param tokenUri access的uri
     * @param filePath 待上传的文件绝对路径
     * @return 是否操作成功
     */
    private boolean putObject(String filePath, String tokenUri) {

        // Returns true only for HTTP 200. Any other status or an exception returns false after
        // an error message has been sent.
        DebugLog.info(TAG, "putObject in");
        // A missing file is reported with its path before any connection is opened.
        File file = new File(filePath);
        if (!file.exists()) {
            sendErrorMessage(FAIL_FIND_FILE, filePath);
            return false;
        }
        String returnVal = null;
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        DataInputStream is = null;
        InputStream in = null;
        try {
            URL url = new URL(HttpSession.localUrl(tokenUri));
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(30 * 1000);
            con.setConnectTimeout(30 * 1000);
            con.setDoOutput(true);
            con.setDoInput(true);
            // From API 19 the body length is fixed so HttpURLConnection streams the file instead
            // of buffering it all in memory; earlier versions use the default buffered mode.
            if(android.os.Build.VERSION.SDK_INT>=19){
                con.setFixedLengthStreamingMode((long)file.length());
            }
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            con.setRequestMethod("PUT");
            con.setRequestProperty("Content-length", "" + (long) file.length());
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Content-Type", "binary/octet-stream");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            DebugLog.info(TAG, "output before");
            ds = new DataOutputStream(con.getOutputStream());
            is = new DataInputStream(new FileInputStream(file));
            // Copies in 1024-byte chunks; progress counts the bytes written since the last
            // message.
            byte[] buffer = new byte[1024];
            int length = -1;
            long progress = 0;
            while ((length = is.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
                progress += length;
                long now = System.currentTimeMillis();
                // Progress is posted at most once per 100 ms; chunks written in between
                // accumulate, so if 40 chunks are written between two messages, the second carries
                // 40960 bytes.
                if (now - lastProgressTime > 100l) {
                    lastProgressTime = now;
                    Handler h = handler;
                    if (h != null) {
                        Message message = new Message();
                        message.what = MSG_PROGRESS;
                        message.arg1 = (int) progress;
                        h.sendMessage(message);
                        // 每条进度消息只带上次汇报之后新写入的字节数
                        progress = 0;
                    }
                }
            }
            // Sends the bytes written since the last throttled message, so while the handler stays
            // set, the deltas for a file sum to its length.
            Handler h = handler;
            if (progress != 0 && h != null) {
                Message message = new Message();
                message.what = MSG_PROGRESS;
                message.arg1 = (int) progress;
                h.sendMessage(message);
            }
            // Only exactly 200 counts as success, so 201 or 204 are treated as failures.
            int serverResponseCode = con.getResponseCode();
            DebugLog.info(TAG, "responseCode-----" + serverResponseCode);
            if (200 != serverResponseCode) {
                in = serverResponseCode >= 400 ? con.getErrorStream() : con.getInputStream();
                BufferedReader entityReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder entityStringBuilder = new StringBuilder();
                String line = null;
                while ((line = entityReader.readLine()) != null) {
                    entityStringBuilder.append(line);
                }
                // Lines are joined without separators, and the text becomes the FAIL_NETWORK_ERROR
                // detail.
                returnVal = entityStringBuilder.toString();
            } else {
                h = handler;
                if (h != null) {
                    h.sendEmptyMessage(MSG_SUCCESS);
                }
                // The finally block still runs on this return, closing streams and disconnecting.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message, with an empty default through ConvertUtil.toStringOr, becomes
            // the error detail.
            returnVal = ConvertUtil.toStringOr(e.getMessage(), "");
            DebugLog.debug(TAG, "bcs upload exception");
            // Execution continues below, where FAIL_NETWORK_ERROR carries the message text.
        } finally {
            // Closes the response stream, the file stream and the request stream in turn, each in
            // its own try so one failure does not skip the rest, then disconnects.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        DebugLog.info("cm httppostcore return:", returnVal);
        // Reached for non-200 replies and exceptions alike, so both report FAIL_NETWORK_ERROR.
        sendErrorMessage(FAIL_NETWORK_ERROR, returnVal);
        return false;
    }

    private void putVideoInfo(String path, JSONObject json) {
        if (path == null) {
            return;
        }
        // Only the first two IDs are used; a null or shorter array leaves the JSON unchanged.
        String[] vInfo = DeviceUtils.parseLastTwoIds(path);
        if (vInfo != null && vInfo.length >= 2) {
            try {
                json.put("albumid", vInfo[0]);
                json.put("musicid", vInfo[1]);
            } catch (JSONException e) {
                // A put failure is logged and the entry is sent without the IDs.
                DebugLog.debug(TAG, "putVideoInfo: " + e.getMessage());
            }
        }
    }

    /**
     * Reply from ReportCallback: when success is false, data becomes the error detail; the
     * constructor always overwrites the field defaults.
     */
    public static class UploadResult {
        public UploadResult(boolean success, Object data) {
            this.success = success;
            this.data = data;
        }

        private boolean success = true;

        private Object data = null;
    }
    ;

    /**
     * Called once per batch on the upload thread with {"media": [...]}; returning null or an
     * unsuccessful result posts FAIL_REPORT_SERVER.
     */
    public interface ReportCallback {
        public UploadResult report(JSONObject object);
    }

    /**
     * Event contract set through setListener and cleared by release; it declares start, two
     * progress, finish and error methods, and onError takes an error code and an optional detail
     * object.
     */
    public interface UploadListener {
        void onStart();

        void onIndexProgress(int upload, int total);

        void onByteProgress(long upload, long total);

        void onFinish();

        void onError(int error, Object msg);
    }
}
