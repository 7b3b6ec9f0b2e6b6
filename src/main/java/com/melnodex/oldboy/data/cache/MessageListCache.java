/*
 * Caches one user's message list of one type as JSON text in an HTTP_CACHE folder, with a separate
 * file for each user and type, and keeps it for 30 minutes. writeCache serializes through
 * MessageBeanListParser. readCache returns the parsed JSON only while the write stamp is still
 * fresh.
 */
package com.melnodex.oldboy.data.cache;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.parser.MessageBeanListParser;

import com.melnodex.common.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class MessageListCache extends FileCache<MessageBeanList> {
    private static final String TAG3 = "b";
    private int messageId;

    public MessageListCache(int type, int currentUserId) {
        // Example: type 1 for user 42 gives the file name user_42_message_1.list.tmp.
        super(StoragePaths.getDirectory(3) + File.separatorChar + "HTTP_CACHE", "user_" + currentUserId + "_message_" + type + ".list.tmp");
        messageId = type;
        setExpiryMinutes(30);
    }

    private String getFilePath() {
        return cachePath + File.separatorChar + fileName;
    }

    @Override
    protected boolean writeCache(MessageBeanList data) {
        if (data == null) {
            return false;
        }
        try {
            File file = new File(cachePath);
            // The directory is created on demand, because this class makes it nowhere else before
            // the first write.
            if (!file.exists()) {
                file.mkdirs();
            }
            JSONObject json = MessageBeanListParser.getInstance().serialize(data);
            if (json == null) {
                return false;
            }
            return FileUtils.writeString(getFilePath(), json.toString());
        } catch (Exception ex) {
            DebugLog.debug(TAG3, "onWriteCache: " + ex.getMessage());
        }
        return false;
    }

    @Override
    protected JSONObject readCache() {
        try {
            // Expiry is checked before the file is read, so an old file still on disk yields null
            // just as a missing one does. An unreadable or unparsable file also gives null.
            if (isExpired()) {
                return null;
            }
            byte[] ret = FileUtils.readBytes(getFilePath());
            if (ret == null) {
                return null;
            }

            return new JSONObject(new String(ret));
        } catch (Exception ex) {
            DebugLog.debug(TAG3, "onReadCache: " + ex.getMessage());
        }
        return null;
    }
}
