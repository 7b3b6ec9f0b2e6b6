/*
 * Works out how far an image file must be downsampled so that its pixel area fits under a limit,
 * reading only the file's bounds and not its pixels. calculateInSampleSize holds the arithmetic.
 * calculateSampleSize decodes bounds from a path and passes them to it, and getImageSize does the
 * same, then divides the original size by the result to give the downsampled width and height.
 */
package com.melnodex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * 计算图片采样率及缩放后尺寸
 */
public class BitmapUtil {

    private static final String TAG ="BitmapUtil";

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private BitmapUtil(){

    }

    public static void init(Context context){
        appContext = context.getApplicationContext();

    }

    /**
     * 计算图片缩放后的真实大小
     * @param path 传入图片的源文件路径
     * @param scale 传入图片的限制面积
     * */
    public static int[] getImageSize(String path, int scale) {
        //只解码边界，获取图片原始宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 image with scale 1,000,000 halves twice (12M, 3M, then 750,000) to
        // a sample size of 4, so the returned size is 1000x750.
        float m = calculateInSampleSize(options, scale);
        //图片原始宽高除以缩放系数后，图片的实际宽高
        int w = (int) (options.outWidth / m);
        int h = (int) (options.outHeight / m);
        int[] arr = {w, h};
        return arr;
    }

    /**
     * 计算图片的采样率（其实就是等比缩放倍数）
     * @param path 传入图片的源文件路径
     * @param scale 传入图片的限制面积
     * @return 返回bitmap采样图片的率
     */
    public static int calculateSampleSize(String path, int scale) {
        // A null or empty path returns 1 without touching the file system.
        if(path == null || path.isEmpty()){
            return 1;
        }

        //只解码边界，获取图片原始宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return calculateInSampleSize(options,scale);
    }

    /**
     * 计算bitmap采样图片的率
     *
     * @param options 已解码边界的参数
     * @param scale 限制面积
     * @return 采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int scale) {
        // A limit below 1 is treated as no limit.
        if(scale < 1){
            return 1;
        }
        //获取图片宽高(px)
        float w = options.outWidth;
        float h = options.outHeight;
        int inSampleSize = 1;
        // Each pass halves both sides, which quarters the area, and doubles the rate, so the
        // result is always a power of two; the loop stops once the area is at or under the limit.
        while(w*h > scale){
            w /=2;
            h /=2;
            inSampleSize *=2;
        }
        return inSampleSize;
    }

}
