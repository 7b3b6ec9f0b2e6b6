/*
 * Holds reusable state for scanning a subscriber's methods while walking from its class up through
 * its superclasses. checkAddMethod decides whether a method may be added, letting a subclass
 * method hide a same-signature superclass method. moveToSuperclass advances the walk.
 * initForSubscriber must run before a scan, and clear resets everything so the finder can be
 * reused.
 */
package com.youku.kubus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubscriberMethodFinder {

    Class<?> currentSubscriberClass;
    Class<?> originalSubscriberClass;
    boolean skipSuperClasses;
    final List<SubscriberMethod> subscriberMethods = new ArrayList<>();
    final Map<String, Object> anyMethodByName = new HashMap<>();
    final Map<String, Class> subscriberClassByMethodKey = new HashMap<>();
    final StringBuilder methodKeyBuilder = new StringBuilder(128);

    /**
     * Keys on method name plus methodKey and records the declaring class. Example: scanning Sub
     * first stores Sub for "onEvent>K". When Base's onEvent arrives, Sub.isAssignableFrom(Base) is
     * false, so the put is reverted and Base's method is rejected.
     */
    private boolean checkAdd(Method method, String methodKey) {
        methodKeyBuilder.setLength(0);
        methodKeyBuilder.append(method.getName());
        methodKeyBuilder.append('>').append(methodKey);
        String methodKeyName = methodKeyBuilder.toString();
        Class<?> methodClass = method.getDeclaringClass();
        Class<?> methodClassOld = subscriberClassByMethodKey.put(methodKeyName, methodClass);
        if (methodClassOld == null || methodClassOld.isAssignableFrom(methodClass)) {
            // Only add if not already found in a sub class
            return true;
        } else {
            // Revert the put, old class is further down the class hierarchy
            subscriberClassByMethodKey.put(methodKeyName, methodClassOld);
            return false;
        }
    }


    void initForSubscriber(Class<?> subscriberClass) {
        this.currentSubscriberClass = originalSubscriberClass =subscriberClass;
        skipSuperClasses = false;
    }

    void clear() {
        subscriberMethods.clear();
        anyMethodByName.clear();
        subscriberClassByMethodKey.clear();
        methodKeyBuilder.setLength(0);
        originalSubscriberClass = null;
        currentSubscriberClass = null;
        skipSuperClasses = false;
    }

    /**
     * The first method seen for a methodKey is accepted without the class check. On a second one,
     * the stored Method is replayed through checkAdd and replaced by this finder as a marker, so
     * the replay happens only once; it throws if that earlier method is rejected.
     */
    boolean checkAddMethod(Method method, String methodKey) {
        Object methodObj = anyMethodByName.put(methodKey, method);
        if (methodObj == null) {
            // first time we see methodKey
            return true;
        } else {
            if (methodObj instanceof Method) {
                if (!checkAdd((Method) methodObj, methodKey)) {
                    throw new IllegalStateException();
                }
                // Put any non-Method object to "consume" the Method
                anyMethodByName.put(methodKey, this);
            }
            return checkAdd(method, methodKey);
        }
    }

    /**
     * Ends the walk by setting currentSubscriberClass to null when skipSuperClasses is set or the
     * superclass is a java., javax. or android. class.
     */
    void moveToSuperclass() {
        if (skipSuperClasses) {
            currentSubscriberClass = null;
        } else {
            currentSubscriberClass = currentSubscriberClass.getSuperclass();
            String clsName = currentSubscriberClass.getName();
            if (clsName.startsWith("java.") || clsName.startsWith("javax.") || clsName.startsWith("android.")) {
                currentSubscriberClass = null;
            }
        }
    }
}
