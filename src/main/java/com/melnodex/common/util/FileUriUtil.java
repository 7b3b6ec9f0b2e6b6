/*
 * Builds a Uri for a local file that works across Android versions: a FileProvider content Uri on
 * API 24 and above, and a plain file Uri below that. The provider authority is the application's
 * package name plus ".android7.fileprovider", so a provider with that authority must be declared
 * for the API 24 path. setIntentData applies the same version split, and for the content Uri also
 * grants read access to the receiver, plus write access when asked.
 */
package com.melnodex.common.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.melnodex.common.BaseApplicatoin;

import java.io.File;

public class FileUriUtil {
    /**
     * 获取 Uri
     * 当 SDK_INT < 24 时，返回 Uri.fromFile(file)
     * 当 SDK_INT >= 24 时，返回 FileProvider.getUriForFile(context, 包名 + ".android7.fileprovider", file)
     *
     * <br>推荐使用,兼容Android7.0，而不需要再去判断版本
     */
    public static Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return getProviderUri(file);
        }
        return getFileUri(file);
    }

    /**
     * 直接返回 Uri.fromFile(file)
     */
    public static Uri getFileUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * 直接返回 FileProvider.getUriForFile(context, 包名 + ".android7.fileprovider", file)
     */
    public static Uri getProviderUri(File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that provider.
        return FileProvider.getUriForFile(BaseApplicatoin.getContext(),BaseApplicatoin.getContext().getPackageName() + ".android7.fileprovider", file);
    }

    /**
     * 推荐使用,设置intent的数据与类型,不需要再去判断版本
     *
     * @param intent
     * @param mime
     * @param file
     * @param writeAble 是否授予写权限
     */
    public static void setIntentData(Intent intent, String mime, File file, boolean writeAble) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getUri(file), mime);
            // Grants are added only for content Uris; the file Uri branch below carries none.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(getFileUri(file), mime);
        }
    }

}
