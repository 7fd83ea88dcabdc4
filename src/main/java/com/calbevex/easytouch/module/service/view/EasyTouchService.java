/*
 * Shows a floating button, a main panel, a message popup and a keyboard-aware widget as overlay
 * windows, and keeps them in step with the user's settings. onStartCommand either opens the
 * overlay permission settings or runs a startup task, delaying it while the application is still
 * initializing. onActivated shows the button, registers content observers and broadcast receivers,
 * and broadcasts that the service has started. Opening and closing the panel go through
 * showAppDetail and setShownAnimated, which use animatePanel to scale the panel out of the button
 * and back into it, while setShown hides the button whenever the panel is fully shown. The
 * destroyed flag makes late callbacks return early once onDestroy has unregistered everything and
 * removed the windows.
 */
package com.calbevex.easytouch.module.service.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.analytics.agent.Analytics;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.alive.ForegroundStarter;
import com.calbevex.easytouch.alive.KeepAliveService;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.UriObserver;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.base.util.NotificationUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.function.clean.CleanTaskController;
import com.calbevex.easytouch.module.notifyWidget.manager.NotifyWidgetReceiver;
import com.calbevex.easytouch.module.service.binder.SettingsBinder;
import com.calbevex.easytouch.module.service.callback.ServiceCallbacks;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.action.PanelCallback;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.adapter.MainPanelPagerAdapter;
import com.calbevex.easytouch.module.service.view.broatcast.AccessibilityBroadcastReceiver;
import com.calbevex.easytouch.module.service.view.broatcast.BatteryBroadcastReceiver;
import com.calbevex.easytouch.module.service.view.broatcast.CommonBroadcastReceiver;
import com.calbevex.easytouch.module.service.view.broatcast.LockScreenReceiver;
import com.calbevex.easytouch.module.service.view.observer.AccelerometerObserver;
import com.calbevex.easytouch.module.service.view.observer.AirplaneModeObserver;
import com.calbevex.easytouch.module.service.view.observer.AutoRotationObserver;
import com.calbevex.easytouch.module.service.view.observer.BrightnessObserver;
import com.calbevex.easytouch.module.service.view.observer.CallLogObserver;
import com.calbevex.easytouch.module.service.view.observer.ContactsObserver;
import com.calbevex.easytouch.module.service.view.observer.LocationModeObserver;
import com.calbevex.easytouch.module.service.view.observer.RingtoneObserver;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.nativead.NativeAdManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Service that shows the float button and the main panel, and registers
 * the observers and broadcast receivers they need.
 */
public class EasyTouchService extends KeepAliveService implements ServiceCallbacks.ServiceController, PanelCallback {

    private static final String TAG = EasyTouchService.class.getSimpleName();

    // Actions the older settings screens broadcast to the float button service.
    public static final String HIDE_FLOATBUTTON = "com.calbevex.easytouch.EasyTouchService.HIDE_FLOATBUTTON";
    public static final String ACTION_SHOW_FLOATBUTTON = "com.calbevex.easytouch.EasyTouchService.ACTION_SHOW_FLOATBUTTON";
    public static final String OPEN_PANEL_HIDE_BUTTON = "com.calbevex.easytouch.EasyTouchService.OPEN_PANEL_HIDE_BUTTON";
    public static final String ACTION_SETTING_ICON_CHANGE = "com.calbevex.easytouch.EasyTouchService.ACTION_SETTING_ICON_CHANGE";
    public static final String ACTION_EDIT_MAIN_PANEL_ITEM = "com.calbevex.easytouch.EasyTouchService.ACTION_EDIT_MAIN_PANEL_ITEM";
    public static final String ACTION_APP_LAUNCHER_CHANGED = "com.calbevex.easytouch.EasyTouchService.ACTION_APP_LAUNCHER_CHANGED";
    public static final String ACTION_MAIN_PANEL_CHANGED = "com.calbevex.easytouch.EasyTouchService.ACTION_MAIN_PANEL_CHANGED";
    public static final String ACTION_SHOW_PANEL = "com.calbevex.easytouch.EasyTouchService.ACTION_SHOW_PANEL";
    public static final String ACTION_QUICK_HIDE = "com.calbevex.easytouch.EasyTouchService.ACTION_QUICK_HIDE";
    public static final String ACTION_FORCE_SHOW = "com.calbevex.easytouch.EasyTouchService.ACTION_FORCE_SHOW";
    public static final String ACTION_SCREENSHOT_RESULT = "com.calbevex.easytouch.EasyTouchService.ACTION_SCREENSHOT_RESULT";

    /**
     * Returned from onBind to every client that binds; onCreate creates it, so it is set before
     * any bind.
     */
    private SettingsBinder binder;
    /**
     * Observers registered in onActivated; onDestroy unregisters them and sets this to null, so
     * null means none are registered.
     */
    private UriObserver[] components;

    /**
     * Overlay views; onDestroy removes each from its window and sets the field to null, so code
     * that can run after that must check for null.
     */
    FloatButtonView floatingBall;
    MainPanelView mainPanel;
    private NotificationMessageView notificationView;
    KeyboardWatcherView floatingWidget;

    ServiceCallbacks.ViewListener presenter;

    /**
     * Shared settings instance read by most methods to decide visibility, position, alpha and
     * animation behaviour.
     */
    final ServicePrefs settings = ServicePrefs.InstanceHolder.INSTANCE;
    /**
     * Holds the most recent start intent; each onStartCommand call overwrites it.
     */
    Intent startIntent;

    /**
     * onDestroy tears down views, receivers and pending tasks only when this is true.
     */
    boolean initialized;
    /**
     * Created once and reused, so removeCallbacks in onStartCommand can cancel an earlier delayed
     * post of the same instance.
     */
    Runnable startRunnable;

    /**
     * True from the start of a panel animation until it ends or is cancelled; while set,
     * showAppDetail and setShownAnimated ignore requests, setShown leaves the button visible, and
     * orientation relayout waits 800 ms.
     */
    private boolean panelAnimRunning;
    /**
     * Posted with a 30 second delay by setShownAnimated when its second argument is true, and
     * removed on every call and in onDestroy.
     */
    Runnable panelHideRunnable;
    /**
     * Both are created lazily and reused, so removeCallbacks with the same instance cancels any
     * pending run before it is posted again.
     */
    private Runnable tipHideRunnable, orientationRunnable;
    /**
     * Orientation seen at the last configuration change; it starts at 0,
     * Configuration.ORIENTATION_UNDEFINED, so the first real orientation always schedules a
     * relayout.
     */
    int lastOrientation;
    /**
     * Starts true and turns false only when the last status broadcast threw; onActivated starts
     * foreground mode only while it is true.
     */
    private boolean statusBroadcastSent = true;
    /**
     * Either of these flags makes onActivated open the main panel page; finishAnimation clears
     * dismissPending after showing the guide.
     */
    boolean panelOpenPending;
    boolean dismissPending;
    /**
     * Guide dialog, replaced on each showGuideDialog call and dismissed whenever the panel is
     * hidden.
     */
    GuideDialog popupMenu;

    private BatteryBroadcastReceiver batteryReceiver;
    /**
     * Tracks registration separately because unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private boolean batteryReceiverRegistered;
    private NotifyWidgetReceiver notifyWidgetReceiver;
    private AccessibilityBroadcastReceiver accessibilityReceiver;
    private CommonBroadcastReceiver commonReceiver;
    private LockScreenReceiver lockScreenReceiver;

    boolean destroyed;

    private CustomAlertDialog fullscreenDialog;
    /**
     * Set by the confirm and cancel buttons and read then cleared on dismiss, so a dismiss without
     * any button press can be told apart.
     */
    private boolean fullscreenDialogHandled;
    /**
     * Created on first use and reused for every open and close; animatePanel replaces their
     * listeners on each run.
     */
    private ValueAnimator collapseAnimator, expandAnimator;

    /**
     * Runs only with overlay permission, and dismisses any guide still showing first so that at
     * most one is on screen.
     */
    private void showGuideDialog() {
        if (PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW")) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            // The guide is placed at the panel dialog's position measured relative to the main
            // panel, not to the screen.
            int[] location = new int[2];
            ViewUtil.getRelativeLocation(mainPanel.floatingDialog, mainPanel, location);
            popupMenu = new GuideDialog(this, location[0], location[1]);
            popupMenu.setOnDismissListener(new DismissCountListener(this));
            popupMenu.dismissListener = new CountResetCallback(this);
            popupMenu.show();
        }
    }

    /**
     * Only creates the binder; the overlay views are set up later through onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        binder = new SettingsBinder();
    }

    /**
     * Always returns the superclass result; the permission check only decides whether startup
     * runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIntent = intent;

        // The same task instance is kept so repeated start commands can cancel its earlier delayed
        // post.
        if (startRunnable == null) {
            startRunnable = new ServiceStartupTask(this);
        }

        int result;
        // Without overlay permission nothing can be shown, so the user is sent to the settings and
        // listeners are told the service is not running.
        if (!PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW")) {
            //open permission settings guide.
            SettingsNavigator.openSettings(this, 9);
            sendServiceStatus(false);
            result = super.onStartCommand(intent, flags, startId);
        } else {
            if (ETApplication.isInitializing) {
                //seems that ETApplication initialization works are not finished.
                // Give it more time to do that.
                TaskRunner.removeCallbacks(0, startRunnable);
                // Removing first leaves at most one pending run, so several start commands during
                // initialization collapse into one retry 200 ms later.
                TaskRunner.postDelayed(0, startRunnable, 200L);
            } else {
                startRunnable.run();
            }
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    /**
     * Copies the stream into the file in 12 KB chunks until read reports end of stream with -1.
     * Errors are only logged, so the caller sees no failure and may be left with a partial file;
     * the given stream is closed in every case.
     */
    static final void copyStreamToFile(InputStream input, File outputFile) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(input);
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            final byte[] buf = new byte[12 * 1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        IoUtils.closeQuietly(input);
    }

    /**
     * Every client receives the same binder created in onCreate.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Clears the flag before unregistering, so a second call does nothing instead of unregistering
     * twice.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null && batteryReceiverRegistered) {
            batteryReceiverRegistered = false;
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * Makes the button fully opaque and restarts a 5 second countdown for tipHideRunnable.
     */
    final void resetTipTimer() {
        // Removing first means each call restarts the countdown rather than adding another run.
        TaskRunner.removeCallbacks(0, tipHideRunnable);
        if (tipHideRunnable == null) {
            tipHideRunnable = new PositionSyncTask(this);
        }
        // When the button is hidden the pending run stays cancelled and nothing is posted again.
        if (floatingBall != null && floatingBall.getVisibility() == View.VISIBLE) {
            floatingBall.setButtonAlpha(255);
            TaskRunner.postDelayed(0, tipHideRunnable, 5000L);
        }
    }

    /**
     * Opens the panel at the given page, or only switches page if the panel is already visible.
     */
    @Override
    public final void showAppDetail(ItemTypeUtils.PanelPage panelPage, PanelItem parentItemInfo) {
        // Ignored while the presenter is not showing, during an animation, after onDestroy, or
        // before the panel is attached to its window.
        if (!presenter.isShowing()
                || panelAnimRunning
                || destroyed
                || !(ViewCompat.isAttachedToWindow(mainPanel))) {
            return;
        }

        if (floatingBall != null)
            floatingBall.setTipImageViewVisible(false);

        // An already visible panel keeps its position and animation state and only changes its
        // content.
        if (mainPanel.getVisibility() == View.VISIBLE) {
            mainPanel.showPage(panelPage, parentItemInfo);
        } else {
            // Point the panel is placed around: the button centre with smart displacement, else
            // the screen centre, for example (540, 960) on a 1080 by 1920 screen.
            Point triggeredPoint = new Point();
            // Both coordinates add half the width, so for a 60 px button at (100, 300) the point
            // is (130, 330).
            if (floatingBall != null && settings.isSmartDisplacement()) {
                triggeredPoint.x = (int) (floatingBall.getX() + (floatingBall.getWidth() / 2));
                triggeredPoint.y = (int) (floatingBall.getY() + (floatingBall.getWidth() / 2));
            } else {
                triggeredPoint.x = DensityUtil.getScreenWidth() / 2;
                triggeredPoint.y = DensityUtil.getScreenHeight() / 2;
            }

            // The battery receiver is only registered while the panel is open and a battery item
            // exists; setShownAnimated and onDestroy unregister it.
            if (settings.isBatteryActionExist()) {
                if (batteryReceiver == null) {
                    batteryReceiver = new BatteryBroadcastReceiver();
                }
                // The flag prevents registering the same receiver twice on repeated opens.
                if (!batteryReceiverRegistered) {
                    batteryReceiverRegistered = true;
                    IntentFilter batteryFilter = new IntentFilter();
                    batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    registerReceiver(batteryReceiver, batteryFilter);
                }
            } else {
                unregisterBatteryReceiver();
            }

            // The position is adjusted before the page is filled, so the page is built at its
            // final place.
            mainPanel.adjustPosition(triggeredPoint);
            mainPanel.showPage(panelPage, parentItemInfo);

            // Both backgrounds get the configured panel alpha on every open; a view without a
            // background is skipped.
            Drawable dialogBackground = mainPanel.floatingDialog.getBackground();
            if (dialogBackground != null) dialogBackground.setAlpha(mainPanel.settings.getPanelAlpha());

            Drawable searchBarBackground = mainPanel.searchBarView.getBackground();
            if (searchBarBackground != null) searchBarBackground.setAlpha(mainPanel.settings.getPanelAlpha());

            //panel appear style
            if (mainPanel.isEditMode()) {
                // In edit mode the panel snaps to full size and opacity with no scale animation,
                // and the items animate instead.
                mainPanel.panelContainer.setProgress(1f);
                mainPanel.panelContainer.setAlpha(1f);
                mainPanel.panelContainer.setScaleX(1f);
                mainPanel.panelContainer.setScaleY(1f);
                mainPanel.setVisibility(View.VISIBLE);
                // Hides the button, since the panel is now fully visible.
                setShown(false);
                PanelView panelView1 = mainPanel.panelView;
                // On the main page the item animation runs on the pager's current page rather than
                // on the single panel view.
                if (panelPage == ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN) {
                    int pageSize = mainPanel.pagerAdapter.pageCount;
                    // The modulo maps the pager item onto an adapter page, for example item 7 with
                    // 3 pages gives page 1; pageCount must be above zero.
                    int pagePosition = mainPanel.viewpager.getCurrentItem() % pageSize;
                    panelView1 = mainPanel.pagerAdapter.panelViews[pagePosition];
                }
                panelView1.startItemAnimations();
            } else {
                // Because && binds before ||, the panel snaps open either when a child item with a
                // non-zero panel type opens a page other than the main page, or when animations
                // are turned off; otherwise it scales out of the button.
                if ((parentItemInfo != null && parentItemInfo.panelType != 0)
                        && panelPage != ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN
                        || !settings.isAnimSetting()) {
                    mainPanel.panelContainer.setProgress(1f);
                    mainPanel.panelContainer.setAlpha(1f);
                    mainPanel.panelContainer.setScaleX(1f);
                    mainPanel.panelContainer.setScaleY(1f);
                    mainPanel.setVisibility(View.VISIBLE);
                    setShown(false);
                } else {
                    animatePanel(true);
                }

                // Opening the panel clears the stored flag and cancels the posted notification, so
                // they stay consistent.
                if (ServicePrefs.InstanceHolder.INSTANCE.isNotificationExist()) {
                    ServicePrefs.InstanceHolder.INSTANCE.setNotificationExist(false);
                    NotificationUtils.cancelNotification(EasyTouchService.this, 10201);
                }

                // Paired with onPageEnd in setShownAnimated to time how long the panel is open.
                Analytics.onPageStart(getApplicationContext());
            }
        }
    }

    /**
     * Refreshes the brightness settings view only while both it and the panel are visible.
     */
    @Override
    public final void reset() {
        if (mainPanel.getVisibility() == View.VISIBLE) {
            if (mainPanel.getScreenBrightSettingView().getVisibility() == View.VISIBLE) {
                mainPanel.getScreenBrightSettingView().refreshSettings();
            }
        }
    }

    @Override
    public final Context getContext() {
        return this;
    }

    /**
     * A box-type item fills the panel with its children; anything else resets the item views if
     * the panel view is visible.
     */
    @Override
    public final void showAppEntity(PanelItem parentItemInfo) {
        MainPanelView panel = mainPanel;
        if (parentItemInfo != null && ItemTypeUtils.isBoxType(parentItemInfo.itemType)) {
            new StringBuilder(" parentItemInfo=").append(parentItemInfo.toString());
            panel.panelView.setPanelData(parentItemInfo, parentItemInfo.children);
        } else {
            if (panel.panelView.getVisibility() == View.VISIBLE) {
                panel.panelView.resetItemViews();
            }
        }
        // Set on both paths, so the next display of the panel is treated as a first show.
        panel.pendingFirstShow = true;
    }

    /**
     * Hides the panel. If the second argument is true, hiding is deferred to panelHideRunnable
     * after 30 seconds; otherwise the panel animates closed when both the first argument and the
     * animation setting allow it, or else disappears at once.
     */
    @Override
    public final void setShownAnimated(boolean animate, boolean anim) {
        if (panelAnimRunning || destroyed || !ViewCompat.isAttachedToWindow(mainPanel)) {
            return;
        }

        mainPanel.resetPanels();
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        // The event is posted to run later instead of being dispatched during this call.
        TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(27, Integer.valueOf(4), null));

        // Removes the battery receiver that showAppDetail registered while the panel was open.
        unregisterBatteryReceiver();

        TaskRunner.removeCallbacks(0, panelHideRunnable);
        // Any earlier deferred hide was removed above, so each call restarts the 30 second delay.
        if (anim) {
            TaskRunner.postDelayed(0, panelHideRunnable, 30 * 1000L);
        } else {
            // Nothing is hidden when the panel is already gone, but the analytics end event below
            // still runs.
            boolean animUse = settings.isAnimSetting();
            if (mainPanel.getVisibility() == View.VISIBLE) {
                if (animate && animUse) {
                    animatePanel(false);
                } else {
                    mainPanel.setVisibility(View.GONE);
                    setShown(true);
                }
            }
        }

        // Runs on every path that passes the guard, matching onPageStart when the panel opened.
        Analytics.onPageEnd(getApplicationContext());
    }

    /**
     * Calls setEditMode only when the requested state differs from the current one.
     */
    @Override
    public final void setLocked(boolean editable) {
        if (mainPanel.isEditMode() != editable) {
            mainPanel.setEditMode(editable);
        }
    }

    /**
     * Does nothing once onDestroy has set mainPanel to null.
     */
    @Override
    public final void setPanelView(BasePanelView panelView) {
        if (mainPanel == null) {
            return;
        }

        PanelItem parentItemInfo = panelView.getParentItemInfo();
        ViewGroup animTarget;
        // Panel type 0 and ID_ONE reveal over the pager; other types reveal over the single panel
        // view.
        if (parentItemInfo.panelType == 0
                || parentItemInfo.panelType == ItemTypeUtils.PanelModeIds.ID_ONE) {
            animTarget = mainPanel.viewpager;
        } else {
            animTarget = mainPanel.panelView;
        }

        // Only the pager has a page indicator to refresh before the switch.
        if (animTarget instanceof ViewPager) {
            mainPanel.refreshIndicator();
        }

        // A position of -1 is replaced by 4 before it is passed to switchWithReveal.
        panelView.switchWithReveal(animTarget,
                parentItemInfo.position == -1 ? 4 : parentItemInfo.position,
                false, true);
    }

    /**
     * Shows the button at its saved position or hides it, then restarts the tip timer.
     */
    @Override
    public final void setShown(boolean isShown) {
        if (destroyed) {
            return;
        }
        // While a notification exists and the button is not forced visible, the button is left
        // exactly as it is.
        if (!settings.isNotificationExist() || settings.isBallForcedVisible()) {
            // The button is hidden when asked, or when the panel is visible and not animating;
            // during an animation the button stays visible.
            if ((mainPanel != null && mainPanel.getVisibility() == View.VISIBLE && !panelAnimRunning) || !isShown) {
                floatingBall.setVisibility(View.GONE);
            } else {
                // The saved coordinates are restored on every show, so any move made for the
                // keyboard is undone.
                floatingBall.setX(settings.getFloatButtonX());
                floatingBall.setY(settings.getFloatButtonY());
                floatingBall.setVisibility(View.VISIBLE);
                Analytics.onEvent(ETApplication.getInstance(), "FloatingBall");
                // The first-time flag is marked before reporting, so this event is sent once.
                if (settings.isFirstShowFloatingBall()) {
                    settings.markFirstShowFloatingBall();
                    StatsReporter.reportEvent("FloatingBall_NewUser", "IMP", "New_IMP");
                }
                // The second-day flag is cleared before reporting, so this retention event is also
                // sent once.
                if (settings.isShowFloatingBallOnSecondDay()) {
                    settings.clearFirst24hShowFloatingBall();
                    StatsReporter.reportEvent("FloatingBall_NewUser", "IMP", "24H_Retention_IMP");
                }
            }
            // Runs after both branches; with the button hidden it only cancels the pending tip
            // run.
            resetTipTimer();
        }
    }

    /**
     * Scales the panel container between the button and full size over 250 ms: opening runs the
     * animator from 0 to 1, closing from 1 to 0.
     */
    private void animatePanel(final boolean dragShow) {
        // Start scale so the panel's shorter side matches the button width, for example 60 /
        // min(900, 600) = 0.1.
        final float scaleSize = floatingBall.getWidth() * 1.0f / Math.min(mainPanel.getRealPanelHeight(), mainPanel.getRealPanelWidth());

        final float originalX = mainPanel.panelContainer.getX();
        final float originalY = mainPanel.panelContainer.getY();

        // Offset that centres the full-size panel on the button, for example a button at x 100
        // with width 60 and a 600 px panel gives 100 + (60 - 600) / 2 = -170.
        final float startX = floatingBall.getX()
                + (floatingBall.getWidth() - mainPanel.getRealPanelWidth()) / 2f;
        final float startY = floatingBall.getY()
                + (floatingBall.getHeight() - mainPanel.getRealPanelHeight()) / 2f;

        final ValueAnimator panelAnim;
        // Separate animators for opening and closing, each made on first use and reused
        // afterwards.
        if (dragShow) {
            if (expandAnimator == null) {
                expandAnimator = ValueAnimator.ofFloat(0f, 1f);
                expandAnimator.setDuration(250);
                expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            panelAnim = expandAnimator;
        } else {
            if (collapseAnimator == null) {
                collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
                collapseAnimator.setDuration(250);
                collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            panelAnim = collapseAnimator;
        }

        // Cancelling before the listeners are removed lets the previous run's finish logic
        // complete with its own values.
        if (panelAnim.isRunning()) {
            panelAnim.cancel();
        }

        // Listeners from the earlier run captured old positions and direction, so they are dropped
        // before new ones are added.
        panelAnim.removeAllListeners();
        panelAnim.removeAllUpdateListeners();

        // Recomputes the container's position and scale on each frame from the values captured
        // above.
        panelAnim.addUpdateListener(
                new PanelAnimUpdateListener(EasyTouchService.this,
                        scaleSize, originalX, startX, originalY, startY, dragShow));

        panelAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (destroyed) {
                    return;
                }

                // Puts the container at the button position, transparent and scaled down, before
                // the panel becomes visible.
                mainPanel.panelContainer.setAlpha(0f);
                mainPanel.panelContainer.setX(startX);
                mainPanel.panelContainer.setY(startY);
                mainPanel.panelContainer.setProgress(scaleSize);
                mainPanel.panelContainer.setScaleX(scaleSize);
                mainPanel.panelContainer.setScaleY(scaleSize);

                // Set before setShown(true) so setShown keeps the button visible while the panel
                // grows or shrinks.
                panelAnimRunning = true;

                mainPanel.setVisibility(View.VISIBLE);
                mainPanel.setMainPanelAnimRunning(true);
                // Shows the button so the panel visibly grows from it or shrinks into it.
                setShown(true);

                // Opening leaves the button fully opaque and closing sets it to alpha 0.
                floatingBall.setButtonAlpha(dragShow ? 255 : 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishAnimation();
            }

            // Shared by end and cancel; a cancelled animation passes through both, because
            // cancelling an Android animator also ends it.
            private void finishAnimation() {
                if (destroyed) {
                    return;
                }

                mainPanel.panelContainer.setProgress(1f);
                panelAnimRunning = false;
                // Leaves the panel visible after opening and gone after closing, with the button
                // in the opposite state.
                mainPanel.setVisibility(dragShow ? View.VISIBLE : View.GONE);
                setShown(!dragShow);

                // show the guide for the first few times the panel opens
                if (settings.getLongPressGuildShownCount() < 3 && dragShow) {
                    showGuideDialog();
                    // Clears the pending dismiss state once the guide is shown after an opening.
                    dismissPending = false;
                }

                // Cleared last, after the final panel and button state has been set.
                mainPanel.setMainPanelAnimRunning(false);
            }
        });
        panelAnim.start();
    }

    /**
     * Without an item or action, cleaning runs from the floating button; otherwise it runs inside
     * the panel starting at the clicked view.
     */
    @Override
    public final void startClean(PanelItem item, View view) {
        // The button's position on screen is the origin of the animation; the location stays (0,
        // 0) when there is no button.
        if (item == null || item.action == null) {
            int[] location = new int[2];
            if (floatingBall != null) {
                floatingBall.getFloatButton().getLocationOnScreen(location);
            }
            CleanTaskController.create(floatingBall).setSourceView(floatingBall.getFloatButton()).setLocation(location)
                    .setFromMainPanel(false).setAnimationListener(() -> {}).startClean();
        } else {
            MainPanelView panel = mainPanel;
            view.setEnabled(false);
            int[] location = new int[2];
            ViewUtil.getRelativeLocation(view, panel.floatingDialog, location);
            boolean showTip;
            // The tip is considered only after the rate dialog has been shown and while the clean
            // count is below 5.
            if (!panel.settings.isRateDialogShown()) {
                showTip = false;
            } else {
                long cleanCount = panel.settings.getCleanMasterCount();
                if (cleanCount >= 5L) {
                    showTip = false;
                } else {
                    // The tip appears at counts 1 and 4, and the count grows only while below 5: 0
                    // gives no tip, 1 a tip, 2 and 3 none, 4 a tip, after which the count stays at
                    // 5.
                    showTip = cleanCount == 1L || cleanCount == 4L;
                    panel.settings.setCleanMasterCount(cleanCount + 1L);
                }
            }
            // ready is set to the opposite of showTip.
            CleanTaskController cleaner = CleanTaskController.create(panel.floatingDialog);
            cleaner.ready = !showTip;
            cleaner.setSourceView(view).setLocation(location).setFromMainPanel(true)
                    .setAnimationListener(new CleanCompleteCallback(panel, view, showTip)).startClean();
        }
    }

    /**
     * Tears down in order: flag, status broadcast, ad release, then windows, receivers and tasks
     * only when initialized.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so animation listeners and other late callbacks return without touching views
        // that are being removed.
        destroyed = true;
        // Tells listeners the service has stopped, whether or not it was initialized.
        sendServiceStatus(false);
        NativeAdManager.getInstance();
        NativeAdManager.releaseSdk();
        // Without initialization none of these objects were created, so only the steps above run.
        if (initialized) {
            presenter.hide();
            // Null after a previous teardown, so the loop never unregisters twice.
            if (components != null) {
                for (UriObserver observer : components) {
                    observer.unregister();
                }
                components = null;
            }
            if (accessibilityReceiver != null) {
                unregisterReceiver(accessibilityReceiver);
                accessibilityReceiver = null;
            }
            if (notifyWidgetReceiver != null) {
                notifyWidgetReceiver.manager.stop();
                unregisterReceiver(notifyWidgetReceiver);
                notifyWidgetReceiver = null;
            }
            if (commonReceiver != null) {
                unregisterReceiver(commonReceiver);
                commonReceiver = null;
            }
            if (lockScreenReceiver != null) {
                unregisterReceiver(lockScreenReceiver);
                lockScreenReceiver = null;
            }

            unregisterBatteryReceiver();

            // Removes every pending delayed task so none runs against the removed views.
            TaskRunner.removeCallbacks(0, panelHideRunnable);
            TaskRunner.removeCallbacks(0, tipHideRunnable);
            TaskRunner.removeCallbacks(0, orientationRunnable);

            TaskRunner.removeCallbacks(0, startRunnable);

            // Cancels both notifications this service can post.
            NotificationUtils.cancelNotification(EasyTouchService.this, 10200);
            NotificationUtils.cancelNotification(EasyTouchService.this, 10201);

            // Only running animators are cancelled and cleared; an idle animator keeps its
            // reference.
            if (collapseAnimator != null && collapseAnimator.isRunning()) {
                collapseAnimator.cancel();
                collapseAnimator = null;
            }
            if (expandAnimator != null && expandAnimator.isRunning()) {
                expandAnimator.cancel();
                expandAnimator = null;
            }
            if (floatingBall != null) {
                FloatButtonView ball = floatingBall;
                // removeView on a view that is not attached throws IllegalArgumentException, so
                // each window is removed only when it has a parent.
                if (ball.getParent() != null) {
                    ball.windowManager.removeView(ball);
                }
                ball.detached = true;
                floatingBall = null;
            }
            if (mainPanel != null) {
                MainPanelView panel = mainPanel;
                panel.panelVisible = true;
                MainPanelPagerAdapter pagerAdapter = panel.pagerAdapter;
                // Unregisters the pager adapter from the event dispatcher before the panel's views
                // are cleared.
                EventDispatcher.getInstance().unregister(3, pagerAdapter);
                panel.resetPanels();
                panel.removeAllViews();
                if (panel.getParent() != null) {
                    panel.windowManager.removeView(panel);
                }
                mainPanel = null;
            }
            if (notificationView != null) {
                NotificationMessageView messageView = notificationView;
                if (messageView.getParent() != null) {
                    messageView.windowManager.removeView(messageView);
                }
                notificationView = null;
            }
            if (floatingWidget != null) {
                KeyboardWatcherView widget = floatingWidget;
                widget.detached = true;
                widget.cancelTasks();
                widget.showTask = null;
                widget.hideTask = null;
                if (widget.getParent() != null) {
                    widget.windowManager.removeView(widget);
                }
                floatingWidget = null;
            }

            // Resets the shared model's flags, detaches it from app info updates and drops its
            // pending task before clearing the shared instance.
            ServiceModel serviceModel = ServiceModel.getInstance();
            serviceModel.paused.set(true);
            serviceModel.premium.set(false);
            AppInfoManager.getInstance().removeListener(serviceModel);
            TaskRunner.removeCallbacks(2, serviceModel.pendingTask);
            // The instance is cleared while holding the ServiceModel class lock.
            synchronized (ServiceModel.class) {
                ServiceModel.instance = null;
            }

            ThemeLoader2.getInstance(this).release();
        }
    }

    @Override
    public final boolean isShown() {
        return mainPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true when the message was shown in the popup, and false when only the button's tip
     * image was turned on.
     */
    @Override
    public final boolean handleMessage(EasyTouchMessage message, boolean showInDialog) {
        // A null message is ignored and reported as not handled.
        if (message == null) {
            return false;
        }

        // A message with text keeps the button opaque by restarting the tip timer.
        if (message.message != null) {
            resetTipTimer();
        }

        // The popup is used when asked, or when it already shows a message and the button exists.
        if (showInDialog ||
                (floatingBall != null
                        && notificationView != null
                        && notificationView.getVisibility() == View.VISIBLE)) {
            // The popup is created once and reused; opening it clears the presenter's current
            // message.
            if (notificationView == null) {
                notificationView = new NotificationMessageView(this);
                notificationView.setOnOpenCloseListener(new NotificationMessageView.OpenCloseListener() {
                    @Override
                    public void onOpen() {
                        presenter.clearCurrentMessage();
                    }
                });

            }
            // A popup that is already open only updates its content.
            if (notificationView.getVisibility() == View.VISIBLE) {
                notificationView.show(message);
            } else {
                // The button is first shifted sideways by the amount it reports, and the popup is
                // then opened next to it.
                int needMoveValue = floatingBall.getNeedMoveValue();
                if (needMoveValue != 0) {
                    floatingBall.moveWindowBy(needMoveValue, 0);
                }
                NotificationMessageView messageView = notificationView;
                View anchor = floatingBall;
                messageView.show(message);
                // keep the message clear of the button on both sides
                int maxWidth = Math.min(NotificationMessageView.screenWidth, NotificationMessageView.screenHeight)
                        - (anchor.getWidth() + NotificationMessageView.smallPadding) * 2;
                new StringBuilder(" maxWidth=").append(maxWidth).append(" current Width=")
                        .append(messageView.containerLayout.getWidth());
                // For example, on a 1080 by 1920 screen with a 60 px button and 20 px padding the
                // container width becomes 1080 - (60 + 20) * 2 = 920.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageView.containerLayout.getLayoutParams();
                layoutParams.width = maxWidth;
                messageView.containerLayout.setLayoutParams(layoutParams);
                // Horizontal centre of the button, for example 100 + 60 / 2 = 130, passed so the
                // popup can open from there.
                float anchorCenterX = anchor.getX() + anchor.getWidth() / 2;
                // Opening waits 200 ms after the content and width were set.
                TaskRunner.postDelayed(0, new NotificationPopupOpenRunnable(messageView, anchor, anchorCenterX, maxWidth), 200L);
            }
            if (floatingBall != null)
                floatingBall.setTipImageViewVisible(false);
            return true;
        }
        // A message not shown in the popup is signalled only by the button's tip image.
        if (floatingBall != null)
            floatingBall.setTipImageViewVisible(true);
        return false;
    }

    /**
     * Relays out the button only when the orientation really changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other configuration changes, such as locale, leave the layout untouched.
        if (newConfig.orientation == lastOrientation) {
            return;
        }
        TaskRunner.removeCallbacks(0, orientationRunnable);
        if (orientationRunnable == null) {
            orientationRunnable = new FloatButtonLayoutTask(this);
        }
        // During a panel animation the relayout waits 800 ms; otherwise it is posted to run next.
        long delayMs = panelAnimRunning ? 800L : 0L;
        TaskRunner.postDelayed(0, orientationRunnable, delayMs);
        // Recorded after scheduling, so a later change back to the same orientation still triggers
        // a relayout.
        lastOrientation = newConfig.orientation;
    }

    /**
     * Only hides the button's tip image; the button and panel stay as they are.
     */
    @Override
    public final void hide() {
        if (floatingBall != null)
            floatingBall.setTipImageViewVisible(false);
    }

    /**
     * Asks whether the button should move to the notification bar in full screen; skipped when the
     * launcher is on top or without overlay permission.
     */
    @Override
    public final void showFullscreenHideDialog() {
        if (ActivityLauncher.isLauncherOnTop(this)
                || !PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW")) {
            return;
        }

        // The dialog and its callbacks are built once and reused on later calls.
        if (fullscreenDialog == null) {
            ViewCallbacks.Callback dialogCallback = new ViewCallbacks.Callback() {
                // Confirm turns on notification-bar mode and removes the button through the
                // presenter.
                @Override
                public void onConfirm() {
                    settings.setFullscreenHideToNotificationBar(true);
                    presenter.remove();
                    fullscreenDialogHandled = true;
                }

                @Override
                public void onCancel() {
                    // Cancel turns full screen hiding off only when notification-bar mode is not
                    // already on.
                    if (!settings.isFullscreenHideToNotificationBar()) {
                        settings.setFullscreenHide(false);
                    }
                    fullscreenDialogHandled = true;
                }

                @Override
                public void onToggle(boolean isChecked) {
                    // Checking the box turns the hide hint off; unchecking turns it back on.
                    settings.setHintHideFloatBtn(!isChecked);
                }

                @Override
                public void onDismissed() {
                    // A dismiss with no button pressed turns the hint back on; the flag is reset
                    // here for the next showing.
                    if (!fullscreenDialogHandled) {
                        settings.setHintHideFloatBtn(true);
                    }
                    fullscreenDialogHandled = false;
                }
            };
            // This is a Service, so the instanceof check always yields true and the dialog is
            // built as a system alert window.
            CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(this)
                    .setSystemAlert(!((Object) this instanceof Activity))
                    .setTitle2(R.string.str_setting_fullscreen_hide_dialog_title)
                    .setMessage2(R.string.str_setting_fullscreen_hide_dialog_content);
            CheckedChangeListener checkBoxListener = new CheckedChangeListener(dialogCallback);
            builder.params.showCheckBox = true;
            builder.params.checkedListener = checkBoxListener;
            fullscreenDialog = builder
                    .setPositiveButton(R.string.str_setting_fullscreen_hide_dialog_yes,
                            new ConfirmClickListener(dialogCallback))
                    .setNegativeButton(R.string.dialog_cancel,
                            new CancelClickListener(dialogCallback))
                    .setOnDismissListener2(new DismissCallbackListener(dialogCallback))
                    .create();
        }

        // Shown only when not already open and when the button is visible.
        if (!fullscreenDialog.isShowing()
                && (floatingBall != null && floatingBall.getVisibility() == View.VISIBLE)) {
            // The checkbox is unchecked on each showing, so a previous choice does not carry over.
            fullscreenDialog.noPromptCheckBox.setChecked(false);
            fullscreenDialog.show();
        }
    }

    /**
     * Shows the button, opens the main page if an open or dismiss is pending, then registers the
     * eight observers and four receivers that onDestroy unregisters.
     */
    @Override
    public final void onActivated() {
        setShown(true);
        // Reuses showAppDetail, so the opening is ignored if the panel is not attached or an
        // animation runs.
        if (dismissPending || panelOpenPending) {
            showAppDetail(ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN, null);
        }
        //register observers.
        components = new UriObserver[]{
                new AutoRotationObserver(this),
                new AirplaneModeObserver(this),
                new BrightnessObserver(this),
                new CallLogObserver(this),
                new ContactsObserver(this),
                new LocationModeObserver(this),
                new RingtoneObserver(this),
                new AccelerometerObserver(this)
        };
        // Each observer is registered right after the array is built.
        for (UriObserver observer : components) {
            observer.register();
        }
        // Each receiver is kept in a field so onDestroy can unregister it.
        accessibilityReceiver = new AccessibilityBroadcastReceiver();
        IntentFilter accessibilityFilter = new IntentFilter();
        accessibilityFilter.addAction("com.calbevex.easytouch.ACTION_NOTIFY_SERVICE_START");
        registerReceiver(accessibilityReceiver, accessibilityFilter);

        //register receiver for notification widget changes.
        notifyWidgetReceiver = new NotifyWidgetReceiver();
        IntentFilter notifyWidgetFilter = new IntentFilter();
        notifyWidgetFilter.addAction("com.calbevex.easytouch.EasyTouchService.ACTION_NOTIFY_WIDGET_CHANGED");
        registerReceiver(notifyWidgetReceiver, notifyWidgetFilter);
        // Refreshes the widget state right after registering, not waiting for the first broadcast.
        notifyWidgetReceiver.refresh();

        //register receiver for common service actions.
        commonReceiver = new CommonBroadcastReceiver();
        IntentFilter commonFilter = new IntentFilter();
        commonFilter.addAction("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        commonFilter.addAction("com.calbevex.easytouch.ACTION_FLASHLIGHT_CHANGED");
        commonFilter.addAction("com.calbevex.easytouch.ACTION_SETTING_CHANGED");
        commonFilter.addAction("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
        commonFilter.addAction("com.calbevex.easytouch.ACTION_AUTO_SYNC_CHANGED");
        registerReceiver(commonReceiver, commonFilter);

        //register receiver for screen on/off event.
        lockScreenReceiver = new LockScreenReceiver();
        IntentFilter lockScreenFilter = new IntentFilter();
        lockScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
        lockScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        lockScreenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(lockScreenReceiver, lockScreenFilter);

        //send event of service "started"
        sendServiceStatus(true);

        // Reflects the sendServiceStatus call just above; foreground start is posted only when
        // that broadcast succeeded and foreground mode has not started yet.
        if (statusBroadcastSent) {
            if (!foregroundStarted) {
                TaskRunner.post(0, new ForegroundStarter(EasyTouchService.this));
            }
        }
    }

    /**
     * Broadcasts the running state as a boolean extra and records whether the broadcast succeeded.
     */
    final void sendServiceStatus(boolean started) {
        // Assumed to succeed and set to false only when sending throws.
        statusBroadcastSent = true;
        try {
            Intent intent = new Intent("com.calbevex.easytouch.ACTION_SERVICE_STATUS_CHANGED");
            intent.putExtra("tag_service_status", started);
            sendBroadcast(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            statusBroadcastSent = false;
        }
    }

    /**
     * The argument is written into the window layout type of the panel and the button; each view
     * is changed only when its type differs.
     */
    @Override
    public final void setSizeLevel(int sizeLevel) {
        if (!PermissionHelper.hasPermissions(this, "SYSTEM_ALERT_WINDOW")) {
            return;
        }

        // the new window type requires the views to be removed and added again
        MainPanelView panel = mainPanel;
        WindowManager.LayoutParams lpPanel =
                (WindowManager.LayoutParams) panel.getLayoutParams();
        // Leaving the type unchanged avoids a needless remove and add of the window.
        if (lpPanel.type != sizeLevel) {
            lpPanel.type = sizeLevel;
            // Removed only when attached, since removing an unattached view throws.
            if (panel.getParent() != null) {
                panel.windowManager.removeView(panel);
            }
            // The view is added back in a posted task, after the removal has taken effect.
            TaskRunner.post(0, new AddViewRunnable(panel, lpPanel));
        }

        FloatButtonView ball = floatingBall;
        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) ball.getLayoutParams();
        // The button follows the same remove and re-add steps as the panel.
        if (params.type != sizeLevel) {
            params.type = sizeLevel;
            if (ball.getParent() != null) {
                ball.windowManager.removeView(ball);
            }
            TaskRunner.post(0, new AddViewTask(ball, params));
        }
    }

    /**
     * Moves a visible button above the keyboard or back to its saved height; a hidden button is
     * left alone.
     */
    @Override
    public final void setMoveable(boolean shouldMove) {
        FloatButtonView ball = floatingBall;
        if (ball.getVisibility() == View.VISIBLE) {
            if (shouldMove) {
                // Lifts the button when the space below its top is smaller than the keyboard; for
                // example, with a 1920 px screen, a 120 px navigation bar, y 1500, a 700 px
                // keyboard and a 60 px button, 300 < 700, so y becomes 1920 - 120 - 700 - 60 =
                // 1040.
                if (DensityUtil.getScreenHeight() - DensityUtil.getNavigationBarHeight() - ball.getY() < KeyboardWatcherView.keyboardHeight) {
                    ball.setY(DensityUtil.getScreenHeight() - DensityUtil.getNavigationBarHeight()
                            - KeyboardWatcherView.keyboardHeight - ball.buttonSize);
                }
            } else {
                // Restores the height saved in the button's own settings.
                ball.setY(ball.config.getFloatButtonY());
            }
        }
    }

    /**
     * Applies the size level and then makes the button window a square of the resulting button
     * size.
     */
    @Override
    public final void setButtonSize(int sizeLevel) {
        floatingBall.setFloatButtonSize(sizeLevel);

        WindowManager.LayoutParams lpBall =
                (WindowManager.LayoutParams) floatingBall.getLayoutParams();
        // Reads buttonSize after setFloatButtonSize, so the window matches the new size.
        lpBall.width = floatingBall.buttonSize;
        lpBall.height = floatingBall.buttonSize;
        floatingBall.updateLayout(floatingBall, lpBall);
    }

    @Override
    public final void setAlpha(int alpha) {
        floatingBall.setButtonAlpha(alpha);
    }

    @Override
    public final boolean isActive() {
        return destroyed;
    }
}
