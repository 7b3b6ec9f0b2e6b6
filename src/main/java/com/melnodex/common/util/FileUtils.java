/*
 * Static helpers for local file work: existence checks, saving a bitmap as JPEG, path helpers,
 * recursive deletion, filtered listing, copying, and whole-file byte reads and writes. Most
 * methods report failure by returning false or null instead of throwing. Those that build a File
 * from the path without a null check throw on a null path. copyFile, writeBytes and writeString
 * create missing parent folders before opening the output stream.
 */
package com.melnodex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.melnodex.oldboy.log.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 位于common中的一般性工具
 *
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 存在有效的文件
     */
    public static boolean isExistingFile(String fullpath) {
        if (fullpath == null || fullpath.trim().length() == 0) {
            return false;
        }

        File f = new File(fullpath);
        return isReadableFile(f);
    }

    /**
     * 文件f是一个有效的、可读的文件。
     */
    public static boolean isReadableFile(File f) {
        if (f == null) {
            return false;
        }
        // isFile is false for a missing path, so this also rules out folders; canRead adds the
        // permission check.
        return (f.isFile() && f.exists() && f.canRead()) ? true : false;
    }

    /**
     * 以JPEG格式保存图片
     */
    public static boolean saveBitmap(Bitmap mBitmap,String filePath,String filename,int quality) {
        // An existing file is removed first, and on failure the partial file is removed too, so a
        // failed save leaves no file at that name.
        File filephoto = new File(filePath, filename);
        if (filephoto.exists()) {
            filephoto.delete();
        }

        File fp = new File(filePath);
        if (!fp.exists()) {
            fp.mkdirs();
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filephoto);
            // A false result from compress is turned into an exception, so the one catch block
            // handles closing and cleanup for both kinds of failure.
            if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                throw new IOException("compress returned false");
            }
            fos.flush();
            fos.close();

            DebugLog.info(TAG,"已经保存");
            return true;
        } catch (Exception e) {
            DebugLog.info(TAG,"保存图片失败：" +  e.getMessage());

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }

            // Removes whatever partial JPEG was written before the failure.
            if(filephoto.exists()){
                filephoto.delete();
            }

            return false;
        }

    }

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Length in bytes; 0 for a missing file.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * Text after the last '.', e.g. "mp4" for "/a/b.mp4".
     */
    public static String getExtension(String path) {
        // With no '.', lastIndexOf gives -1, so the whole path comes back; a dot in a folder name,
        // as in "/a.b/c", gives "b/c".
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    public static boolean createDirs(String path) {
        // mkdirs returns false when the folder already exists, so false does not by itself mean
        // failure.
        return new File(path).mkdirs();
    }

    /**
     * Deletes a file or an empty folder.
     */
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Deletes a folder with everything in it.
     */
    public static boolean deleteDir(String path) {
        return deleteTree(new File(path));
    }

    /**
     * Children go first because File.delete removes only empty folders; failures below are
     * ignored, and only the outcome for f itself is returned.
     */
    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        return f.delete();
    }

    /**
     * Folders inside path, plus the files whose names end with one of the suffixes (all files
     * when none is given). Null when path is not a folder.
     */
    public static File[] listFiles(String path, final String... suffixes) {
        return new File(path).listFiles(f -> {
            // Folders always pass the filter, whatever the suffixes; matching is case-sensitive,
            // so ".JPG" does not match ".jpg".
            if (f.isDirectory() || suffixes.length == 0) {
                return true;
            }
            for (String suffix : suffixes) {
                if (f.getName().endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * The folders inside path; empty when there are none.
     */
    public static List<File> listDirs(String path) {
        List<File> dirs = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    dirs.add(f);
                }
            }
        }
        return dirs;
    }

    /**
     * Copies a file, making the target's folder when it is missing.
     */
    public static boolean copyFile(String from, String to) {
        // getAbsoluteFile makes getParentFile non-null even for a bare name such as "a.txt".
        new File(to).getAbsoluteFile().getParentFile().mkdirs();
        try (FileInputStream in = new FileInputStream(from);
             FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readBytes(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return null;
        }
        // The buffer is sized from the length at this moment: if the file shrinks while it is
        // read, the loop stops at end of stream and the tail stays zero; if it grows, only that
        // many bytes are read.
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            while (off < data.length) {
                // A single read may return fewer bytes than asked, so the loop keeps going until
                // the buffer is full.
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeBytes(String path, byte[] data) {
        // Creates the folders of the path first, e.g. the news cache folder on first use.
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        // Opening the stream truncates an existing file before the new bytes are written.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeString(String path, String text) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return writeBytes(path, text.getBytes());
    }
}
