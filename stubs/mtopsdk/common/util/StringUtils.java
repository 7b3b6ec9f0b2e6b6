// Stand-in for the vendor's MTOP SDK mtopsdk.common.util.StringUtils (not served; small and real).
package mtopsdk.common.util;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String concatStr2LowerCase(String a, String b) {
        return (a + b).toLowerCase();
    }
}
