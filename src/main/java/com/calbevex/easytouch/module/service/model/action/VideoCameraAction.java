/*
 * Opens the device's video camera from the panel with ID_FOUR and closes the panel with ID_ONE.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;

public final class VideoCameraAction extends PanelCommand {

    @Override
    public boolean execute(View panelButton, int statusId) {
        boolean isDone = false;
        switch (statusId) {
            case ActionModeIds.ID_FOUR:
                Intent intent = new Intent();
                // The default opens the camera app in video mode rather than making a capture
                // request that returns a result.
                String actionName = MediaStore.INTENT_ACTION_VIDEO_CAMERA;
                // these devices use the capture action instead
                if ("HUAWEI G750-T01".equals(Build.MODEL) || "X9007".equals(Build.MODEL) || OemCompat.getLevel() == 350) {
                    actionName = MediaStore.ACTION_VIDEO_CAPTURE;
                }
                intent.setAction(actionName);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // CLEAR_TASK together with NEW_TASK clears any existing task of the target before
                // starting it fresh.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityLauncher.startActivity(context, intent, 0);
                // The panel is hidden and true is returned whatever ActivityLauncher.startActivity
                // reports.
                panel.setShownAnimated(false, false);
                isDone = true;
                break;
            case ActionModeIds.ID_ONE:
                closePanel();
                break;
        }
        return isDone;
    }

}
