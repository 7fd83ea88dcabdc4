/*
 * Panel action that sends a key event through a root shell when the device is rooted, and
 * otherwise opens the root description page for this item. ID_FOUR returns true on both paths,
 * ID_ONE closes the panel, and ID_ONE and other ids return false.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.root.RootRequest;
import com.calbevex.easytouch.module.common.root.RootShell;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;

public final class MenuKeyCommand extends PanelCommand {

    @Override
    public final boolean execute(View view, int id) {
        boolean status = true;
        switch (id) {
            case ItemTypeUtils.ActionModeIds.ID_ONE:
                closePanel();
                status = false;
                break;
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                // The break leaves status true, so an unrooted device still reports the action as
                // handled.
                if (!DeviceEnvironment.isRooted()) {
                    panel.showAppDetail(ItemTypeUtils.PanelPage.PANEL_PAGE_ROOT_DESC, entity);
                    break;
                }
                RootRequest request = new RootRequest();
                String model = Build.MODEL;
                String brand = Build.BRAND;
                request.execute(new UnboundedDisposableSubscriber() {
                    @Override
                    public final void onNext(Object o) {
                        RootRequest.Command command = (RootRequest.Command) o;
                        command.toString();
                        // Each command result is checked: a null state or a non-negative exit code
                        // is success and needs no action. Otherwise, the toast text depends on
                        // whether the root shell state is FAIL.
                        if (command.state == null || command.state.exitCode >= 0) {
                            // Root request success.
                        } else { // Show error reason.
                            Toast.makeText(context, RootShell.state == RootShell.ShellState.FAIL ?
                                    R.string.toast_error_root_grant_permission : R.string.toast_error_back_key, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, RootRequest.Builder.create(context).addCommand("input keyevent 82"));
                // The panel is shown again without animation right after the request is handed to
                // RootRequest.
                panel.setShownAnimated(true, false);
                break;
            default:
                status = false;
                break;
        }
        return status;
    }
}
