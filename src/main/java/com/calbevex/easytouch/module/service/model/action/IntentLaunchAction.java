/*
 * Launches an intent stored in the panel item, or for ID_TWO hands its target package to
 * OemCompat.canAccessItem. entity.action holds parts joined by "_easytouch_", of which only the
 * first, an intent URI, is used. Fewer than three parts means nothing happens and false is
 * returned.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class IntentLaunchAction extends PanelCommand {

    @Override
    public boolean execute(View panelButton, int statusId) {
        boolean isDone = false;
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                if (!TextUtils.isEmpty(entity.action)) {
                    // For example, "URI_easytouch_A_easytouch_B" splits into three parts and
                    // passes, while "URI_easytouch_A" gives two and is ignored.
                    String[] intentInfo = entity.action.split("_easytouch_");
                    if (intentInfo.length >= 3) {
                        try {
                            Intent intent = Intent.parseUri(intentInfo[0], 0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // A malformed URI or a target that cannot be started throws; the catch
                            // shows a toast and logs the error, leaving isDone false.
                            context.startActivity(intent);
                            panel.setShownAnimated(true, false);
                            isDone = true;
                        } catch (Exception e) {
                            ToastUtils.showToast(context, R.string.error_starting_activity_unknow);
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                break;
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
            case ActionModeIds.ID_TWO:
                String[] startIntent = entity.action.split("_easytouch_");
                if (startIntent.length >= 3) {
                    try {
                        Intent intent = Intent.parseUri(startIntent[0], 0);
                        // A parsed intent with no component makes getComponent() return null. The
                        // resulting exception is caught below without a toast, so isDone stays
                        // false.
                        String pck = intent.getComponent().getPackageName();
                        if (!TextUtils.isEmpty(pck)) {
                            OemCompat.canAccessItem(context, pck);
                        }
                        panel.setShownAnimated(false, false);
                        isDone = true;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                break;
        }
        return isDone;
    }

}
