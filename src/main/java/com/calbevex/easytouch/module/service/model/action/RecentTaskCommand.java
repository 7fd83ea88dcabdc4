/*
 * Opens the system recent-apps screen from the panel, choosing a route by Android version and
 * falling back to a root shell command. On N and later it asks the accessibility service by
 * broadcast, or opens a settings guide when that service is not running. On older versions it
 * calls toggleRecentApps on the status bar service through reflection. Any exception in either
 * route leads to the root fallback, and showRootError picks a toast or the root description page
 * when that fallback fails. execute returns false for every mode.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.root.RootRequest;
import com.calbevex.easytouch.module.common.root.RootShell;
import com.calbevex.easytouch.module.function.accessibility.service.EasyTouchAccessibilityService;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelPage;

import java.lang.reflect.Method;

public final class RecentTaskCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int actionMode) {
        switch (actionMode) {
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_FOUR:
                // The panel is hidden first, so it is already gone whichever route follows.
                panel.setShownAnimated(false, false);

                try {
                    // android N and above
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        final boolean serviceRunning = ActivityLauncher.isServiceRunning(EasyTouchAccessibilityService.class);
                        if (serviceRunning) {
                            final Intent intent = new Intent("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_RECENTS");
                            context.sendBroadcast(intent);
                        } else {
                            // Without the running service, recents are not opened; the user is
                            // sent to settings instead, and the stats event below is still
                            // reported.
                            SettingsNavigator.openSettings(context, 12);
                        }
                    } else {
                        // toggle recents through the status bar service
                        final Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                        // ServiceManager.getService("statusbar") returns the raw binder. Its
                        // interface descriptor names the interface class, whose first nested class
                        // must provide a static asInterface(IBinder) that wraps the binder.
                        final Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
                        final IBinder retbinder = (IBinder) getServiceMethod.invoke(serviceManagerClass, "statusbar");
                        final Class<?> statusbarClass = Class.forName(retbinder.getInterfaceDescriptor());
                        final Object statusbarObject = statusbarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, retbinder);
                        final Method method = statusbarClass.getMethod("toggleRecentApps");
                        method.setAccessible(true);
                        method.invoke(statusbarObject);
                    }
                    // Reached only if neither route threw.
                    StatsReporter.reportEvent("MainPanel_recent_task", "From", from);
                } catch (Exception e) {
                    // 用超级用户指令
                    ThrowableExtension.printStackTrace(e);
                    // On a rooted device, the fallback launches the SystemUI RecentsActivity with
                    // am start; unrooted devices go straight to showRootError.
                    if (DeviceEnvironment.isRooted()) {
                        new RootRequest().execute(new UnboundedDisposableSubscriber<RootRequest.Command>() {
                                                      @Override
                                                      public void onNext(RootRequest.Command command) {
                                                          command.toString();
                                                          // A null state gives no exit code and shows nothing;
                                                          // a negative exit code shows the root error.
                                                          if (command.state != null) {
                                                              final int exitCode = command.state.exitCode;
                                                              if (exitCode < 0) {
                                                                  showRootError();
                                                              }
                                                          }
                                                      }
                                                  }
                                , RootRequest.Builder.create(context).addCommand("am start -n com.android.systemui/com.android.systemui.recents.RecentsActivity"));
                    } else {
                        showRootError();
                    }
                    // The exception is logged whichever fallback ran.
                    LogUtils.logException("SystemRecentTaskCommand", e);
                }
                break;
        }
        return false;
    }

    /**
     * On a rooted device, a FAIL shell state means root was not granted and shows the
     * grant-permission toast; any other state shows the generic toast. Without root, the panel
     * opens the root description page for entity.
     */
    final void showRootError() {
        if (DeviceEnvironment.isRooted()) {
            int errorMessage;
            if (RootShell.state == RootShell.ShellState.FAIL) {
                errorMessage = R.string.toast_error_root_grant_permission;
            } else {
                errorMessage = R.string.toast_error_back_key;
            }
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            panel.showAppDetail(PanelPage.PANEL_PAGE_ROOT_DESC, entity);
        }
    }
}
