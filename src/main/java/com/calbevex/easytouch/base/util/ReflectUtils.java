package com.calbevex.easytouch.base.util;

import java.lang.reflect.Method;

/**
 * Calls methods that the SDK hides.
 */
public final class ReflectUtils {

    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /**
     * Calls the method {@code name} taking {@code types} on {@code target} (null types: none) and
     * returns its result, or null when it can't be called.
     */
    public static Object callMethod(String name, Object target, Class<?>[] types, Object[] args) {
        try {
            Method method = target.getClass().getMethod(name, types == null ? new Class<?>[0] : types);
            method.setAccessible(true);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return null;
        }
    }
}
