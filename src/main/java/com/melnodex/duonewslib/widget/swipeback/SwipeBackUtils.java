/*
 * Switches an activity's window between translucent and opaque by calling Activity's hidden
 * convert methods through reflection. makeTranslucent chooses the variant by platform version:
 * from Lollipop on it reads the activity's own options and passes them along, and on older
 * versions it calls the listener-only form. Each reflective call catches every Throwable, so on a
 * platform without these methods the call does nothing.
 */
package com.melnodex.duonewslib.widget.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class SwipeBackUtils {

    /**
     * The private constructor leaves only the static helpers usable.
     */
    private SwipeBackUtils() {
    }

    /**
     * Converts the activity back to opaque through the hidden
     * Activity.convertFromTranslucent method.
     */
    public static void exitTranslucent(Activity activity) {
        try {
            Method m = Activity.class.getDeclaredMethod("convertFromTranslucent");
            m.setAccessible(true);
            m.invoke(activity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Converts the activity to translucent through the hidden
     * Activity.convertToTranslucent method.
     */
    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            makeTranslucentWithOptions(activity);
        } else {
            makeTranslucentLegacy(activity);
        }
    }

    public static void makeTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> classTemp : classes) {
                // The listener type is found by name among Activity's nested classes instead of
                // being referenced directly, and the last match wins.
                if (classTemp.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = classTemp;
                }
            }
            Method m = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            m.setAccessible(true);
            // Wrapping null in an Object array passes it as one null listener argument, not as a
            // null varargs array.
            m.invoke(activity, new Object[]{null});
        } catch (Throwable ignored) {
        }
    }

    private static void makeTranslucentWithOptions(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            // The options come from the activity itself, so the conversion reuses the options the
            // activity already holds.
            Object options = getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // No listener is passed, so no callback is registered for when the conversion
            // finishes.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable ignored) {
        }
    }

}
