/*
 * Prepares theme data on a background thread for the main client activity. It prepares the theme
 * manager, registers any theme package names it finds, and then calls the activity's
 * parseCommitBody. The first exception stops the sequence, is printed, and is passed with the
 * context to two helpers.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.data.ThemeManager;

final class ClientInitThread extends Thread {

    final ClientMainActivity activity;

    ClientInitThread(ClientMainActivity main) {
        super();
        activity = main;
    }

    @Override
    public final void run() {
        try {
            ThemeManager.getInstance().prepare(activity);
            String[] allPkgs = ThemeManager.getInstance().getThemePackageNames(activity);
            // Registration is skipped when the lookup gives null or an empty array, but
            // parseCommitBody still runs in that case.
            if (allPkgs != null && allPkgs.length > 0) {
                ThemeManager.getInstance().registerThemePackages(activity, allPkgs, false);
            }
            ClientMainActivity.parseCommitBody(activity);
        } catch (Exception e) {
            e.printStackTrace();
            com.umeng.a.a_2.a(activity.getApplicationContext(), e);
            com.c.a.a_2.b(activity.getApplicationContext(), e.getMessage());
        }
    }
}
