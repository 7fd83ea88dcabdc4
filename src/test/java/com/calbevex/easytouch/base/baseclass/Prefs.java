package com.calbevex.easytouch.base.baseclass;

import android.content.SharedPreferences;

import java.lang.reflect.Field;

/**
 * Test helper: the preference singletons outlive one Robolectric test, so each test starts from
 * an empty store (a fresh install).
 */
public final class Prefs {
    private Prefs() {
    }

    public static void clear(PreferenceStore... stores) {
        try {
            Field field = PreferenceStore.class.getDeclaredField("prefs");
            field.setAccessible(true);
            for (PreferenceStore store : stores) {
                ((SharedPreferences) field.get(store)).edit().clear().commit();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
