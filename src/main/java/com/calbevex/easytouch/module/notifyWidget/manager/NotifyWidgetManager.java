/*
 * Keeps an ongoing notification that shows a row of quick-action and app-launch buttons, and
 * redraws it as their states change. The widget receiver's refresh fills the item list, then
 * buildNotification and postNotification create the notification and show it under id 10200.
 * update rebuilds and reposts it after any status change. Status changes arrive through the
 * dispatcher's channel 18 and through the click receiver, and app removals arrive through the
 * app-info listener, which replaces the removed app's button. stop cancels the notification and
 * detaches every listener, and refresh calls it before rebuilding.
 */
package com.calbevex.easytouch.module.notifyWidget.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.base.util.NotificationUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoListener;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.notifyWidget.view.NotifyWidgetSettingActivity;
import com.calbevex.easytouch.module.service.model.action.PanelCommand;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.ArrayList;
import java.util.List;

public final class NotifyWidgetManager implements AppInfoListener, EventDispatcher.EventListener {
	private static volatile NotifyWidgetManager instance;
	NotifyWidgetClickReceiver clickReceiver;
	Context context;
	private NotificationCompat.Builder builder;
	/**
	 * Remote-view ids of the seven icon slots, matched by position with itemIds. The slot right
	 * after the last item holds the settings button, and any later slots are hidden.
	 */
	private int[] iconIds;
	private int[] itemIds;
	/**
	 * Keyed by slot position from 0; refresh and onRemoved keep the keys contiguous so get(i) and
	 * valueAt(i) reach the same item. The click receiver and the widget receiver read and write
	 * this array directly.
	 */
	SparseArray<WidgetItem> items;
	public Notification notification;
	ServicePrefs settings;

	public static final class WidgetItem {
		public String activityName;
		public int actionType;
		public Drawable icon;
		public String packageName;
		/**
		 * Last known state of the action, used both to pick the icon and to compute the status a
		 * tap will request.
		 */
		public SwitchStatus status;
		/**
		 * Made from the action type. It stays null for items built with the no-argument
		 * constructor and for types with no handler, and then updateStatus never changes the
		 * status.
		 */
		PanelCommand action;

		@Override
		public final String toString() {
			return "{ actiontype=" + this.actionType + ", action=" + this.packageName + ", activityName=" + this.activityName;
		}

		/**
		 * Re-reads the status from the handler and returns true only when it changed, which lets
		 * onEvent skip a redraw when nothing moved.
		 */
		public final boolean updateStatus() {
			boolean z = true;
			SwitchStatus switchStatus = this.status;
			if (this.action != null) {
				this.status = this.action.getStatus();
			}
			if (switchStatus == this.status) {
				z = false;
			}
			return z;
		}

		public WidgetItem(ActionHelper.ActionType actionType) {
			this.status = SwitchStatus.STATUS_INVALIDE;
			this.actionType = actionType.id;
			// For action items packageName holds the type id as text; for example, type 22 gives
			// "22". This is the value onRemoved writes back through formatItemKey.
			this.packageName = String.valueOf(this.actionType);
			this.icon = actionType.getIcon(true);
			this.action = ActionHelper.createActionHandler(this.actionType);
			if (this.action != null) {
				this.status = this.action.getStatus();
			}
		}

		/**
		 * Used for app-launch items; the caller fills in the type, names and icon.
		 */
		public WidgetItem() {
			this.status = SwitchStatus.STATUS_INVALIDE;
		}
	}

	@Override
	public final void onAdded(Object obj) {
	}

	@Override
	public final void onRemoved(Object obj) {
		// A removed app, or an empty slot, is replaced by the first quick-setting action not
		// already shown, or by ACTION_NULL when all are shown. The resulting list is then saved to
		// prefs.
		AppInfo appInfo = (AppInfo) obj;
		boolean z = false;
		for (int i = 0; i < this.items.size(); i++) {
			WidgetItem widgetItem = this.items.get(i);
			// A null slot is refilled too. Only slots whose package matches the removed app are
			// replaced, so the other buttons keep their positions.
			if (widgetItem == null || appInfo.packageName.equals(widgetItem.packageName)) {
				SparseArray<WidgetItem> sparseArray = this.items;

				//自动补全
				ActionHelper.ActionType[] quickSettingActions = ActionHelper.quickSettingActions;
				int length = quickSettingActions.length;
				int i2 = 0;
				WidgetItem replacement;
				// Picks the first quick-setting action whose id no current item uses. For example,
				// with items of types A and B and quick-setting actions A, B and C, the
				// replacement is C.
				while (true) {
					if (i2 >= length) {
						replacement = new WidgetItem(ActionHelper.ActionType.ACTION_NULL);
						break;
					}
					ActionHelper.ActionType actionType = quickSettingActions[i2];
					boolean isExisted = false;
					for (int i4 = 0; i4 < this.items.size(); i4++) {
						WidgetItem valueAt = this.items.valueAt(i4);
						if (valueAt != null && valueAt.actionType == actionType.id) {
							isExisted = true;
							break;
						}
					}
					if (!isExisted) {
						replacement = new WidgetItem(actionType);
						break;
					}
					i2++;
				}
				// The replacement goes under the same key. The scan above also sees replacements
				// made earlier in this call, so two refilled slots do not get the same action.
				sparseArray.put(i, replacement);
				z = true;
			}
		}
		if (z) {
			update();
			// Keys are saved in slot order, so the next refresh rebuilds the same row.
			List<String> arrayList = new ArrayList<>(this.items.size());
			for (int i5 = 0; i5 < this.items.size(); i5++) {
				WidgetItem widgetItem2 = this.items.get(i5);
				arrayList.add(ActionHelper.formatItemKey(widgetItem2.actionType, widgetItem2.packageName));
			}
			this.settings.setNotifyWidgetActions(arrayList);
		}
	}

	private NotifyWidgetManager() {
		this.iconIds = new int[]{R.id.icon_0, R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5, R.id.icon_6};
		this.itemIds = new int[]{R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6};
		// The capacity of six is only an initial size hint for the array.
		this.items = new SparseArray<>(this.iconIds.length - 1);
		this.builder = null;
		this.notification = null;
		// The application context is used, which lives as long as the process.
		this.context = ETApplication.getInstance();
		this.settings = ServicePrefs.InstanceHolder.INSTANCE;
	}

	public static NotifyWidgetManager getInstance() {
		if (instance == null) {
			// Double-checked locking: the volatile field makes the fully built instance visible to
			// other threads. The lock is taken on a shared class object.
			synchronized (NotificationManager.class) {
				if (instance == null) {
					instance = new NotifyWidgetManager();
				}
			}
		}
		return instance;
	}

	final void buildNotification() {
		// The builder is made once and reused until stop clears it; only the content views are
		// rebuilt on each call.
		if (this.builder == null) {
			this.builder = new NotificationCompat.Builder(this.context);
			String str = Build.MODEL;
			// On one specific device model the small icon is a transparent color instead of the
			// app icon. obj is only tested for null.
			Object obj = (TextUtils.isEmpty(str) || !"HUAWEI T8951".equalsIgnoreCase(str)) ? null : 1;
			// The content intent wraps an empty Intent, and FLAG_CANCEL_CURRENT replaces any
			// earlier pending intent with the same request code.
			PendingIntent activity = PendingIntent.getActivity(this.context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
			// -1-1 is -2, the minimum notification priority.
			this.builder.setPriority(-1-1).setSmallIcon(obj != null ? R.color.common_transparent : R.drawable.ic_notification).setContentIntent(activity);
		}
		RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.notify_widget_remote_layout);
		bindViews(remoteViews);
		this.builder.setContent(remoteViews);
		// If building throws, notification keeps its previous value, which is null after stop.
		// Callers check for null before posting.
		try {
			this.notification = this.builder.build();
		} catch (Exception e) {

		}
		if (this.notification != null) {
			// 1 << 1 is 2, Notification.FLAG_ONGOING_EVENT. The assignment replaces every other
			// flag and marks the notification ongoing.
			this.notification.flags = 1 << 1;
		}
	}

	public final void stop() {
		// Uses the same id 10200 as postNotification and the refresh task, so this cancels the
		// widget notification.
		NotificationUtils.cancelNotification(this.context, 10200);
		this.notification = null;
		this.builder = null;
		// With the builder and items cleared, the next refresh starts from scratch.
		this.items.clear();
		if (this.clickReceiver != null) {
			NotifyWidgetClickReceiver receiver = this.clickReceiver;
			Context context = this.context;
			try {
				// unregisterReceiver throws if the receiver is not registered. That exception is
				// ignored, so stop can run more than once.
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
			this.clickReceiver = null;
		}
		// Channel 18 matches the register call in refresh and the check in onEvent.
		EventDispatcher.getInstance().unregister(18, this);
		AppInfoManager.getInstance().removeListener(this);
	}

	private void bindViews(RemoteViews remoteViews) {
		int i3;
		int i2 = 0;
		// Binds items into slots 0 to size-1, and i2 ends equal to the item count, which becomes
		// the settings slot. For example, three items fill slots 0 to 2, slot 3 opens settings,
		// and slots 4 to 6 are hidden.
		while (i2 < this.items.size()) {
			i3 = i2 + 1;
			bindItem(remoteViews, this.items.get(i2), i2);
			i2 = i3;
		}
		// the slot after the last item opens the widget settings
		remoteViews.setViewVisibility(this.itemIds[i2], 0);
		remoteViews.setImageViewResource(this.iconIds[i2], R.drawable.icon_to_notification_setting);
		Intent intent = new Intent(this.context, NotifyWidgetSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from_where", 1);
		// The request code is the current time plus the slot index, truncated to int. Item buttons
		// use their slot index as the request code.
		int currentTimeMillis = (int) (System.currentTimeMillis() + ((long) i2));
		// 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so the extras of an existing matching
		// pending intent are replaced.
		remoteViews.setOnClickPendingIntent(this.itemIds[i2], PendingIntent.getActivity(this.context, currentTimeMillis, intent, 134217728));
		int length = this.iconIds.length;
		while (true) {
			i3 = i2 + 1;
			if (i3 >= length) {
				return;
			}
			// 8 is View.GONE; the 0 used above is View.VISIBLE.
			remoteViews.setViewVisibility(this.itemIds[i3], 8);
			i2 = i3;
		}
	}

	private void bindItemClick(RemoteViews remoteViews, int i, WidgetItem widgetItem, int i2) {
		PendingIntent activity;
		// Type 200 marks an app-launch item, which opens the stored activity directly instead of
		// sending the item-click broadcast.
		if (widgetItem.actionType == 200) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName(widgetItem.packageName, widgetItem.activityName);
			// The slot position is the request code, so each slot gets its own pending intent, and
			// FLAG_UPDATE_CURRENT refreshes it in place.
			activity = PendingIntent.getActivity(this.context, i2, intent, 134217728);
		} else {
			Intent intent2 = new Intent("com.calbevex.easytouch.EasyTouchService.NOTIFICATION_ITEM_CLICK");
			// Restricting the broadcast to this package means only this app's receivers get it.
			intent2.setPackage(this.context.getPackageName());
			intent2.putExtra("action_type", widgetItem.actionType);
			SwitchStatus switchStatus = widgetItem.status;
			// the status the item switches to when clicked
			SwitchStatus switchStatus2 = SwitchStatus.STATUS_INVALIDE;
			// OFF and ON swap. Brightness goes AUTO, LOW, MIDDLE, HEIGHT and back to AUTO, and the
			// ringer goes NORMAL, VIBRATE, SILENT and back to NORMAL. Null, STATUS_INVALIDE and
			// any other status give STATUS_INVALIDE.
			if (!(switchStatus == null || switchStatus == SwitchStatus.STATUS_INVALIDE)) {
				if (switchStatus == SwitchStatus.SWITCH_STATUS_OFF) {
					switchStatus2 = SwitchStatus.SWITCH_STATUS_ON;
				} else if (switchStatus == SwitchStatus.SWITCH_STATUS_ON) {
					switchStatus2 = SwitchStatus.SWITCH_STATUS_OFF;
				} else if (switchStatus == SwitchStatus.SCREEN_BRIGHT_AUTO) {
					switchStatus2 = SwitchStatus.SCREEN_BRIGHT_LOW;
				} else if (switchStatus == SwitchStatus.SCREEN_BRIGHT_LOW) {
					switchStatus2 = SwitchStatus.SCREEN_BRIGHT_MIDDLE;
				} else if (switchStatus == SwitchStatus.SCREEN_BRIGHT_MIDDLE) {
					switchStatus2 = SwitchStatus.SCREEN_BRIGHT_HEIGHT;
				} else if (switchStatus == SwitchStatus.SCREEN_BRIGHT_HEIGHT) {
					switchStatus2 = SwitchStatus.SCREEN_BRIGHT_AUTO;
				} else if (switchStatus == SwitchStatus.RINGER_MODE_NORMAL) {
					switchStatus2 = SwitchStatus.RINGER_MODE_VIBRATE;
				} else if (switchStatus == SwitchStatus.RINGER_MODE_SILENT) {
					switchStatus2 = SwitchStatus.RINGER_MODE_NORMAL;
				} else if (switchStatus == SwitchStatus.RINGER_MODE_VIBRATE) {
					switchStatus2 = SwitchStatus.RINGER_MODE_SILENT;
				} else {
					switchStatus2 = SwitchStatus.STATUS_INVALIDE;
				}
			}
			// Sent as an ordinal, which the click receiver bounds-checks and maps back to the
			// enum.
			intent2.putExtra("action_status", switchStatus2.ordinal());
			try {
				activity = PendingIntent.getBroadcast(this.context, i2, intent2, 134217728);
			} catch (SecurityException e) {

				return;
			}
		}
		remoteViews.setOnClickPendingIntent(i, activity);
	}

	private void bindItem(RemoteViews remoteViews, WidgetItem widgetItem, int i) {
		int intValue;
		new StringBuilder(" pos=").append(i).append(" entity=").append(widgetItem.toString());
		int i2;
		// Type 200 app icons are drawn as a bitmap, and a color filter of 0 removes any tint.
		if (widgetItem.actionType == 200) {
			remoteViews.setViewVisibility(this.itemIds[i], 0);
			remoteViews.setImageViewBitmap(this.iconIds[i], DrawableUtils.toBitmap(widgetItem.icon));
			bindItemClick(remoteViews, this.itemIds[i], widgetItem, i);
			remoteViews.setInt(this.iconIds[i], "setColorFilter", 0);
		} else if (widgetItem.actionType == 47) {
			remoteViews.setViewVisibility(this.itemIds[i], 0);
			if (widgetItem.status == SwitchStatus.SCREEN_BRIGHT_AUTO) {
				i2 = R.drawable.ic_n_screen_auto_light;
			} else if (widgetItem.status == SwitchStatus.SCREEN_BRIGHT_LOW) {
				i2 = R.drawable.ic_n_screen_min_light;
			} else if (widgetItem.status == SwitchStatus.SCREEN_BRIGHT_HEIGHT) {
				i2 = R.drawable.ic_n_screen_max_light;
			} else if (widgetItem.status == SwitchStatus.SCREEN_BRIGHT_MIDDLE) {
				i2 = R.drawable.ic_n_screen_half_light;
			} else {
				i2 = R.drawable.ic_n_screen_auto_light;
			}
			remoteViews.setImageViewResource(this.iconIds[i], i2);
			remoteViews.setInt(this.iconIds[i], "setColorFilter", ContextCompat.getColor(this.context, R.color.notify_widget_on));
			bindItemClick(remoteViews, this.itemIds[i], widgetItem, i);
		} else if (widgetItem.actionType == 22) {
			remoteViews.setViewVisibility(this.itemIds[i], 0);
			if (widgetItem.status == SwitchStatus.RINGER_MODE_SILENT) {
				i2 = R.drawable.ic_ringer_silent;
			} else if (widgetItem.status == SwitchStatus.RINGER_MODE_VIBRATE) {
				i2 = R.drawable.ic_ringer_vibration;
			} else if (widgetItem.status == SwitchStatus.RINGER_MODE_NORMAL) {
				i2 = R.drawable.ic_ringer_normal;
			} else {
				i2 = R.drawable.ic_ringer_normal;
			}
			remoteViews.setImageViewResource(this.iconIds[i], i2);
			if (widgetItem.status == SwitchStatus.RINGER_MODE_SILENT) {
				intValue = R.color.notify_widget_off;
			} else {
				intValue = R.color.notify_widget_on;
			}
			remoteViews.setInt(this.iconIds[i], "setColorFilter", ContextCompat.getColor(this.context, intValue));
			bindItemClick(remoteViews, this.itemIds[i], widgetItem, i);
		} else if (widgetItem.actionType == -1 || widgetItem.actionType == 0) {
			remoteViews.setViewVisibility(this.itemIds[i], 8);
		} else {
			remoteViews.setViewVisibility(this.itemIds[i], 0);
			Drawable current = widgetItem.icon;
			// Other items use a state drawable, selected when the status is ON; the negated
			// attribute asks for the unselected state. getCurrent below then yields the matching
			// image.
			current.setState(new int[]{widgetItem.status == SwitchStatus.SWITCH_STATUS_ON ? android.R.attr.state_selected : -android.R.attr.state_selected});
			// Type 17 is always tinted as on, whatever its status.
			if (widgetItem.actionType == 17 || widgetItem.status == SwitchStatus.SWITCH_STATUS_ON) {
				intValue = R.color.notify_widget_on;
			} else {
				intValue = R.color.notify_widget_off;
			}
			remoteViews.setImageViewBitmap(this.iconIds[i], DrawableUtils.toBitmap(current.getCurrent()));
			remoteViews.setInt(this.iconIds[i], "setColorFilter", ContextCompat.getColor(this.context, intValue));
			bindItemClick(remoteViews, this.itemIds[i], widgetItem, i);
		}
	}

	/**
	 * Builds a fresh notification, then binds each item again onto its content view before
	 * posting.
	 */
	final void update() {
		buildNotification();
		if (this.notification != null) {
			for (int i = 0; i < this.items.size(); i++) {
				bindItem(this.notification.contentView, this.items.get(i), i);
			}
			postNotification();
		}
	}

	final void postNotification() {
		// If showing fails, one retry is scheduled after 5000 ms, and the retry task stops the
		// widget if that also fails.
		if (this.notification != null && !NotificationUtils.showNotification(this.context, 10200, this.notification)) {
			TaskRunner.executeDelayed(0, new NotifyWidgetRefreshTask(this), 5000L);
		}
	}

	@Override
	public final void onEvent(int param1, Object param2, Object param3) {
		Integer num = (Integer) param2;
		boolean needUpdateAll = false;
		int singleTypeId = -1;
		if (param1 == 18) {
			new StringBuilder(" receiveType=").append(param1).append(" eventType=").append(num);
			switch (num) {
				case 3:
					singleTypeId = 47;
					break;
				case 4:
					singleTypeId = 17;
					break;
				case 5:
					singleTypeId = 14;
					break;
				case 6:
					singleTypeId = 18;
					break;
				case 7:
					singleTypeId = -1;
					break;
				case 8:
					singleTypeId = 21;
					break;
				case 9:
					singleTypeId = 22;
					break;
				case 10:
					singleTypeId = 31;
					break;
				// Sub-type 12 refreshes items of types 19 and 20 right here. If neither changed,
				// singleTypeId is still -1 and the method returns below.
				case 12:
					for (int i2 = 0; i2 < this.items.size(); i2++) {
						WidgetItem widgetItem = this.items.get(i2);
						if (widgetItem != null && (widgetItem.actionType == 20 || widgetItem.actionType == 19)) {
							needUpdateAll |= widgetItem.updateStatus();
						}
					}
					break;
				case 14:
					singleTypeId = 24;
					break;
			}
		}
		if (!needUpdateAll) {
			// Sub-type 7 and any unlisted sub-type leave -1 and cause no redraw.
			if (singleTypeId == -1) {
				return;
			}
			for (int i3 = 0; i3 < this.items.size(); i3++) {
				WidgetItem widgetItem2 = this.items.get(i3);
				if (widgetItem2 != null && widgetItem2.actionType == singleTypeId) {
					needUpdateAll = widgetItem2.updateStatus() | needUpdateAll;
				}
			}
		}
		// Redraws only when at least one item's status changed.
		if (needUpdateAll) {
			update();
		}
	}
}
