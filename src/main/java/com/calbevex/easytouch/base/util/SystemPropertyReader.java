/*
 * Reads an Android system property by reflection on the hidden
 * android.os.SystemProperties.get(String), returning the caller's default when the value is unset,
 * empty or unreadable.
 */
package com.calbevex.easytouch.base.util;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public final class SystemPropertyReader {
    /**
     * Reflection handles resolved once under the class lock and then shared by all callers.
     */
    private static Class<?> systemPropertiesClass = null;

    private static Method getMethod = null;

    public static String getSystemProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            try {
                synchronized (SystemPropertyReader.class) {
                    if (systemPropertiesClass == null) {
                        systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        getMethod = systemPropertiesClass.getDeclaredMethod("get",
                                new Class[] { String.class });
                    }
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
            // get is static, so the receiver passed here is ignored. If the lookup above failed,
            // getMethod is null and this call throws; the outer catch then leaves the default. An
            // unset property returns "" and so also yields the default.
            value = (String) getMethod.invoke(systemPropertiesClass, new Object[] { property });
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }
}
