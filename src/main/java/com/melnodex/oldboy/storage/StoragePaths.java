/*
 * Maps int directory codes to absolute path strings and creates each directory on demand. The
 * roots are read once in static initializers: external storage from Environment, and app root and
 * app data paths from StorageUtils using App.getInstance(), which is therefore called as soon as
 * this class is first used. getDirectory switches on the code and builds the path, mostly under
 * appRoot; the per-media helpers pick an external-storage path or an appRoot path by the current
 * mount state through chooseDirectory, which also creates the directory.
 */
package com.melnodex.oldboy.storage;

import android.os.Environment;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.data.CommonBean;

import lib.base.util.storage.PathUtils;
import lib.base.util.storage.StorageUtils;

import java.io.File;

public class StoragePaths {
    /**
     * Codes accepted by getDirectory; the values 0 to 18 each select one case, and any other value
     * reaches the default branch.
     */
    public static final int DIR_ROOT = 0;
    public static final int DIR_HOME = 1;
    public static final int DIR_DOWNLOAD = 2;
    public static final int DIR_CACHE = 3;
    public static final int DIR_LYRIC = 4;
    public static final int DIR_PLAYLISTS = 5;
    public static final int DIR_CODECS = 6;
    public static final int DIR_PLAYCACHE = 7;
    public static final int DIR_CRASH = 8;
    public static final int DIR_XML = 9;
    public static final int DIR_EXT_ROOT = 10;
    public static final int DIR_WELCOME = 11;
    public static final int DIR_LOG = 12;
    public static final int DIR_MVCACHE = 13;
    public static final int DIR_MVDOWNLOAD = 14;
    public static final int DIR_MUSIC_DOWNLOAD = 15;
    public static final int DIR_ACTIVE = 16;
    public static final int DIR_YOUKU_DOWN =17;
    public static final int DIR_SELECT_PIC=18;
    /**
     * Concatenated directly after externalRoot, so it must start with a separator to form a valid
     * path.
     */
    private static String appFolderName = "/AcmeApp";
    /**
     * Captured once at class load, so later changes to the external storage location are not seen
     * here.
     */
    private static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String appRoot = StorageUtils.getAppRootPath(App.getInstance());
    private static String appDataRoot = StorageUtils.getAppDataPath(App.getInstance());

    /**
     * Example: DIR_PLAYCACHE gives appRoot + "/cache/playcache", created with any missing parents
     * before returning; DIR_ROOT, DIR_EXT_ROOT and DIR_ACTIVE resolve outside appRoot.
     */
    public static String getDirectory(final int type) {
        String dir = null;
        switch (type) {
            case DIR_ROOT:
                dir = externalRoot;
                break;
            case DIR_HOME:
                dir = appRoot;
                break;
            case DIR_DOWNLOAD:
                dir = appRoot + "/download";
                break;
            case DIR_CACHE:
                dir = appRoot + "/cache";
                break;
            case DIR_LYRIC:
                dir = appRoot + "/lyrics";
                break;
            case DIR_PLAYLISTS:
                dir = appRoot + "/playlists";
                break;
            case DIR_CODECS:
                dir = appRoot + "/codecs";
                break;
            case DIR_PLAYCACHE:
                dir = appRoot + "/cache/playcache";
                break;
            case DIR_CRASH:
                dir = appRoot + "/crash";
                break;
            case DIR_XML:
                dir = appRoot + "/xml";
                break;
            case DIR_EXT_ROOT:
                dir = StorageUtils.getExternalRootPath();
                break;
            case DIR_WELCOME:
                dir = appRoot + "/welcome";
                break;
            case DIR_LOG:
                dir = appRoot + "/log";
                break;
            case DIR_MVCACHE:
                dir = appRoot + "/cache/mvcache";
                break;
            case DIR_MVDOWNLOAD:
                dir = appRoot + "/download/video";
                break;
            case DIR_MUSIC_DOWNLOAD:
                dir = appRoot + "/download/audio";
                break;
            case DIR_ACTIVE:
                dir = PathUtils.joinPath(externalRoot, "AcmeStudio", "active");
                break;
            case DIR_YOUKU_DOWN:
                dir = appRoot + "/download/youku";
                break;
            case DIR_SELECT_PIC:
                dir = appRoot + "/selectpic";
                break;
            default:
                // Reached by any code outside 0 to 18.
                dir = "";
                break;
        }
        File file = new File(dir);
        // The mkdirs result is not checked, so the returned path may not exist if creation fails,
        // for example on unwritable storage.
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }


    /**
     * Gives externalRoot + "/AcmeApp/download/video" when external storage reports MEDIA_MOUNTED,
     * otherwise appRoot + "/download/video", the same path getDirectory returns for
     * DIR_MVDOWNLOAD.
     */
    public static String getVideoDownloadDir(final CommonBean bean) {
        String path = externalRoot + appFolderName + "/download/video";
        String path2 = appRoot + "/download/video";
        // The mount state is read on every call, unlike externalRoot, which is fixed at class
        // load.
        boolean hasSD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return chooseDirectory(path, path2, hasSD);
    }

    /**
     * Same choice as the video download helper, falling back to the DIR_MVCACHE path under
     * appRoot.
     */
    public static String getMvCacheDir(final CommonBean bean) {
        String path = externalRoot + appFolderName + "/cache/mvcache";
        String path2 = appRoot + "/cache/mvcache";
        boolean hasSD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return chooseDirectory(path, path2, hasSD);
    }

    /**
     * Same choice as the video download helper, falling back to the DIR_MUSIC_DOWNLOAD path under
     * appRoot.
     */
    public static String getAudioDownloadDir(final CommonBean bean) {
        String path = externalRoot + appFolderName + "/download/audio";
        String path2 = appRoot + "/download/audio";
        boolean hasSD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return chooseDirectory(path, path2, hasSD);
    }

    // 按标志选择第一个或第二个路径，并确保该目录存在
    public static String chooseDirectory(final String path, final String path2, boolean hasSD) {
        // hasSD true picks path and false picks path2; as in getDirectory, a failed mkdirs is not
        // reported, so the caller gets the path either way.
        String file_path = hasSD ? path : path2;
        File file = new File(file_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file_path;
    }

    /**
     * 获取应用主目录路径
     */
    public static String getAppRoot() {
        // Computed once at class load; getDirectory(DIR_HOME) returns the same string but also
        // creates the directory.
        return appRoot;
    }
}
