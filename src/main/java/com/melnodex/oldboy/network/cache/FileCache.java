/*
 * Stores cache entries as files under basePath + url, then the hashCode of sub, then the hashCode
 * of key, and keeps each entry's expiry in an in-memory SparseArray keyed by the key's hashCode.
 * The expiry map is written to and read from a cache entry of its own by saveExpireTimes and
 * loadExpireTimes. isExpired and clearExpired only consult the map, so loadExpireTimes has to run
 * first. Removals go through deleteFile, which may rename a file to a random ".delay" name instead
 * of deleting it. clearDelayed later deletes those renamed files.
 */
package com.melnodex.oldboy.network.cache;

import android.util.SparseArray;

import com.melnodex.core.data.DuoDate;
import com.melnodex.oldboy.storage.StoragePaths;

import com.melnodex.common.util.FileUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class FileCache {

    private static String basePath = StoragePaths.getDirectory(3)
            + File.separator;

    private static String dataSuffix = ".dat";

    private static String delaySuffix = ".delay";

    private static String[] dataSuffixes = new String[]{dataSuffix};

    private static String[] delaySuffixes = new String[]{delaySuffix};

    private static String expireFileName = "expireTime";

    private static String expireKey = "expireTime";

    /**
     * Maps key.hashCode() to the entry's expiry date. It lives only in memory between a
     * loadExpireTimes call and a saveExpireTimes call.
     */
    private SparseArray<DuoDate> expireTimes = new SparseArray<>();

    private Random random = new Random(System.currentTimeMillis());

    /**
     * Builds the folder that holds an entry's file and passes it to FileUtils.createDirs before
     * each write. The folder is basePath + url, plus the hashCode of sub when sub is non-empty.
     */
    private void deleteEntryFolder(String url, String sub) {
        StringBuilder sb = new StringBuilder(basePath);
        sb.append(url);
        if (!StringUtils2.isEmpty(sub)) {
            sb.append(File.separator).append(sub.hashCode());
        }
        FileUtils.createDirs(sb.toString());
    }

    /**
     * Example: url "news", sub "a" and key "b" give basePath + "news/97/98", because
     * "a".hashCode() is 97 and "b".hashCode() is 98. An empty sub or key drops that level, and a
     * negative hash keeps its minus sign in the file name.
     */
    private String buildPath(String url, String sub, String key) {
        StringBuilder sb = new StringBuilder(basePath);
        sb.append(url);
        if (!StringUtils2.isEmpty(sub)) {
            sb.append(File.separator).append(sub.hashCode());
        }
        if (!StringUtils2.isEmpty(key)) {
            sb.append(File.separator).append(key.hashCode());
        }
        return sb.toString();
    }

    private File findFile(String url, String sub, String key) {
        String path = buildPath(url, sub, key);
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Encodes with the platform default charset. An OutOfMemoryError while encoding or writing is
     * swallowed, and nothing is stored.
     */
    public void putString(String url, String sub, int field, int num, String key, String str) {
        try {
            putBytes(url, sub, field, num, key, str.getBytes());
        } catch (java.lang.OutOfMemoryError e) {
        }
    }

    /**
     * Merges rows into the existing map instead of replacing it. Each row is "hash*date". Rows
     * with fewer than two fields, or with a number or date that can't be parsed, are skipped.
     */
    public void loadExpireTimes() {
        byte[] bytes = getBytes2(expireFileName, null, expireKey);
        if (bytes == null || bytes.length == 0) {
            return;
        }
        String s = new String(bytes);
        String[] rows = s.split("\r\n");
        if (rows == null) {
            return;
        }
        for (String row : rows) {
            String[] fields;
            try {
                fields = row.split("\\*");
            } catch (Exception e) {
                continue;
            }
            if (fields.length <= 1) continue;
            try {
                int end = Integer.parseInt(fields[0]);
                DuoDate date = new DuoDate(fields[1]);
                expireTimes.put(end, date);
            } catch (Exception e) {
            }
        }
    }

    public void saveExpireTimes() {
        // An empty map writes nothing, so any earlier saved file stays as it was.
        if (expireTimes.size() == 0) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < expireTimes.size(); i++) {
            int key = expireTimes.keyAt(i);
            DuoDate date = expireTimes.get(key);
            if (date != null) {
                sb.append(key).append("*").append(date.toDateTimeString()).append("\r\n");
            }
        }
        // putBytes also records an expiry for expireKey itself. That happens after the loop above,
        // so that record is only written out by the next save.
        putBytes(expireFileName, null, 31536000, 2, expireKey, sb.toString().getBytes());
    }


    public boolean isExpired(String url, String sub, String key) {
        File file = findFile(url, sub, key);
        if (file == null || !file.exists()) {
            return true;
        }
        // The lookup uses only the key's hash, so the same key under a different url or sub shares
        // one expiry record.
        Date expiredAt = readExpireTime(key);
        DuoDate now = new DuoDate();
        if (expiredAt == null || expiredAt.before(now)) {
            return true;
        }
        return false;
    }

    public String getString(String url, String sub, String key) {
        byte[] b = getBytes2(url, sub, key);
        if (b == null) {
            return null;
        }
        try {
            return new String(b);
        } catch (java.lang.OutOfMemoryError e) {
        }
        return null;
    }

    public byte[] getBytes2(String url, String sub, String key) {
        File file = findFile(url, sub, key);
        byte[] bytes = null;
        // Reads the whole file into a buffer sized by available(). Any Throwable, including
        // running out of memory, is printed and the method returns null.
        if (file != null && FileUtils.isExistingFile(file.getPath())) {
            try {
                FileInputStream fis = new FileInputStream(file.getPath());
                try {
                    bytes = new byte[fis.available()];
                    fis.read(bytes);
                } finally {
                    fis.close();
                }
                return bytes;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The old file is removed, or renamed aside by deleteFile, before a new one is written. The
     * expiry is recorded only after a successful write. key must be non-null, because its hashCode
     * is the expiry index.
     */
    public void putBytes(String url, String sub, int field, int num, String key, byte[] value) {
        deleteEntryFolder(url, sub);
        File file = findFile(url, sub, key);
        if (file != null && FileUtils.isExistingFile(file.getPath())) {
            deleteFile(file.getPath());
        }
        String path = buildPath(url, sub, key);
        File newFile = new File(path);
        try {
            newFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                fos.write(value);
            } finally {
                fos.close();
            }
            // The expiry is now advanced by DuoDate.increase(field, num), stored under the same
            // key hash that readExpireTime looks up.
            expireTimes.put(key.hashCode(), new DuoDate().increase(field, num));
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed write the partial file is removed, so hasFile and getBytes2 don't
            // report it.
            deleteFile(path);
        }
    }

    public String saveFile(String url, String sub, int field, int num, String key, String sourcePath) {
        deleteEntryFolder(url, sub);
        File file = findFile(url, sub, key);
        if (file != null && FileUtils.isExistingFile(file.getPath())) {
            deleteFile(file.getPath());
        }
        String path = buildPath(url, sub, key);
        // The copy's result isn't checked here. The expiry is recorded and the path is returned
        // either way.
        FileUtils.copyFile(sourcePath, path);
        expireTimes.put(key.hashCode(), new DuoDate().increase(field, num));
        return path;
    }

    public String getFilePath(String url, String sub, String key) {
        File file = findFile(url, sub, key);
        if (file != null && FileUtils.isExistingFile(file.getPath())) {
            return file.getPath();
        }
        return null;
    }

    public boolean hasFile(String url, String sub, String key) {
        File file = findFile(url, sub, key);
        if (file == null) {
            return false;
        }
        return FileUtils.isExistingFile(file.getPath());
    }

    /**
     * If FileUtils.delete leaves the path in place, a directory is emptied recursively. A single
     * file is renamed aside instead of keeping the entry's name.
     */
    private void deleteFile(String path) {
        FileUtils.delete(path);
        File f = new File(path);
        if (!f.exists()) return;
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null) return;
            for (File file : files) {
                deleteFile(file.getPath());
            }
        } else {
            // Move the file to a unique ".delay" name; clearDelayed() removes these later.
            String dir = FileUtils.getParentPath(path) + File.separator;
            // If the name is taken, another random int is put in front of it. For example,
            // "12.delay" becomes "-512.delay" when the next draw is -5.
            String name = random.nextInt() + delaySuffix;
            while (FileUtils.isExistingFile(dir + name)) {
                name = random.nextInt() + name;
            }
            f.renameTo(new File(dir + name));
        }
    }

    public DuoDate getExpireDate(String url, String sub, String key) {
        File file = findFile(url, sub, key);
        if (file == null || !FileUtils.isExistingFile(file.getPath())) {
            return null;
        }
        return readExpireTime(key);
    }

    public void clearExpired() {
        // Walks only the top-level group folders under basePath and recurses into each one.
        Iterator<File> groups = FileUtils.listDirs(basePath).iterator();
        while (groups.hasNext()) {
            clearExpiredIn(groups.next());
        }
    }

    // An entry file with no matching expiry record counts as expired and is deleted.
    private void clearExpiredIn(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                clearExpiredIn(file);
                continue;
            }
            int end;
            // Only files with numeric names are checked against the map. ".delay" files and other
            // names fail parseInt and are skipped.
            try {
                end = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            // Only the in-memory map is consulted, so running this before loadExpireTimes deletes
            // every entry with a numeric name.
            Date expiredAt = expireTimes.get(end);
            if (expiredAt == null || expiredAt.before(new DuoDate())) {
                deleteFile(file.getPath());
            }
        }
    }

    /**
     * Only replaces an entry that already exists: when no file is present it returns without
     * writing. Unlike putBytes, it leaves the expiry record unchanged.
     */
    public void putText(String url, String sub, String key, String text) {
        deleteEntryFolder(url, sub);
        File file = findFile(url, sub, key);
        if (file != null && FileUtils.isExistingFile(file.getPath())) {
            deleteFile(file.getPath());
        } else {
            return;
        }
        String path = buildPath(url, sub, key);
        File newFile = new File(path);
        try {
            newFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                fos.write(text.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            deleteFile(path);
        }
    }

    /**
     * Looks up by the String hashCode of whatever is passed. isExpired and getExpireDate pass the
     * key.
     */
    private DuoDate readExpireTime(String path) {
        int end = path.hashCode();
        return expireTimes.get(end);
    }

    public void remove(String url, String sub, String key) {
        File file = findFile(url, sub, key);
        if (file == null) return;
        if (FileUtils.isExistingFile(file.getPath())) {
            deleteFile(file.getPath());
        }
    }

    public void removeKey(String url, String sub) {
        // A null key makes the path stop at the sub folder, so the whole folder for that sub is
        // removed.
        File file = findFile(url, sub, null);
        if (file == null) return;
        if (FileUtils.isExistingFile(file.getPath())) {
            deleteFile(file.getPath());
        }
    }

    public void removeGroup(String url) {
        // An empty url targets basePath itself, which clears every group.
        String path = basePath;
        if (!StringUtils2.isEmpty(url)) {
            path = basePath + url;
        }
        deleteFile(path);
    }

    public void clearDelayed() {
        // Looks only at files directly inside each top-level group folder. ".delay" files renamed
        // inside deeper sub folders are not reached by this loop.
        for (File group : FileUtils.listDirs(basePath)) {
            File[] files = FileUtils.listFiles(group.getPath(), delaySuffixes);
            for (File file : files) {
                file.delete();
            }
        }
    }
}
