/*
 * Checks the store for a newer version off the main thread, then shows an update dialog or, for a
 * manual check, a toast. startCheck applies the daily limit, records the time and runs checkTask.
 * The task queries the latest version code and posts it back to onChecked, which compares it with
 * the installed version code. release cancels the task and drops the context, and either one stops
 * a late result from showing anything.
 */
package com.calbevex.easytouch.module.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;

/**
 * Asks the store for a newer version and offers it. IMMEDIATE checks at once, DAILY at most once a
 * day; a manual check (forceUpdateOnManual) also says when there is no update.
 */
public final class UpdateChecker {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;

    public enum CheckMode {
        IMMEDIATE, DAILY
    }

    public boolean forceUpdateOnManual;
    public final CheckTask checkTask = new CheckTask();
    Context context;
    private CheckMode checkMode = CheckMode.IMMEDIATE;

    private UpdateChecker(Context context) {
        this.context = context;
    }

    public static UpdateChecker create(Context context) {
        return new UpdateChecker(context);
    }

    public final UpdateChecker check(CheckMode mode) {
        this.checkMode = mode;
        return this;
    }

    /**
     * Same as check: both only store the mode and return this for chaining.
     */
    public final UpdateChecker setCheckMode(CheckMode mode) {
        return check(mode);
    }

    public final void startCheck() {
        AppSettings settings = AppSettings.Holder.INSTANCE;
        long now = System.currentTimeMillis();
        // For example, in DAILY mode with the last check 10 hours ago, now − last = 36,000,000,
        // which is below 86,400,000, so nothing runs. A manual check or IMMEDIATE mode skips this
        // test.
        if (!forceUpdateOnManual && checkMode == CheckMode.DAILY
                && now - settings.getUpdateLastCheckTime() < DAY) {
            return;
        }
        // The time is saved before the query runs, so a cancelled check still counts toward the
        // daily limit.
        settings.setUpdateLastCheckTime(now);
        // Cleared so the checker can run again after an earlier cancel.
        checkTask.cancelled = false;
        TaskRunner.execute(1, checkTask);
    }

    public final void release() {
        checkTask.cancel();
        context = null;
    }

    final void onChecked(int latestVersionCode) {
        if (context == null) {
            return;
        }
        if (latestVersionCode > DeviceInfo.getVersionCode()) {
            // Captured in a final local so the button listener keeps a context even if release
            // later sets the field to null.
            final Context ctx = context;
            new CustomAlertDialog.CustomAlertBuilder(ctx)
                    .setTitle2(R.string.update_dialog_title)
                    .setMessage2(R.string.update_dialog_message)
                    .setPositiveButton(R.string.update_dialog_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + ctx.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityLauncher.launch(ctx, intent);
                        }
                    })
                    .setNegativeButton(R.string.updatedialog_no, null)
                    .setSystemAlert(!(ctx instanceof Activity))
                    .create().show();
        } else if (forceUpdateOnManual) {
            Toast.makeText(context, R.string.update_latest_version, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on a worker and hands the answer back on the main thread unless cancelled.
     */
    public final class CheckTask implements Runnable {
        volatile boolean cancelled;

        public final void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            final int latest = UpdateStore.queryLatestVersionCode();
            TaskRunner.post(0, new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        onChecked(latest);
                    }
                }
            });
        }
    }
}
