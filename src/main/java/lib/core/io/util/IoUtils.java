package lib.core.io.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes c if it is not null and ignores an IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
