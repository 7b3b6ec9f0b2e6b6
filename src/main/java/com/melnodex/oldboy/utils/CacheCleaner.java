/*
 * Empties one storage directory recursively and returns a message with the number of files removed
 * and the megabytes they held. cleanDirectory adds each file's length to the total and counts it
 * before deleting it. It adds subdirectory totals in the same way and deletes a subdirectory after
 * its contents.
 */
package com.melnodex.oldboy.utils;

import android.content.Context;

import com.melnodex.oldboy.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheCleaner {

    static class FileStats {
        public long size;
        public int count;
    }

    public static String clearCache(Context context) {
        List<File> dirs = new ArrayList<>();
        dirs.add(new File(StoragePaths.getDirectory(3)));

        List<FileStats> stats = new ArrayList<>();
        for (File dir : dirs) {
            stats.add(cleanDirectory(dir));
        }

        long sz = 0;
        int count = 0;
        for (FileStats stat : stats) {
            sz += stat.size;
            count += stat.count;
        }

        return "已清除" + count + "个文件,为您清理" + formatSize(sz) + "空间";
    }

    public static String formatSize(long sz) {
        // Divides the byte count by 1024 × 1024 and keeps two decimals; for example, 5,242,880
        // bytes gives "5.00M".
        return String.format("%.2f", sz / (1024.0 * 1024)) + "M";
    }

    private static FileStats cleanDirectory(File dir) {
        FileStats s = new FileStats();

        if (dir == null) {
            return s;
        }

        File[] files = dir.listFiles();
        // A missing, unreadable or empty directory yields zero counts and zero size.
        if (files == null || files.length == 0) {
            return s;
        }

        for (File f : files) {
            if (f.isDirectory()) {
                FileStats ss = cleanDirectory(f);
                s.count += ss.count;
                s.size += ss.size;
            } else {
                s.size += f.length();
                s.count++;
            }

            f.delete();
        }

        return s;
    }
}
