/*
 * Main settings screen that shows and toggles the stored enable flag for the floating touch
 * service, sends list-item clicks to other settings screens, and animates a collapsing header as
 * the app bar scrolls. onCreate wires everything once: the AppSettings singleton, the header
 * animator, a receiver for service status broadcasts, a listener for event code 22 and a daily
 * update check. onDestroy releases the receiver, the event listener and the update checker.
 * Starting the service shows a progress dialog, which onEvent closes when a status arrives. On
 * first launch without contacts permission, a 5-second timeout also closes it. One-time prompts
 * clear their flag in AppSettings before they appear, so each shows once.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.LauncherShortcut;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.prefs.AppSettings;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.compat.oem.OemCompat;
import com.calbevex.easytouch.module.function.accessibility.service.EasyTouchAccessibilityService;
import com.calbevex.easytouch.module.function.accessibility.service.NotifyAccessibilityForJBMR3;
import com.calbevex.easytouch.module.function.accessibility.view.GuideNotificationSettingDialog;
import com.calbevex.easytouch.module.function.accessibility.view.NotificationAppSettingActivity;
import com.calbevex.easytouch.module.function.ratedialog.RateDialog;
import com.calbevex.easytouch.module.main.loader.MainLoaders;
import com.calbevex.easytouch.module.main.view.broadcast.DynamicClientMainReceiver;
import com.calbevex.easytouch.module.pushmessage.gcm.GcmHelper;
import com.calbevex.easytouch.module.service.view.HeaderAnimator;
import com.calbevex.easytouch.module.theme.view.activity.ThemeShopActivity;
import com.calbevex.easytouch.module.update.UpdateChecker;

/**
 * Listens to app bar offsets to drive the header animation, and to EventDispatcher for service
 * status events.
 */
public class ClientMainActivity extends BaseActivity
        implements AppBarLayout.OnOffsetChangedListener, EventDispatcher.EventListener {

    @BindView(R.id.rl_assistant_touch_enable)
    LinearItemView etEnableSwitcher;
    @BindView(R.id.rl_activity_setting_initial)
    LinearItemView initialSettingView;
    @BindView(R.id.rl_activity_themeshop_title)
    LinearItemView themeShopView;
    @BindView(R.id.rl_add_shortcut)
    LinearItemView addShortcutView;
    /**
     * Stays null until the shortcut description ViewStub is inflated; onBackPressed null-checks
     * shortcutDesView for that reason.
     */
    TextView startUseView;
    AppSettings settings;
    View shortcutDesView;
    /**
     * Registered in onCreate, then unregistered and nulled in onDestroy.
     */
    private DynamicClientMainReceiver receiver;
    /**
     * Built lazily on the first onRateUs call and reused afterwards.
     */
    private CustomAlertDialog rateDialog;
    private HeaderAnimator headerAnimator;
    private UpdateChecker updateChecker;
    /**
     * Created on the first showStartingDialog call and kept so later starts reuse it.
     */
    private ProgressDialog progressDialog;
    /**
     * Run only by RateListener when the user rates.
     */
    private MainLoaders.FlagLoader presenter;
    /**
     * One listener instance is shared by the description overlay and its start button.
     */
    private View.OnClickListener shortcutClickListener = new ClientMainClickListener(this);

    @Override
    public final void onEvent(int i, Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        // Only code 22 is acted on, the same code registered in onCreate and unregistered in
        // onDestroy. A null payload leaves the dialog up. True also stores the enabled flag and
        // turns the switch on, while false only closes the dialog.
        if (i != 22) {
            return;
        }
        if (bool != null) {
            boolean isServiceStarted = bool;
            if (isServiceStarted) {
                settings.setStartEasytouchEnabled(true);
                etEnableSwitcher.setCustomViewValue(true);
            }
            dismissStartingDialog();
            // Runs for every non-null status, true or false.
            AppInfoManager.getInstance().init();
        }
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.main_activity_layout;
    }

    @Override
    protected final boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);

        settings = AppSettings.Holder.INSTANCE;
        presenter = new MainLoaders.FlagLoader();
        // The title and icon views are handed to the animator, which onOffsetChanged then moves
        // and scales.
        headerAnimator = new HeaderAnimator((TextView) findViewById(R.id.iv_title), (ImageView) findViewById(R.id.iv_icon));

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);

        // Service status broadcasts reach DynamicClientMainReceiver for as long as the activity
        // lives.
        receiver = new DynamicClientMainReceiver();
        DynamicClientMainReceiver receiver = this.receiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calbevex.easytouch.ACTION_SERVICE_STATUS_CHANGED");
        registerReceiver(receiver, intentFilter);

        boolean oemSupported = OemCompat.isSupported();

        // When OEM setup is not supported, the initial setting entry is hidden, and the same flag
        // blocks the reset dialog below.
        if (!oemSupported) {
            initialSettingView.setVisibility(View.GONE);
        }

        //set enable status of item
        boolean status = settings.isStartEasytouchEnabled();
        etEnableSwitcher.setCustomViewValue(status);

        // Ask once whether the user wants to redo the initial setting
        boolean showSetting = oemSupported && !settings.isFirstLaunchMainSetting() && settings.isShowResetInitSettingDialog();
        if (showSetting) {
            // The flag is cleared before the dialog is shown, so it appears once even if the user
            // backs out of it.
            settings.dismissResetInitSettingDialog();
            new CustomAlertDialog.CustomAlertBuilder(ClientMainActivity.this)
                    .setTitle3((CharSequence) null)
                    .setMessage2(R.string.text_reset_initset_dialog_message)
                    .setNegativeButton(R.string.updatedialog_no, null)
                    .setPositiveButton(R.string.text_autostart_dialog_btn_goset, new ClientMainDialogClickListener(this))
                    .create().show();
        }

        GcmHelper.registerDevice();

        // On the first run the description overlay is shown instead of the shortcut tip; the tip
        // path only runs on a later launch.
        if (settings.isFirstShowShortcutDes()) {
            settings.markShortcutDesShown();
            // The stub can be inflated only once, so the inflated view is cached in
            // shortcutDesView.
            if (shortcutDesView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.view_shortcut_des);
                shortcutDesView = stub.inflate();
                startUseView = (TextView) findViewById(R.id.start_use);
            }
            shortcutDesView.setVisibility(View.VISIBLE);
            shortcutDesView.setOnClickListener(shortcutClickListener);
            startUseView.setOnClickListener(shortcutClickListener);
        } else {
            showShortcutTipIfNeeded();
        }

        // Paired with the unregister call in onDestroy, otherwise the dispatcher would keep a
        // destroyed activity.
        EventDispatcher.getInstance().register(22, this);
        // Daily automatic check. The manual menu check builds its own checker, and only this one
        // is released in onDestroy.
        updateChecker = UpdateChecker.create(ClientMainActivity.this).check(UpdateChecker.CheckMode.DAILY);
        updateChecker.startCheck();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        new StringBuilder("onOffsetChanged() called with: verticalOffset = [").append(verticalOffset).append("]");
        // measure runs once, on the first callback, when the app bar is laid out.
        HeaderAnimator headerAnimator = this.headerAnimator;
        // Measurement needs a laid-out app bar, so it waits for the first callback.
        if (!headerAnimator.measured) {
            headerAnimator.measure(appBarLayout);
        }

        // verticalOffset is 0 when expanded and negative while collapsing. For example, offset
        // -150 with collapseDistance -300 gives ratio 0.5, and with scaleRatio -0.4 the scale is 0.8.
        double ratio = (double) verticalOffset / headerAnimator.collapseDistance;

        // scale
        double scale = 1 + headerAnimator.scaleRatio * ratio;
        headerAnimator.iconView.setScaleX((float) scale);
        headerAnimator.iconView.setScaleY((float) scale);
        // Height lost by scaling. For example, height 100 at scale 0.8 loses 20, and shifting by
        // half of it keeps the icon centred.
        double deltaWidth = headerAnimator.iconView.getHeight() - headerAnimator.iconView.getHeight() * scale;

        // move icon
        headerAnimator.iconView.offsetTopAndBottom((int) (-deltaWidth / 2 + headerAnimator.titleTranslationY * ratio - (headerAnimator.iconView.getTop() - headerAnimator.iconStartOffset) - verticalOffset));
        headerAnimator.iconView.offsetLeftAndRight((int) (-deltaWidth / 2 + headerAnimator.titleTranslationX * ratio - (headerAnimator.iconView.getLeft() - headerAnimator.iconStartX)));

        //move title
        headerAnimator.titleView.offsetTopAndBottom((int) (headerAnimator.iconTranslationY * ratio - (headerAnimator.titleView.getTop() - headerAnimator.iconEndOffset) - verticalOffset));
        headerAnimator.titleView.offsetLeftAndRight((int) (headerAnimator.iconTranslationX * ratio) - (headerAnimator.titleView.getLeft() - headerAnimator.titleStartX));

        // Text size moves linearly with ratio, starting from expandedTextSize when fully expanded.
        headerAnimator.titleView.setTextSize((float) (headerAnimator.expandedTextSize + ratio * headerAnimator.textSizeDelta));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type 3 with a drawable shows the new badge, and type 0 clears it. ViewUtil.refresh makes
        // the item pick up the change.
        if (settings.isNewThemeExist()) {
            themeShopView.setCustomViewType(3);
            themeShopView.setCustomViewValue(ContextCompat.getDrawable(ClientMainActivity.this, R.drawable.ic_new));
        } else {
            themeShopView.setCustomViewType(0);
        }
        ViewUtil.refresh(themeShopView);

        // Repeated here because the menu may not exist yet; onCreateOptionsMenu calls it again
        // once it does.
        refreshUninstallMenuItem();
    }

    final void showShortcutTipIfNeeded() {
        // The flag is marked before the task is posted, so the automatic start happens only on the
        // first launch.
        if (settings.isFirstLaunchMainSetting()) {
            settings.markMainSettingLaunched();
            // Starts the service 300 ms later on TaskRunner.
            TaskRunner.postDelayed(0, new ClientMainStartServiceTask(this), 300);
        }
    }

    public void onEasyTouchEnable(View view) {
        LinearItemView ev = (LinearItemView) view;
        // The new state is the inverse of the stored flag, not of the view, so the two cannot
        // drift apart on repeated taps.
        boolean isEnabled = !settings.isStartEasytouchEnabled();
        ev.setCustomViewValue(isEnabled);
        settings.setStartEasytouchEnabled(isEnabled);

        // The flag is persisted first, then ClientMainSaveTouchTask is posted with the new value
        // to act on it.
        TaskRunner.post(0, new ClientMainSaveTouchTask(this, isEnabled));
    }

    final void showStartingDialog() {
        // Reuses the existing dialog and shows it only if it is not already visible.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.starting_service));
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // On first launch without READ_CONTACTS, the dialog is closed after 5000 ms even if no
        // status event arrives.
        if (AppSettings.Holder.INSTANCE.isFirstLaunchMainSetting()
                && !PermissionHelper.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            // Only one timeout runnable exists at a time, so removeCallbacks in
            // dismissStartingDialog can cancel it.
            if (contactsTimeoutTask == null) {
                contactsTimeoutTask = this::dismissStartingDialog;
            }

            TaskRunner.postDelayed(0, contactsTimeoutTask, 5000);
        }
    }

    /**
     * Pending timeout that closes the starting dialog; null when none is posted.
     */
    private Runnable contactsTimeoutTask;

    /**
     * Works when nothing is showing, so onEvent, the timeout and onDestroy can all call it.
     */
    final void dismissStartingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (contactsTimeoutTask != null) {
            TaskRunner.removeCallbacks(0, contactsTimeoutTask);
            // Clearing the field lets the next showStartingDialog post a fresh timeout.
            contactsTimeoutTask = null;
        }
    }

    public void onEnterNotificationSetting(View someView) {
        // Opens per-app notification settings if, on API 18 or later, both the JBMR3 service and
        // the notification listener are enabled, or if the main accessibility service is enabled.
        // Otherwise it logs the event and shows the guide dialog.
        if (((Build.VERSION.SDK_INT >= 18) && (ActivityLauncher.isServiceEnabled(NotifyAccessibilityForJBMR3.class)
                && ActivityLauncher.isNotificationListenerEnabled()))
                || ActivityLauncher.isAccessibilityEnabled(EasyTouchAccessibilityService.class)) {
            Intent appSettingIntent = new Intent(ClientMainActivity.this, NotificationAppSettingActivity.class);
            startActivity(appSettingIntent);
        } else {
            StatsReporter.reportEvent("Notification_Enable", "From", "Menu");
            GuideNotificationSettingDialog.createDialog(this, GuideNotificationSettingDialog.TYPE_REQUEST).show();
        }
    }

    public void onEnterThemeShop(View view) {
        Intent intent = new Intent(ClientMainActivity.this, ThemeShopActivity.class);
        startActivity(intent);

        // Marking the theme seen lets onResume drop the new badge on return.
        settings.markNewThemeSeen();
    }

    public void onInitialSetting(View view) {
        InitialSettingActivity.start(this);
    }

    public void onEnterCustomActionSetting(View view) {
        Intent i = new Intent(ClientMainActivity.this, GestureSettingActivity.class);
        startActivity(i);
    }

    public void onAdvancedSetting(View view) {
        Intent i = new Intent(ClientMainActivity.this, AdvanceSettingActivity.class);
        startActivity(i);
    }

    public void onAddShortcut(View view) {
        // When the shortcut is missing, a failed install on the first try marks the flag and, on
        // Android M or later, opens the settings screen with code 13. Later failures do nothing.
        if (LauncherShortcut.isShortcutInstalled(this)) {
            ToastUtils.showToastLong(this, getString(R.string.add_shortcut_exits));
        } else {
            if (LauncherShortcut.installShortcut(this)) {
                ToastUtils.showToastLong(this, getString(R.string.add_shortcut_exits));
            } else if (settings.isFirstAddShortcut()) {
                settings.markShortcutAdded();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SettingsNavigator.openSettings(this, 13);
                }
            }
        }
    }

    public void onRateUs(View view) {
        // The dismiss listener is attached once, when the dialog is first created.
        if (rateDialog == null) {
            rateDialog = RateDialog.create(this, new RateListener());
            rateDialog.setOnDismissListener(new ClientMainDismissListener(this));
        }
        if (!rateDialog.isShowing()) {
            rateDialog.show();
            // Sends false in the float button broadcast when the rating dialog opens.
            broadcastFloatButtonShown(false);
        }
    }

    final void broadcastFloatButtonShown(boolean z) {
        // Receivers read the boolean from the tag_shown_float_button_type extra.
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        intent.putExtra("tag_shown_float_button_type", z);
        sendBroadcast(intent);
    }

    public void onHelp(View view) {
        startActivity(new Intent(this, WebViewHelpAcitivity.class));
    }

    public void onShare(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content));
        sendIntent.setType("text/plain");

        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.common_share)));
    }

    public void onSystemDispalySetting(View view) {
        startActivity(new Intent(this, DisplaySettingActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        refreshUninstallMenuItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_feedback:
                RateDialog.showFeedback(this);
                result = true;
                break;
            case R.id.action_update: {
                // Manual check: forceUpdateOnManual is set and checkTask is cancelled before
                // startCheck runs.
                UpdateChecker manualChecker = UpdateChecker.create(ClientMainActivity.this);
                manualChecker.forceUpdateOnManual = true;
                manualChecker.checkTask.cancel();
                manualChecker.startCheck();
                result = true;
                break;
            }
            case R.id.action_uninstall:
                ActivityLauncher.uninstallApp(this);
                result = true;
                break;
            case R.id.action_about_us:
                startActivity(new Intent(ClientMainActivity.this, AboutUsActivity.class));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void refreshUninstallMenuItem() {
        // Both the menu and the item are null-checked because this runs from onResume, possibly
        // before the menu is inflated.
        if (toolbar.getMenu() != null) {
            MenuItem item = toolbar.getMenu().findItem(R.id.action_uninstall);
            if (item != null) {
                item.setVisible(ActivityLauncher.canUninstall());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending contacts timeout is cancelled before listeners and the receiver are dropped,
        // so the runnable does not outlive the activity.
        dismissStartingDialog();
        EventDispatcher.getInstance().unregister(22, this);
        unregisterReceiver(receiver);
        receiver = null;
        updateChecker.release();
    }

    @Override
    public void onBackPressed() {
        // A visible description overlay takes the first back press and is hidden; only the next
        // back press leaves the screen.
        if (shortcutDesView != null && shortcutDesView.getVisibility() == View.VISIBLE) {
            shortcutDesView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    class RateListener implements RateDialog.RateDialogListener {
        @Override
        public final void onRate() {
            // Runs the flag loader with false and a DefaultSubscriber, which ignores the result.
            presenter.execute(new DefaultSubscriber(), false);
        }
    }
}
