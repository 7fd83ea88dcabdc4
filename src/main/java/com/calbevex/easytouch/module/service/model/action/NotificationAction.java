/*
 * Handles the notification tile. When a notification listener is enabled and connected on API 18+,
 * or the accessibility service is enabled, the messages captured in ServiceModel are shown in a
 * list dialog; if there are none, the system notification bar is expanded instead. With neither
 * source available, the panel is hidden and a guide dialog asks the user to enable one. The main
 * tag returns true on every path.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.function.accessibility.service.EasyTouchAccessibilityService;
import com.calbevex.easytouch.module.function.accessibility.service.NotifyAccessibilityForJBMR3;
import com.calbevex.easytouch.module.function.accessibility.view.GuideNotificationSettingDialog;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.view.DialogDismissListener;
import com.calbevex.easytouch.module.service.view.DialogOkListener;
import com.calbevex.easytouch.module.service.view.NotificationListHolder;

import java.util.ArrayList;

/**
 * @file : NotificationAction
 * @brief : 通知
 * @details : 通知
 */
public final class NotificationAction extends PanelCommand {
  @Override
  public final boolean execute(View view, final int tag) {
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        break;

      case ID_FOUR:
        // && binds tighter than ||, so the accessibility service alone is enough on any API level,
        // while the listener route needs all three of its checks.
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.JELLY_BEAN_MR2
            && ActivityLauncher.isNotificationListenerEnabled(NotifyAccessibilityForJBMR3.class)
            && ActivityLauncher.isNotificationListenerConnected()
            || ActivityLauncher.isAccessibilityServiceEnabled(EasyTouchAccessibilityService.class)
            ) {
          // Checking for an empty list first keeps an empty dialog from appearing.
          boolean haveMessage = !ServiceModel.getInstance().messages.isEmpty();
          if (haveMessage) {
            panel.setShownAnimated(false, false);
            StatsReporter.reportEvent("Notification_Receive", "From", "Mainpanel");
            StatsReporter.reportEvent("Notification_Open", "From", "Mainpanel");

            // Show the received notifications in a list dialog
            ServiceModel serviceModel = ServiceModel.getInstance();
            // The adapter gets a copy, so later changes to ServiceModel.messages do not alter the
            // open list.
            ArrayList list = new ArrayList<>(serviceModel.messages);
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The list is at least two fifths of the screen tall, for example 768 pixels on a
            // 1920-pixel screen.
            recyclerView.setMinimumHeight(DensityUtil.getScreenHeight() * 2 / 5);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            NotificationListHolder.NotificationListAdapter adapter =
                new NotificationListHolder.NotificationListAdapter(context, list);
            // Assigning adapter.dialog gives the adapter the dialog it sits in; the positive
            // button uses DialogOkListener, and dismissal goes through DialogDismissListener.
            recyclerView.setAdapter(adapter);
            (adapter.dialog = new CustomAlertDialog.CustomAlertBuilder(context)
                .setTitle2(R.string.notification)
                .setView2(recyclerView)
                .setPositiveButton(R.string.notification_clearall, DialogOkListener.INSTANCE)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setCancelable(true)
                .setOnDismissListener2(DialogDismissListener.INSTANCE)
                .create()).show();
            panel.setShown(false);
          } else {
            // With no captured messages, the system notification shade is opened instead.
            ActivityLauncher.expandNotificationBar(context);
            panel.setShownAnimated(true, false);
          }
        } else {
          panel.setShownAnimated(false, false);
          StatsReporter.reportEvent("Notification_Enable", "From", "Mainpanel");
          GuideNotificationSettingDialog.createDialog(context, GuideNotificationSettingDialog.TYPE_REQUEST).show();
        }

        return true;

      default:
        break;
    }

    return false;
  }
}
