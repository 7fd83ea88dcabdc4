/*
 * Panel action that locks the screen by one of two routes, chosen by the stored lock-screen type.
 * Type 1 sends a key event through a root shell, type 0 uses the device-administrator API, and any
 * other value does nothing. The admin route tries three lock methods in order. If all of them
 * fail, or admin rights are missing, it shows a dialog whose positive button reaches
 * openDeviceAdminSettings through AdminGuideClickListener. Root results come back through a
 * subscriber that retries once before reporting the reason, and execute returns false for every
 * id.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.root.RootRequest;
import com.calbevex.easytouch.module.common.root.RootShell;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.common.view.common.DeviceAdminAddActivity;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.broadcastreceiver.LockScreenAdmin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LockScreenCommand extends PanelCommand {
    /**
     * The policy manager and this app's LockScreenAdmin receiver component are fetched once and
     * used by every admin call here.
     */
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;

    /**
     * Reads the inherited context, so that context must already be set when this constructor body
     * runs.
     */
    public LockScreenCommand() {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context.getPackageName(), LockScreenAdmin.class.getName());
    }

    @Override
    public final boolean execute(View view, int id) {
        switch (id) {
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                int lockScreenType = ServicePrefs.InstanceHolder.INSTANCE.getLockscreenType();
                if (lockScreenType == 1) {
                    runRootCommands(buildLockCommands(true), true);
                } else if (lockScreenType == 0) {
                    panel.setShownAnimated(false, false);
                    if (devicePolicyManager.isAdminActive(adminComponent)) {
                        // Short-circuit order: lockWithKeyguard runs only if lockNow failed, and
                        // removeAdminAndLock runs only if both failed. The first success is
                        // reported.
                        if (lockNow() || lockWithKeyguard() || removeAdminAndLock()) {
                            StatsReporter.reportScreenlock(from);
                        } else {
                            // When all three methods fail, the toast is followed by the same guide
                            // dialog as in the inactive-admin case.
                            ToastUtils.showToast(context, R.string.str_lock_error_active_again);

                            showUninstallDialog();
                        }
                    } else {
                        showUninstallDialog();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns false instead of throwing when the policy manager refuses the lock.
     */
    private boolean lockNow() {
        boolean success = false;
        try {
            devicePolicyManager.lockNow();
            success = true;
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return success;
    }

    /**
     * Disables the keyguard before locking and re-enables it once lockNow returns or throws.
     */
    private boolean lockWithKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean success = false;
        KeyguardManager.KeyguardLock keyguardLock =
                keyguardManager.newKeyguardLock(context.getPackageName());
        if (keyguardLock != null) {
            keyguardLock.disableKeyguard();
        }

        try {
            devicePolicyManager.lockNow();
            success = true;
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
            // Remember to re-enable the keyguard when the actual locking fails
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
        }
        return success;
    }

    /**
     * Last resort: removes this app's admin component, then calls lockNow. A SecurityException
     * from either call yields false.
     */
    private boolean removeAdminAndLock() {
        boolean success = false;
        try {
            devicePolicyManager.removeActiveAdmin(adminComponent);
            devicePolicyManager.lockNow();
            success = true;
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return success;
    }

    /**
     * retry allows exactly one rerun: the first failure calls back in with retry false, so a
     * second failure falls through to reporting the reason.
     */
    private void runRootCommands(List<String> commands, final boolean retry) {
        RootRequest request = new RootRequest();
        UnboundedDisposableSubscriber subscriber = new UnboundedDisposableSubscriber() {
            @Override
            public final void onNext(Object o) {
                RootRequest.Command command = (RootRequest.Command) o;
                // Only the result of the last command counts, so cmdCount must reach the list
                // size. For example, the one-command key-event list needs cmdCount 1, and earlier
                // results are ignored. A null state or a non-negative exit code counts as success.
                if (command.cmdCount >= commands.size()) {
                    if (command.state == null || command.state.exitCode >= 0) {
                        panel.setShownAnimated(false, false);
                        StatsReporter.reportScreenlock(from);
                    } else { // Root request failed, show error reason.
                        if (retry) {
                            runRootCommands(buildLockCommands(true), false);
                        } else if (DeviceEnvironment.isRooted()) {
                            ToastUtils.showToast(context, RootShell.state == RootShell.ShellState.FAIL ?
                                    R.string.toast_error_root_grant_permission : R.string.toast_error_back_key);
                        } else {
                            EventDispatcher.getInstance().dispatch(17,
                                    ItemTypeUtils.PanelPage.PANEL_PAGE_ROOT_DESC, entity);
                        }
                    }
                }
            }
        };
        RootRequest.Builder builder = RootRequest.Builder.create(context);
        // The builder's command list is replaced with the given list, so the size check in onNext
        // matches what was sent.
        builder.commands = commands;
        request.execute(subscriber, builder);
    }

    /**
     * true yields the single input key event command. false yields two commands, with the
     * CLASSPATH export first so that the following app_process line runs the class from
     * keyexecutor.jar in the files directory.
     */
    private List<String> buildLockCommands(boolean isKeyEvent) {
        List<String> commands = new ArrayList<>();
        if (isKeyEvent) {
            commands.add("input keyevent 26");
        } else {
            commands.add("export CLASSPATH=" + context.getFilesDir().getAbsolutePath() +
                    File.separator + "keyexecutor.jar");
            commands.add("exec app_process " + context.getFilesDir().getAbsoluteFile() +
                    " com.ccmt.keyexecutor.KeyExecutor 3");
        }
        return commands;
    }

    /**
     * Builds the explanation from three strings; the last two are rendered from HTML and then
     * flattened by toString, so only their text remains. The cancel button has no listener, and
     * the positive button leads to the admin settings.
     */
    private void showUninstallDialog() {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.explain_cant_uninstall_1));
        builder.append("\n");
        builder.append(Html.fromHtml(context.getString(R.string.explain_cant_uninstall_2)));
        builder.append("\n");
        builder.append(Html.fromHtml(context.getString(R.string.explain_cant_uninstall_3)));

        CustomAlertDialog dialog = new CustomAlertDialog.CustomAlertBuilder(context).
                setTitle2(R.string.explain_cant_uninstall_title).
                setMessage3(builder.toString()).
                setNegativeButton(R.string.dialog_cancel, null).
                setPositiveButton(R.string.common_known, new AdminGuideClickListener(this)).
                setSystemAlert(true).
                create();
        dialog.show();
    }

    /**
     * Package-private so that AdminGuideClickListener can call it. It opens the app's
     * DeviceAdminAddActivity with the origin as the From extra. If that start throws, it tries the
     * system device-admin settings screen, and it shows a toast if that fails too.
     */
    final void openDeviceAdminSettings() {
        try {
            Intent intent = new Intent(context, DeviceAdminAddActivity.class);
            intent.putExtra("From", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.DeviceAdminSettings");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception exception) {
                ToastUtils.showToast(context, R.string.open_device_admin_error);
            }
        }
    }
}
