/*
 * Handles taps on the notification widget's action buttons. It accepts only the item-click action
 * and reads the tapped action type and the status the button computed in advance. It writes that
 * status onto every matching widget item, redraws the notification, and then runs the action on a
 * task so the broadcast returns at once.
 */
package com.calbevex.easytouch.module.notifyWidget.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.action.PanelCommand;

public class NotifyWidgetClickReceiver extends BroadcastReceiver {
	private NotifyWidgetManager manager;

	public NotifyWidgetClickReceiver() {
		// The manager is a process-wide singleton, so every receiver instance edits the same item
		// list.
		manager = NotifyWidgetManager.getInstance();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		if (!"com.calbevex.easytouch.EasyTouchService.NOTIFICATION_ITEM_CLICK".equals(intent.getAction())) {
			return;
		}
		if (intent.hasExtra("action_type")) {
			int intExtra = intent.getIntExtra("action_type", 0);
			// The status arrives as an enum ordinal. A missing extra falls back to
			// STATUS_INVALIDE, and an out-of-range ordinal drops the tap.
			int intExtra2 = intent.getIntExtra("action_status", SwitchStatus.STATUS_INVALIDE.ordinal());
			SwitchStatus[] switchStatuses = SwitchStatus.values();
			if (intExtra2 < 0 || intExtra2 >= switchStatuses.length) {
				return;
			}
			SwitchStatus switchStatus = switchStatuses[intExtra2];

			PanelCommand createActionHandler = ActionHelper.createActionHandler(intExtra);
			if (createActionHandler != null) {
				// While paused, the tap is dropped before any item state changes. The task checks
				// again because pause may be set before it runs.
				if (ServiceModel.getInstance().paused.get()) {
					return;
				}
				NotifyWidgetManager notifyWidgetManager = this.manager;
				int i5 = 0;
				// The status is set before the action runs, so the redrawn icon already shows the
				// requested state.
				while (i5 < notifyWidgetManager.items.size()) {
					NotifyWidgetManager.WidgetItem widgetItem = notifyWidgetManager.items.get(i5);
					if (widgetItem.actionType == intExtra) {
						widgetItem.status = switchStatus;
					}
					i5++;
				}
				notifyWidgetManager.update();
				TaskRunner.execute(0, new Runnable(){
					@Override
					public void run() {
						// While the service is paused the action is skipped.
						if (!ServiceModel.getInstance().paused.get()) {
							createActionHandler.executeFrom(null, "Notificationbar");
						}
					}
				});
			}
		}
	}

}
