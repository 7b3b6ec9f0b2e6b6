// Stand-in for the app library's lib.common.text.util.StringUtil (not in the tree; small and real): transform hands the already UTF-8-decoded response body on unchanged (identity).
package lib.common.text.util;

public class StringUtil {
    public static String transform(String text) {
        return text;
    }
}
