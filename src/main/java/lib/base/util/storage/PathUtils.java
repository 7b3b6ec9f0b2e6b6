package lib.base.util.storage;

import java.io.File;

public class PathUtils {

    /**
     * Joins the parts with the file separator, e.g. ("/sdcard", "a", "b") gives "/sdcard/a/b".
     */
    public static String joinPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(File.separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
