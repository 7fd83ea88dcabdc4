/*
 * Reacts to the broadcast that says the widget settings changed. When the widget is enabled it
 * rebuilds the manager's items from the saved keys; otherwise it stops the widget. refresh tears
 * everything down with stop, recreates the items, then builds and posts the notification. Only
 * then does it attach the click receiver, the event listener and the app-info listener.
 */
package com.calbevex.easytouch.module.notifyWidget.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.List;

public class NotifyWidgetReceiver extends BroadcastReceiver {
	public NotifyWidgetManager manager;

	public NotifyWidgetReceiver() {
		this.manager = NotifyWidgetManager.getInstance();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		if ("com.calbevex.easytouch.EasyTouchService.ACTION_NOTIFY_WIDGET_CHANGED".equals(intent.getAction())) {
			// The enabled flag is read from prefs when the broadcast arrives; the intent itself
			// carries no settings.
			if (ServicePrefs.InstanceHolder.INSTANCE.isNotifyWidgetEnable()) {
				refresh();
			} else {
				this.manager.stop();
			}
		}
	}

	public final void refresh() {
		if (ServicePrefs.InstanceHolder.INSTANCE.isNotifyWidgetEnable()) {
			// stop runs first, so the old notification, builder, receiver and listeners are gone
			// before the rebuild.
			this.manager.stop();
			NotifyWidgetManager notifyWidgetManager = this.manager;
			List<String> notifyWidgetActions = notifyWidgetManager.settings.getNotifyWidgetActions();

			notifyWidgetManager.items.clear();
			int i = 0;
			// Each entry needs a numeric prefix and an underscore, or parseInt or the index throws
			// and the refresh aborts. Everything after the first underscore is kept.
			for (String split : notifyWidgetActions) {
				// entries are stored as "<actionType>_<packageName or action>"
				String[] split2 = split.split("_", 2);

				int parseInt = Integer.parseInt(split2[0]);
				String str = split2[1];
				NotifyWidgetManager.WidgetItem widgetItem = null;
				// App entries keep the package name after the prefix. An app that AppInfoManager
				// no longer knows is skipped.
				if (parseInt == 200) {
					AppInfo appInfo = AppInfoManager.getInstance().getAppInfo(str);
					if (appInfo != null) {
						widgetItem = new NotifyWidgetManager.WidgetItem();
						widgetItem.actionType = 200;
						widgetItem.activityName = appInfo.className;
						widgetItem.packageName = appInfo.packageName;
						widgetItem.icon = ActivityLauncher.loadIcon(appInfo.componentName, PanelConfig.DEFAULT_BUTTON_PX);
					}
				} else {
					// Any other entry becomes an action item built from its type id.
					ActionHelper.ActionType findActionType = ActionHelper.findActionType(parseInt);
					widgetItem = new NotifyWidgetManager.WidgetItem(findActionType);
				}
				if (widgetItem != null) {
					notifyWidgetManager.items.put(i, widgetItem);
					// i advances only for kept items, so keys stay contiguous. For example, an
					// action, a missing app and another action land at keys 0 and 1.
					i++;
				}
			}
			notifyWidgetManager.buildNotification();
			notifyWidgetManager.postNotification();
			if (notifyWidgetManager.clickReceiver != null) {
				NotifyWidgetClickReceiver oldReceiver = notifyWidgetManager.clickReceiver;
				Context context = notifyWidgetManager.context;
				try {
					context.unregisterReceiver(oldReceiver);
				} catch (Exception e) {
				}
			}
			notifyWidgetManager.clickReceiver = new NotifyWidgetClickReceiver();
			NotifyWidgetClickReceiver newReceiver = notifyWidgetManager.clickReceiver;
			Context context2 = notifyWidgetManager.context;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.calbevex.easytouch.EasyTouchService.NOTIFICATION_ITEM_CLICK");
			if (Build.VERSION.SDK_INT >= 33) {
				// 4 == Context.RECEIVER_NOT_EXPORTED
				context2.registerReceiver(newReceiver, intentFilter, 4);
			} else {
				context2.registerReceiver(newReceiver, intentFilter);
			}
			// The listeners are added last, after the items exist; both callbacks read the item
			// list.
			EventDispatcher.getInstance().register(18, notifyWidgetManager);
			AppInfoManager.getInstance().addListener(notifyWidgetManager);
		}
	}

}
