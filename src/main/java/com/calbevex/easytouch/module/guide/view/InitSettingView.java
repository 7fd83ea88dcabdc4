/*
 * Shows a settings checklist with up to three rows (floating-window permission, auto-start and
 * whitelist) and animates a hint on the row the user should tap next. setupViews inflates and
 * binds the layout, hides rows not needed at the current OemCompat level and computes needsSetup.
 * After the first layout pass it sizes the icons and calls onFloatWindowStateChanged, which picks
 * one hint to run. Each hint has a show method, a reset method, a dismissed flag and a task posted
 * through TaskRunner. When the hint's animation ends or is cancelled, that task reruns the show
 * method a second later, so the hint repeats until its flag is set. Tapping a row opens that row's
 * system settings screen and dismisses its hint.
 */
package com.calbevex.easytouch.module.guide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.common.animation.LoadingDrawable;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.compat.oem.OemCompat;

public class InitSettingView extends PercentRelativeLayout implements LinearItemView.OnItemClickListener {

    /**
     * The three rows come from init_setting_layout, and onItemClick tells them apart by identity.
     */
    @BindView(R.id.float_window_view)
    LinearItemView floatWindowItemView;
    @BindView(R.id.autostart_view)
    LinearItemView autoStartItemView;
    @BindView(R.id.whitelist_view)
    LinearItemView whitelistItemView;

    @BindView(R.id.getsture_view)
    ImageView getstureView;
    //系统设置提示信息
    @BindView(R.id.setting_hint_2_desc)
    TextView systemSettingHintView;

    /**
     * While a flag is true, the matching show method only resets its row. The auto-start and
     * whitelist end listeners also stop reposting their replay. resetAllHints sets all three
     * flags.
     */
    private boolean floatWindowDismissed, autoStartDismissed, whitelistDismissed;

    /**
     * setupViews sets this from the state at construction. onFloatWindowStateChanged does not
     * update it when the permission changes later.
     */
    public boolean needsSetup;

    /**
     * Created on first use by the show methods and reused for every replay.
     */
    private ValueAnimator autoStartAnimator;
    private ValueAnimator whitelistAnimator;

    /**
     * Each drawable becomes its row's background while the hint runs, and the animator from
     * createHintAnimator drives its progress.
     */
    private LoadingDrawable floatWindowDrawable, autoStartDrawable, whitelistDrawable;

    /**
     * Gesture-hint sequence for the floating-window row, built on the first call to
     * showGestureHint.
     */
    private AnimatorSet settingAnimator;

    public InitSettingView(Context context) {
        super(context);
        setupViews(context);
    }

    public InitSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    /**
     * Binding must happen right after inflating, because every later step uses the bound rows.
     */
    private void setupViews(Context context) {
        // initViews
        LayoutInflater.from(context).inflate(R.layout.init_setting_layout, this);
        ButterKnife.bind(this, this);
        // Read once and used twice: for the switch's initial state and for the hint that starts
        // after layout.
        final boolean hasFloatWindowPermission = PermissionHelper.hasPermissions(getContext(), "SYSTEM_ALERT_WINDOW");
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Row height is known only after layout, so the icons are sized here. For example,
                // a 100 px row gives (int) 92.39 = 92 px icons. The listener then removes itself
                // so this runs once.
                int iconSize = (int) (floatWindowItemView.getHeight() * 0.92391306F);
                floatWindowItemView.setIconHeight(iconSize);
                floatWindowItemView.setIconWidth(iconSize);
                autoStartItemView.setIconHeight(iconSize);
                autoStartItemView.setIconWidth(iconSize);
                whitelistItemView.setIconHeight(iconSize);
                whitelistItemView.setIconWidth(iconSize);
                ViewUtil.removeOnGlobalLayoutListener(InitSettingView.this, this);
                // The first hint starts only if the view is visible at that moment. Otherwise it
                // waits for a later onFloatWindowStateChanged call.
                if (getVisibility() == View.VISIBLE) {
                    onFloatWindowStateChanged(hasFloatWindowPermission);
                }
            }
        });

        // 设置自定义的View（这里是开关) 。
        floatWindowItemView.setCustomViewValue(hasFloatWindowPermission);

        autoStartItemView.setOnLiearItemClickListener(this);
        floatWindowItemView.setOnLiearItemClickListener(this);
        whitelistItemView.setOnLiearItemClickListener(this);

        // A row is shown only when the current OemCompat level requires it. The hint text and
        // divider appear if at least one of the two rows is shown.
        boolean isAutoStartRequired = isAutoStartRequired();
        boolean isWhitelistRequired = isWhitelistRequired();
        boolean hasSystemSettings = isAutoStartRequired | isWhitelistRequired;
        // 如果是指定机型，显示该选项
        autoStartItemView.setVisibility(isAutoStartRequired ? View.VISIBLE : View.GONE);
        whitelistItemView.setVisibility(isWhitelistRequired ? View.VISIBLE : View.GONE);
        //如果没有自启动等权限，隐藏 “需要您在系统设置中开启自启动等权限” 提示信息
        if (hasSystemSettings) {
            systemSettingHintView.setText(Html.fromHtml(context.getString(R.string.init_setting_system_hint_desc)));
            systemSettingHintView.setVisibility(View.VISIBLE);
            findViewById(R.id.setting_hint_2).setVisibility(View.VISIBLE);
            findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        }

        // update settings flags
        needsSetup = hasSystemSettings | !hasFloatWindowPermission;

        // Each task reruns its show method. Posting it with a one-second delay after an animation
        // turns that hint into a loop that stops only when its row is dismissed.
        floatWindowHideTask = InitSettingView.this::showGestureHint;
        autoStartHideTask = InitSettingView.this::showAutoStartHint;
        whitelistHideTask = InitSettingView.this::showWhitelistHint;
    }

    /**
     * Keeps at most one hint running. Without the permission, only the floating-window hint runs,
     * and the other two are reset and dismissed. With the permission, the floating-window hint is
     * dismissed and the auto-start hint starts if that row is required and not yet tapped;
     * otherwise the whitelist hint starts under the same test. Example: permission granted,
     * auto-start already tapped, whitelist required, so the whitelist hint starts.
     */
    public final void onFloatWindowStateChanged(boolean hasFloatWindowPermission) {
        floatWindowItemView.setCustomViewValue(hasFloatWindowPermission);
        if (!hasFloatWindowPermission) {
            floatWindowDismissed = false;
            showGestureHint();

            resetAutoStartHint();
            autoStartDismissed = true;

            resetWhitelistHint();
            whitelistDismissed = true;
        } else {
            resetFloatWindowHint();
            floatWindowDismissed = true;

            // The whitelist hint is considered only when the auto-start branch is not taken, so
            // the two never run together.
            if (!autoStartClicked && isAutoStartRequired()) {
                autoStartDismissed = false;
                showAutoStartHint();
            } else if (!whitelistClicked && isWhitelistRequired()) {
                whitelistDismissed = false;
                showWhitelistHint();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetAllHints();
    }

    private void resetFloatWindowHint() {
        // Cancels the pending replay first, then any running sequence, then restores the default
        // ripple background and hides the gesture image.
        TaskRunner.cancel(0, floatWindowHideTask);
        if (settingAnimator != null && settingAnimator.isRunning()) {
            settingAnimator.cancel();
        }
        ViewUtil.setBackground(floatWindowItemView, ContextCompat.getDrawable(getContext(), R.drawable.ripple_colorbg_rectangle));
        getstureView.setVisibility(GONE);
    }

    /**
     * Resets first so every replay starts clean. The sequence is: fade in 600 ms, slide up from
     * 100 px in 400 ms, row sweep after a 200 ms delay for 600 ms, fade out 400 ms. That is 2200
     * ms, plus the one-second wait, so the hint replays about every 3.2 s until
     * floatWindowDismissed is set.
     */
    final void showGestureHint() {
        resetFloatWindowHint();

        if (!floatWindowDismissed) {
            if (settingAnimator == null) {
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(getstureView, ALPHA, 0, 1).setDuration(600);
                ObjectAnimator move = ObjectAnimator.ofFloat(getstureView, TRANSLATION_Y, 100, 0).setDuration(400);
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(getstureView, ALPHA, 1, 0).setDuration(400);
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleHide();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        scheduleHide();
                    }

                    private void scheduleHide() {
                        // This listener posts the replay without checking the flag; the dismissed
                        // check at the top of showGestureHint stops the loop instead.
                        TaskRunner.postDelayed(0, floatWindowHideTask, 1000);
                    }
                });
                settingAnimator = new AnimatorSet();
                floatWindowDrawable = new LoadingDrawable();
                settingAnimator.playSequentially(fadeIn, move, createHintAnimator(floatWindowDrawable), fadeOut);
            }
            getstureView.setVisibility(VISIBLE);
            // Puts the image back at its lower starting offset, since the previous run left it at
            // 0.
            getstureView.setTranslationY(100);
            ViewUtil.setBackground(floatWindowItemView, floatWindowDrawable);
            settingAnimator.start();
        }
    }

    private Runnable floatWindowHideTask;

    /**
     * The auto-start cycle is a 200 ms delay plus a 600 ms sweep, then a one-second wait, about
     * 1.8 s per replay.
     */
    final void showAutoStartHint() {
        resetAutoStartHint();
        if (!autoStartDismissed) {
            if (autoStartAnimator == null) {
                autoStartDrawable = new LoadingDrawable();
                autoStartAnimator = createHintAnimator(autoStartDrawable);
                autoStartAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleHide();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        scheduleHide();
                    }

                    private void scheduleHide() {
                        // Checking the flag here means that once the row is dismissed, even a
                        // cancel from resetAutoStartHint does not post another replay.
                        if (!autoStartDismissed) {
                            TaskRunner.postDelayed(0, autoStartHideTask, 1000);
                        }
                    }
                });
            }
            ViewUtil.setBackground(autoStartItemView, autoStartDrawable);
            autoStartAnimator.start();
        }
    }

    private Runnable autoStartHideTask;

    private void resetAutoStartHint() {
        TaskRunner.cancel(0, autoStartHideTask);

        if (autoStartAnimator != null && autoStartAnimator.isRunning()) {
            autoStartAnimator.cancel();
        }
        ViewUtil.setBackground(autoStartItemView, ContextCompat.getDrawable(getContext(), R.drawable.ripple_colorbg_rectangle));
    }

    /**
     * Same cycle and stop rule as the auto-start hint, applied to the whitelist row.
     */
    final void showWhitelistHint() {
        resetWhitelistHint();
        if (!whitelistDismissed) {
            if (whitelistAnimator == null) {
                whitelistDrawable = new LoadingDrawable();
                whitelistAnimator = createHintAnimator(whitelistDrawable);
                whitelistAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleHide();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        scheduleHide();
                    }

                    private void scheduleHide() {
                        if (!whitelistDismissed) {
                            TaskRunner.postDelayed(0, whitelistHideTask, 1000);
                        }
                    }
                });
            }
            ViewUtil.setBackground(whitelistItemView, whitelistDrawable);
            whitelistAnimator.start();
        }
    }

    private Runnable whitelistHideTask;

    private void resetWhitelistHint() {
        TaskRunner.cancel(0, whitelistHideTask);

        if (whitelistAnimator != null && whitelistAnimator.isRunning()) {
            whitelistAnimator.cancel();
        }
        ViewUtil.setBackground(whitelistItemView, ContextCompat.getDrawable(getContext(), R.drawable.ripple_colorbg_rectangle));
    }

    /**
     * Returns an animator that moves the drawable's progress from 0 to 1 over 600 ms, after a 200
     * ms delay, with ease-in-out. It invalidates the drawable on each frame so the row background
     * redraws. Each hint keeps its own animator and drawable pair.
     */
    private static ValueAnimator createHintAnimator(final LoadingDrawable drawable) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
            drawable.progress = (Float) animation.getAnimatedValue();
            drawable.invalidateSelf();
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(600);
        animator.setStartDelay(200);
        return animator;
    }

    /**
     * Set on the first tap of each row. From then on, onFloatWindowStateChanged skips that row
     * when choosing which hint to show.
     */
    private boolean autoStartClicked, whitelistClicked;

    /**
     * When the floating-window switch is already on, the tap only shows a toast. Otherwise it
     * opens that settings screen and dismisses the hint. The other two rows open their own
     * screens, stop their hint and record the tap.
     */
    @Override
    public final void onItemClick(LinearItemView view) {
        if (view == floatWindowItemView) {
            SwitchCompat switchCompat = (SwitchCompat) view.getCustomView();
            if (switchCompat.isChecked()) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.welcome_guide_init_setting_tip));
            } else {
                SettingsNavigator.openSettings(getContext(), 14);
                resetFloatWindowHint();
                floatWindowDismissed = true;
            }
        } else if (view == autoStartItemView) {
            SettingsNavigator.openSettings(getContext(), 5);
            resetAutoStartHint();
            autoStartDismissed = true;
            ViewUtil.setBackground(autoStartItemView, ContextCompat.getDrawable(getContext(), R.drawable.ripple_colorbg_rectangle));
            autoStartClicked = true;
        } else if (view == whitelistItemView) {
            SettingsNavigator.openSettings(getContext(), 4);
            resetWhitelistHint();
            whitelistDismissed = true;
            ViewUtil.setBackground(whitelistItemView, ContextCompat.getDrawable(getContext(), R.drawable.ripple_colorbg_rectangle));
            whitelistClicked = true;
        }
    }

    /**
     * Called from onDetachedFromWindow. Afterwards no show method does anything until
     * onFloatWindowStateChanged clears a flag again.
     */
    public final void resetAllHints() {
        resetFloatWindowHint();
        floatWindowDismissed = true;

        resetAutoStartHint();
        autoStartDismissed = true;

        resetWhitelistHint();
        whitelistDismissed = true;
    }

    /**
     * True only for the listed OemCompat levels. Each of them also appears in isAutoStartRequired,
     * so the whitelist row never shows without the auto-start row.
     */
    private static boolean isWhitelistRequired() {
        int oemLevel = OemCompat.getLevel();
        return oemLevel == 120 || oemLevel == 130 || oemLevel == 131
                || oemLevel == 116 || oemLevel == 330 || oemLevel == 340
                || oemLevel == 350 || oemLevel == 501 || oemLevel == 502;
    }

    /**
     * True for the listed levels, which include every whitelist level plus 400 and 200 to 204.
     */
    private static boolean isAutoStartRequired() {
        int oemLevel = OemCompat.getLevel();
        return oemLevel == 400 || oemLevel == 120 || oemLevel == 130
                || oemLevel == 131 || oemLevel == 116
                || oemLevel == 200 || oemLevel == 201
                || oemLevel == 202 || oemLevel == 203 || oemLevel == 204 || oemLevel == 330
                || oemLevel == 340 || oemLevel == 350 || oemLevel == 501 || oemLevel == 502;
    }
}
