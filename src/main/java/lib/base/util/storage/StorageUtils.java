package lib.base.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * The app's folder on external storage, or its internal files folder when there is none.
     */
    public static String getAppRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The app's internal files folder.
     */
    public static String getAppDataPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
