// Stand-in for uCrop (com.yalantis:ucrop), which is not served: only the members the app calls.
// start() opens no crop screen; it hands the source image back as the crop result: the source is
// copied to the destination Uri and RESULT_OK is delivered to onActivityResult under the given
// request code.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class UCrop {

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(@NonNull Options options) {
        return this;
    }

    public void start(@NonNull final Activity activity, final int requestCode) {
        if (!copySource(activity)) {
            return;
        }
        // the crop screen's answer, as the activity's onActivityResult receives it after start
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                            Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, requestCode, Activity.RESULT_OK, new Intent());
                } catch (ReflectiveOperationException ignored) {
                }
            }
        });
    }

    public void start(@NonNull Context context, @NonNull Fragment fragment, int requestCode) {
        if (copySource(context)) {
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent());
        }
    }

    private boolean copySource(Context context) {
        if (source.equals(destination)) {
            return true;
        }
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(destination.getPath())) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static class Options {

        public void withAspectRatio(float x, float y) {
        }

        public void withMaxResultSize(int width, int height) {
        }

        public void setAllowedGestures(int scale, int rotate, int all) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }
    }
}
