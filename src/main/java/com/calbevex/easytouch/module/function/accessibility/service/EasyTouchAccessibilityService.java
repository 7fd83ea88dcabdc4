/*
 * Accessibility service that turns notifications from monitored apps into messages, reports window
 * changes of monitored apps, and performs back, power-dialog and recents global actions on
 * request. onCreate registers a NotificationBroadcastReceiver and an EventDispatcher listener for
 * receiver 28, so those broadcasts come back as commands 3 to 6 in onEvent. Within this class the
 * monitored package list is loaded, and pushed into setServiceInfo, only on API levels below 18.
 * onDestroy undoes both registrations.
 */
package com.calbevex.easytouch.module.function.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.List;

public class EasyTouchAccessibilityService extends AccessibilityService implements EventDispatcher.EventListener {

    private static final String TAG = EasyTouchAccessibilityService.class.getSimpleName();

    /**
     * Shared ServicePrefs instance, read for the monitored list and the notification toggle.
     */
    ServicePrefs settings = ServicePrefs.InstanceHolder.INSTANCE;
    /**
     * Null until loaded; null or empty makes onAccessibilityEvent ignore both event kinds.
     */
    List<String> monitoredPackages; // 需要监听并收集通知的包名
    private NotificationBroadcastReceiver notificationReceiver; // 广播接收器

    @Override
    public void onCreate() {
        super.onCreate();

        // 注册广播
        IntentFilter filter = new IntentFilter("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_BACK");
        filter.addAction("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_POWER");
        // The app-changed action and the monitored list are handled only below API 18; on later
        // levels this registration does not receive those broadcasts.
        if (Build.VERSION.SDK_INT < 18) {
            filter.addAction("com.calbevex.easytouch.NOTIFICATION_APP_CHANGED");

            // 读取需要监听的APP
            // 如果为空且未设置，则在后台执行ServiceInitTask
            monitoredPackages = settings.getNotificationedApps();
            // ServiceInitTask runs when nothing was stored, or when the stored list is empty and
            // hasSetNotificationApps reports false; an empty list that was explicitly set is kept.
            if (monitoredPackages == null
                    || (monitoredPackages.isEmpty()
                    && !settings.hasSetNotificationApps())) {
                TaskRunner.post(2, new ServiceInitTask(this));
            }
        }

        // The recents action is registered only above API 23.
        if (Build.VERSION.SDK_INT > 23) {
            filter.addAction("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_RECENTS");
        }

        notificationReceiver = new NotificationBroadcastReceiver();
        // Registered with a permission, so only senders holding it reach the receiver; matched by
        // unregisterReceiver in onDestroy.
        registerReceiver(notificationReceiver, filter, "com.calbevex.easytouch.permission.INTERNAL_BROADCAST", null);

        // Events for receiver 28 arrive in onEvent; unregistered in onDestroy.
        EventDispatcher.getInstance().register(28, this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events with no text are dropped for both types, because the message body is text.get(0).
        if (event == null || event.getText().size() <= 0)
            return;

        int eventType = event.getEventType();
        String packageName = (String) event.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            List<CharSequence> text = event.getText();
            // 通知栏状态变化的回调
            if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                // Gate order: the notification toggle, a non-empty monitored list, membership of
                // the source package, a Notification payload, then ActivityLauncher.shouldCollect
                // on its flags; failing any step drops the event silently.
                if (!settings.isReceiveNotificationedEnable())
                    return;

                // 如果是不接收任何APP的消息，则直接返回
                if (monitoredPackages == null || monitoredPackages.isEmpty()) return;

                if (monitoredPackages.contains(packageName)) {
                    Parcelable parcelableData = event.getParcelableData();
                    if (parcelableData instanceof Notification) {
                        Notification notification = (Notification) parcelableData;
                        // 根据通知的flags判断是否处理该通知
                        if (ActivityLauncher.shouldCollect(notification.flags)) {
                            final EasyTouchMessage message = new EasyTouchMessage();
                            message.message = text.get(0).toString();
                            message.pkgName = packageName;
                            message.contentIntent = notification.contentIntent;
                            message.when = notification.when;
                            try {
                                // contentView is inflated into a throwaway RelativeLayout parent
                                // so its direct children can be inspected; a null contentView or a
                                // failing apply lands in the catch, and no message is dispatched.
                                ViewGroup rootView = (ViewGroup) notification.contentView.apply(
                                        getApplicationContext(),
                                        new RelativeLayout(getApplicationContext()));
                                if (rootView != null) {
                                    // Only direct children are scanned, and each ImageView holding
                                    // a BitmapDrawable overwrites the icon, so the last one wins;
                                    // message.icon stays unset if none qualifies.
                                    for (int i = 0; i < rootView.getChildCount(); i++) {
                                        View view = rootView.getChildAt(i);
                                        if ((view instanceof ImageView)
                                                && ((ImageView) view).getDrawable() != null) {
                                            Drawable drawable = ((ImageView) view).getDrawable();
                                            if (drawable instanceof BitmapDrawable) {
                                                message.icon = ((BitmapDrawable) drawable).getBitmap();
                                            }
                                        }
                                    }
                                }
                                // Dispatch is posted to TaskRunner with 0 instead of being made
                                // from this callback; receiver 15 gets 1 as argument and the
                                // message as extra.
                                TaskRunner.post(0, () ->
                                        EventDispatcher.getInstance().dispatch(15,
                                        Integer.valueOf(1), message));
                            } catch (Exception e) {
                                LogUtils.logException(TAG, e);
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } else if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                // Window changes are gated only by the monitored list, not by the notification
                // toggle.
                if (monitoredPackages == null || monitoredPackages.isEmpty()) return;

                if (monitoredPackages.contains(packageName)) {
                    // Announces that a monitored app's window changed, carrying its package name
                    // in the pkgName extra.
                    Intent appsIntent = new Intent("com.calbevex.easytouch.action_notifyappstart");
                    appsIntent.putExtra("pkgName", packageName);
                    sendBroadcast(appsIntent);
                }
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationReceiver);

        EventDispatcher.getInstance().unregister(28, this);
    }

    /**
     * performGlobalAction exists from API 16, so older devices get false directly; an exception is
     * logged and also yields false, which makes onEvent show the error toast.
     */
    private boolean pressBack() {
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        } else {
            boolean result = false;
            try {
                result = performGlobalAction(GLOBAL_ACTION_BACK);
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Same pattern as pressBack with the power-dialog action; false again triggers a toast in
     * onEvent.
     */
    private boolean pressPower() {
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        } else {
            boolean result = false;
            try {
                result = performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logException(TAG, e);
            }

            return result;
        }
    }

    /**
     * Same pattern; onEvent ignores its result, so a failed recents action shows no toast.
     */
    private boolean showRecents() {
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        } else {
            boolean result = false;
            try {
                result = performGlobalAction(GLOBAL_ACTION_RECENTS);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logException(TAG, e);
            }

            return result;
        }
    }

    /**
     * argument must be a non-null Integer, since it is cast and unboxed for the switch. Commands
     * outside 3 to 6, including 1 and 2 from the receiver, fall through with no action.
     */
    @Override
    public final void onEvent(int receiver, Object argument, Object extra) {
        Integer cmd = (Integer) argument;
        switch (receiver) {
            case 28:
                switch (cmd) {
                    // Only below API 18 is the list re-read and the service info rebuilt; on newer
                    // levels this command does nothing.
                    case 3: // 通知APP列表改变
                        // 读取设置的APP
                        if (Build.VERSION.SDK_INT < 18) {
                            // 4.3以下，设置对应的通知APP
                            monitoredPackages = settings.getNotificationedApps();
                            configureServiceInfo();
                        }
                        break;
                    case 4: // 返回键
                        if (!EasyTouchAccessibilityService.this.pressBack()) {
                            // 错误提示
                            ToastUtils.showToast(EasyTouchAccessibilityService.this, R.string.toast_error_back_key);
                        }
                        break;
                    case 5: // 电源键
                        if (!EasyTouchAccessibilityService.this.pressPower()) {
                            // 错误提示
                            ToastUtils.showToast(getApplicationContext(), R.string.toast_error_power_key);
                        }
                        break;
                    case 6: // 最近任务
                        if (Build.VERSION.SDK_INT < 16) return;
                        EasyTouchAccessibilityService.this.showRecents();
                        break;
                }
                break;
        }
    }

    /**
     * Below API 18 the service announces its start by broadcast and then applies the monitored
     * list; from 18 up setServiceInfo is not called here.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // 如果是4.3以下，配置AccessibilityService
        if (Build.VERSION.SDK_INT < 18) {
            // 通知服务已启动
            sendBroadcast(new Intent("com.calbevex.easytouch.ACTION_NOTIFY_SERVICE_START"));
            configureServiceInfo();
        }
    }

    /**
     * 4.3以下动态配置AccessibilityService
     */
    private void configureServiceInfo() {
        // Builds a fresh info on each call with window and notification events, generic feedback
        // and a 100 ms notificationTimeout.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                | AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.notificationTimeout = 100;
        // A non-empty list limits events to those packages; otherwise packageNames is null, which
        // admits every package, but onAccessibilityEvent then returns early for each event.
        if (monitoredPackages != null && !monitoredPackages.isEmpty()) {
            info.packageNames = monitoredPackages.toArray(new String[monitoredPackages.size()]);
        } else {
            info.packageNames = null;
        }
        setServiceInfo(info);
    }
}
