package com.melnodex.oldboy.ui.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes objects of the type arguments a class gives its generic base class, e.g. the presenter P of
 * a BaseActivity&lt;P&gt; subclass.
 */
public final class GenericUtils {

    /**
     * A new instance (no-arg constructor) of the index-th type argument of the nearest generic
     * super class of owner's class; null when there is none or it cannot be made.
     */
    public static Object getInstance(Object owner, int index) {
        Class<?> cls = owner.getClass();
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length && args[index] instanceof Class) {
                    try {
                        Constructor<?> constructor = ((Class<?>) args[index]).getDeclaredConstructor();
                        constructor.setAccessible(true);
                        return constructor.newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
