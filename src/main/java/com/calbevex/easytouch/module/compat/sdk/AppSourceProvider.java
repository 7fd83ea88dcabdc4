/*
 * Holds the UserManager in one shared instance and turns its user profiles into AppSource values.
 */
package com.calbevex.easytouch.module.compat.sdk;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user profiles whose apps are shown.
 */
public final class AppSourceProvider {
    private static AppSourceProvider instance;

    private final UserManager userManager;

    private AppSourceProvider(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    /**
     * Created lazily under synchronization; the application context is stored so the instance
     * holds no activity.
     */
    public static synchronized AppSourceProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AppSourceProvider(context.getApplicationContext());
        }
        return instance;
    }

    public List<AppSource> getSources() {
        List<AppSource> sources = new ArrayList<>();
        List<UserHandle> users = userManager.getUserProfiles();
        // When there is no profile list, the process's own user is used, so the result always
        // holds at least one source.
        if (users == null || users.isEmpty()) {
            sources.add(new AppSource(android.os.Process.myUserHandle()));
            return sources;
        }
        for (UserHandle user : users) {
            sources.add(new AppSource(user));
        }
        return sources;
    }
}
