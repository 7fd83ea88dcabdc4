/*
 * Panel action for system navigation: ID_FOUR goes to the home screen, ID_TWO opens recent tasks,
 * and ID_ONE closes the panel. Only ID_FOUR returns true. Right after handing the home launch to
 * TaskRunner, it also dispatches event 16 and reports a stats event with the origin.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.function.recenttask.RecentTaskManager;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

public final class HomeCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int id) {
        boolean status = false;
        switch (id) {
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ItemTypeUtils.ActionModeIds.ID_TWO:
                // When the launcher helper throws, the app's own RecentTaskManager list is shown
                // instead; either way the panel is hidden afterwards.
                try {
                    ActivityLauncher.openRecentTasks();
                } catch (Exception e) {
                    RecentTaskManager.showRecentTasks(context);
                }
                panel.setShownAnimated(false, false);
                break;
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                TaskRunner.post(0, new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // ACTION_MAIN together with CATEGORY_HOME resolves to the home-screen
                            // app.
                            Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
                            homeIntent.addCategory(Intent.CATEGORY_HOME);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            ActivityLauncher.startIntent(context, homeIntent, 0);
                            // Sent after the launch, ACTION_CLOSE_SYSTEM_DIALOGS asks open system
                            // dialogs, such as the notification shade, to close.
                            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        } catch (SecurityException e) {
                            LogUtils.logException("HomeCommand", e);
                            ThrowableExtension.printStackTrace(e);
                            ToastUtils.showToast(context, R.string.error_security_exception_launcher);
                        }
                    }
                }, 10L);
                EventDispatcher.getInstance().dispatch(16, false, false);
                StatsReporter.reportEvent("Main_Screen", "From", from);
                status = true;
                break;
            default:
                break;
        }
        return status;
    }
}
