/*
 * Background work of a clean run. It stores the memory freed by stopping background apps into the
 * controller, asks PackageManager through reflection to free storage, and then marks the run
 * finished for showResultWhenReady.
 */
package com.calbevex.easytouch.module.function.clean;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import java.lang.reflect.Method;

final class FreeStorageTask
        implements Runnable {

    private final CleanTaskController owner;

    @Override
    public final void run() {
        CleanTaskController owner = this.owner;
        // freedBytes is reset and then overwritten by the blocking measurement, which includes a
        // 500 ms pause.
        owner.freedBytes = 0;
        owner.freedBytes = CleanTaskController.killBackgroundApps(owner.context);

        PackageManager pm = owner.context.getPackageManager();
        try {
            Method getOptimizationObserver = PackageManager.class.getDeclaredMethod(
                    "freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
            getOptimizationObserver.setAccessible(true);

            IPackageDataObserver.Stub packageDataObserver = new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    // The result is not used.
                }
            };

            // The observer's callback does nothing, and any exception from the lookup or the
            // invoke is printed and swallowed, so finished is still set.
            getOptimizationObserver.invoke(pm,new Long(10240000000L),packageDataObserver);

        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.finished.set(true);
    }

    FreeStorageTask(CleanTaskController controller) {
        this.owner = controller;
    }
}
