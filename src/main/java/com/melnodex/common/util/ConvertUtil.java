/*
 * Provides lenient converters from any object to numbers, strings and booleans, each returning the
 * caller's default instead of throwing. The number converters parse the object's toString() and
 * treat null or blank text as failure. toInt and toLong fall back to parsing the text as a double
 * and truncating it, so decimal text still gives a value. formatCount shortens large counts to a
 * one-decimal figure with a "w" suffix.
 */
package com.melnodex.common.util;

import java.util.Locale;

public class ConvertUtil {
    private ConvertUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 返回object的整数值，转化失败时返回默认值
     */
    public static int toInt(Object object, int defaultValue) {
        // The blank check trims, but the parse does not: " 5 " fails Integer.valueOf, then
        // Double.valueOf, which ignores surrounding whitespace, returns 5 below.
        if (object != null && !"".equals(object.toString().trim())) {
            try {
                return Integer.valueOf(object.toString());
            } catch (Exception e) {

            }

            try {
                // Example: "3.9" gives 3 and "-3.9" gives -3, because intValue truncates toward
                // zero; "3000000000" clamps to Integer.MAX_VALUE instead of failing.
                return Double.valueOf(object.toString()).intValue();
            } catch (Exception e) {

            }
        }
        return defaultValue;
    }

    /**
     * 返回object的长整数值，转化失败时返回默认值
     */
    public static long toLong(Object object, long defaultValue) {
        if (object != null && !"".equals(object.toString().trim())) {
            try {
                return Long.valueOf(object.toString());
            } catch (Exception e) {

            }

            try {
                // Same fallback as toInt; out-of-range values clamp to Long.MIN_VALUE or
                // Long.MAX_VALUE.
                return Double.valueOf(object.toString()).longValue();
            } catch (Exception e) {

            }
        }
        return defaultValue;
    }

    /**
     * 返回object的双精度数，转化失败时返回默认值
     */
    public static double toDouble(Object object, double defaultValue) {
        if (object != null && !"".equals(object.toString().trim())) {
            try {
                // Accepts any form that Double parsing allows, such as "1e3", which gives 1000.0.
                return Double.valueOf(object.toString());
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 返回object的浮点数，转化失败时返回默认值
     */
    public static float toFloat(Object object, float defaultValue) {
        if (object != null && !"".equals(object.toString().trim())) {
            try {
                return Float.valueOf(object.toString());
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 返回object的字符串值，object为null时返回默认值
     */
    public static String toStringOr(Object object, String defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        // Unlike the number converters, blank text is returned as it is and not replaced by the
        // default.
        return String.valueOf(object);
    }

    /**
     * 返回object的布尔值，转化失败时返回默认值
     */
    public static boolean toBoolean(Object object, boolean defaultValue) {
        if (object == null) {
            return defaultValue;
        }

        // Only the words true and false match, in any case; "1", "yes" or " true" with spaces give
        // the default.
        if ("true".equalsIgnoreCase(object.toString())) {
            return true;
        }else if ("false".equalsIgnoreCase(object.toString())) {
            return false;
        }
        return defaultValue;
    }

    /**
     * 格式化Count大于9999为XX.Xw
     */
    public static String formatCount(int number) {
        // Example: 12345 / 10000f = 1.2345, formatted as "1.2w"; the default locale may print a
        // comma as the decimal separator, and 9999 or negative numbers pass through unchanged.
        if (number >= 10000) {
            return String.format(Locale.getDefault(), "%.1f", number / 10000f) + "w";
        }
        return String.valueOf(number);
    }
}
