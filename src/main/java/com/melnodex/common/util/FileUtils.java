package com.melnodex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.melnodex.common.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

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
        // Null or blank paths count as missing.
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
        // isFile is false for directories, so a readable folder still returns false.
        return (f.isFile() && f.exists() && f.canRead()) ? true : false;
    }

    /**
     * 以JPEG格式保存图片
     */
    public static boolean saveBitmap(Bitmap mBitmap,String filePath,String filename,int quality) {
        // An existing file is removed before writing, so on any failure nothing is left at this
        // path.
        File filephoto = new File(filePath, filename);
        if (filephoto.exists()) {
            filephoto.delete();
        }

        File fp = new File(filePath);
        if (!fp.exists()) {
            // A failure to create the folders shows up as an exception from FileOutputStream,
            // which is caught below.
            fp.mkdirs();
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filephoto);
            // quality is the JPEG quality, 0 to 100.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();

            LogUtil.info(TAG,"已经保存");
            return true;
        } catch (Exception e) {
            LogUtil.info(TAG,"保存图片失败：" +  e.getMessage());

            // Any partly written file is removed so callers never find a truncated image.
            if(filephoto.exists()){
                filephoto.delete();
            }

            return false;
        }

    }
}
