/*
 * Runs the advanced settings screen: each LinearItemView row is tagged with its PanelSetting,
 * registered with a SettingPresenter through bindItem, and routed on click to the presenter's
 * reset. The activity also serves as the presenter's ViewHost. release swaps the main scroll list
 * for a screenshot sub-page inflated lazily from a ViewStub, resume opens
 * NotifyWidgetSettingActivity, and applyMode builds a single-choice dialog for the screenshot
 * mode, delay, save folder or lock-screen type. Only one option dialog exists at a time:
 * optionDialog is set while it is open and cleared in onDismiss. onBackPressed leaves the sub-page
 * for the list before it leaves the activity.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.common.view.common.CustomRadioGroup;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.common.view.common.RadioGroupFactory;
import com.calbevex.easytouch.module.main.setting.SettingPresenter;
import com.calbevex.easytouch.module.main.ui.MainViewContract;
import com.calbevex.easytouch.module.notifyWidget.view.NotifyWidgetSettingActivity;

public class AdvanceSettingActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        LinearItemView.LinearItemClickListener, MainViewContract.ViewHost {
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.lay_notification)
    LinearItemView notificationSettingView;
    @BindView(R.id.rl_search_view_show)
    LinearItemView searchViewShowSwitcher;
    @BindView(R.id.rl_smart_displacement)
    LinearItemView smartDisplacementSwitcher;
    @BindView(R.id.rl_show_when_screen_off)
    LinearItemView showWhenScreenOffSwitcher;
    @BindView(R.id.rl_smart_hide)
    LinearItemView smartHideSwitcher;
    @BindView(R.id.rl_optional_position)
    LinearItemView optionalPositionSwitcher;
    @BindView(R.id.lay_vibrate_setting)
    LinearItemView vibrateSettingSwitcher;
    @BindView(R.id.lay_anim_setting)
    LinearItemView animSettingSwitcher;
    @BindView(R.id.lay_fullscreen_hide)
    LinearItemView fullscreenHideSwitcher;
    @BindView(R.id.lay_screenshot_setting)
    LinearItemView screenshotSettingView;


    @BindView(R.id.lay_lockscreen_setting)
    LinearItemView lockscreenSettingView;

    /**
     * Created in onCreate right after binding; its refresh runs only after every main-list row has
     * been passed to bindItem.
     */
    MainViewContract.ItemActions presenter;

    /**
     * Non-null exactly while an option dialog exists; applyMode does nothing while it is set.
     */
    private CustomAlertDialog optionDialog;
    /**
     * Index of the option checked when the dialog opens, recomputed by each applyMode call that
     * builds a dialog; it must lie within that dialog's options array.
     */
    int selectedIndex;

	/**
	 * Stays null until release first inflates the screenshot page; onBackPressed relies on null to
	 * tell that the page was never shown.
	 */
	ViewGroup screenshotLayout;

	@Override
	protected final int getLayoutResId() {
		return R.layout.advance_setting_activity_layout;
	}

	@Override
	protected final String getToolbarTitle() {
		return getString(R.string.setting_system_advanced);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        presenter = new SettingPresenter(this);

        // Each row gets three steps: this class as click listener, its PanelSetting as view tag
        // (read back in onItemClick), and registration with the presenter under the same
        // PanelSetting.
        notificationSettingView.setOnLiearItemClickListener(this);
        notificationSettingView.setTag(PanelSetting.NOTIFICATION);
        presenter.bindItem(PanelSetting.NOTIFICATION, notificationSettingView);
        searchViewShowSwitcher.setOnLiearItemClickListener(this);
        searchViewShowSwitcher.setTag(PanelSetting.SEARCH_VIEW_SHOW);
        presenter.bindItem(PanelSetting.SEARCH_VIEW_SHOW, searchViewShowSwitcher);
        smartDisplacementSwitcher.setOnLiearItemClickListener(this);
        smartDisplacementSwitcher.setTag(PanelSetting.SMART_DISPLACEMENT);
        presenter.bindItem(PanelSetting.SMART_DISPLACEMENT, smartDisplacementSwitcher);
        showWhenScreenOffSwitcher.setOnLiearItemClickListener(this);
        showWhenScreenOffSwitcher.setTag(PanelSetting.SHOW_WHEN_SCREEN_OFF);
        presenter.bindItem(PanelSetting.SHOW_WHEN_SCREEN_OFF, showWhenScreenOffSwitcher);
        smartHideSwitcher.setOnLiearItemClickListener(this);
        smartHideSwitcher.setTag(PanelSetting.SMART_HIDE);
        presenter.bindItem(PanelSetting.SMART_HIDE, smartHideSwitcher);
        optionalPositionSwitcher.setOnLiearItemClickListener(this);
        optionalPositionSwitcher.setTag(PanelSetting.OPTIONAL_POSITION);
        presenter.bindItem(PanelSetting.OPTIONAL_POSITION, optionalPositionSwitcher);
        vibrateSettingSwitcher.setOnLiearItemClickListener(this);
        vibrateSettingSwitcher.setTag(PanelSetting.VIBRATE_SETTING);
        presenter.bindItem(PanelSetting.VIBRATE_SETTING, vibrateSettingSwitcher);
        animSettingSwitcher.setOnLiearItemClickListener(this);
        animSettingSwitcher.setTag(PanelSetting.ANIM_SETTING);
        presenter.bindItem(PanelSetting.ANIM_SETTING, animSettingSwitcher);
        fullscreenHideSwitcher.setOnLiearItemClickListener(this);
        fullscreenHideSwitcher.setTag(PanelSetting.FULLSCREEN_HIDE);
        presenter.bindItem(PanelSetting.FULLSCREEN_HIDE, fullscreenHideSwitcher);
        screenshotSettingView.setOnLiearItemClickListener(this);
        screenshotSettingView.setTag(PanelSetting.SCRRENSHOT_SETTING);
        presenter.bindItem(PanelSetting.SCRRENSHOT_SETTING, screenshotSettingView);
        lockscreenSettingView.setOnLiearItemClickListener(this);
        lockscreenSettingView.setTag(PanelSetting.LOCKSCREEN_SETTING);
        presenter.bindItem(PanelSetting.LOCKSCREEN_SETTING, lockscreenSettingView);

        // Runs once all main-list rows are bound; the four screenshot sub-page rows are bound
        // later in release, so they are not yet registered at this point.
        presenter.refresh();
	}

    @Override
    public final Context getContext() {
        // The activity itself is the Context the presenter receives through ViewHost.
        return this;
    }

    // Shows the screenshot settings page, inflating it on first use.
	@Override
	public final void release() {
    	// A ViewStub can be inflated only once, because it replaces itself in the hierarchy and
    	// findViewById for the stub id then returns null, so the inflated layout is kept and this
    	// block runs on the first call only.
    	if (screenshotLayout == null) {
    		ViewStub vs = (ViewStub) findViewById(R.id.screenshot_stub);
    		screenshotLayout = (ViewGroup) vs.inflate();

    		LinearItemView silence = (LinearItemView) screenshotLayout.findViewById(R.id.screenshot_silence);
    		silence.setOnLiearItemClickListener(this);
            silence.setTag(PanelSetting.SCREENSHOT_SILENCE);
            // The sub-page rows use the same listener, tag and bindItem wiring as the main list,
            // so their clicks also reach presenter.reset through onItemClick.
            presenter.bindItem(PanelSetting.SCREENSHOT_SILENCE, silence);

    		LinearItemView mode = (LinearItemView) screenshotLayout.findViewById(R.id.screenshot_mode);
    		mode.setOnLiearItemClickListener(this);
            mode.setTag(PanelSetting.SCREENSHOT_MODE);
            presenter.bindItem(PanelSetting.SCREENSHOT_MODE, mode);


            LinearItemView saveDir = (LinearItemView) screenshotLayout.findViewById(R.id.screenshot_save_dir);
            saveDir.setOnLiearItemClickListener(this);
            saveDir.setTag(PanelSetting.SCREENSHOT_SAVE_DIR);
            presenter.bindItem(PanelSetting.SCREENSHOT_SAVE_DIR, saveDir);


    		LinearItemView delay = (LinearItemView) screenshotLayout.findViewById(R.id.screenshot_delay);
    		delay.setOnLiearItemClickListener(this);
            delay.setTag(PanelSetting.SCREENSHOT_DELAY);
            presenter.bindItem(PanelSetting.SCREENSHOT_DELAY, delay);

    	}

        // The page is swapped in place rather than opened as a new activity, which is why
        // onBackPressed has to undo this swap and restore the title.
        scrollView.setVisibility(View.GONE);
    	screenshotLayout.setVisibility(View.VISIBLE);

    	toolbar.setTitle(R.string.advance_screenshot);
    }

    @Override
    public final void resume() {
       startActivity(new Intent(this, NotifyWidgetSettingActivity.class));
    }

    @Override
    public final void applyMode(PanelSetting setting) {
        // A second request while a dialog is open is dropped instead of stacking another dialog.
        if (optionDialog == null) {
            // Callers must pass one of the four settings handled below, since options is read as
            // an array once the branches end.
            CharSequence[] options = null;

            if (setting == PanelSetting.SCREENSHOT_MODE) {
                ForegroundColorSpan titleForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_black_text));
                ForegroundColorSpan messageForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_grey_text));
                AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(16));
                AbsoluteSizeSpan messageSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(12));

                options = new CharSequence[3];
                // Builds three entries for indices 0 to 2; the index is also the value that
                // formatValue turns into the option's name.
                for (int i = 0; i <= 2; i ++) {
                    String optionName = presenter.formatValue(PanelSetting.SCREENSHOT_MODE, i);

                    String optionValue;
                    // Index 0 on API 21 or later shows the bare name; every other entry gets a
                    // second line with the need_root text. Example: with a name of 8 characters
                    // plus that note, the title spans cover [0, 8) and the grey 12dp spans cover
                    // [8, end), newline included.
                    if (i == 0 && Build.VERSION.SDK_INT >= 21) {
                        optionValue = optionName;
                    } else {
                        optionValue = new StringBuilder(optionName).append("\n").append(getString(R.string.need_root)).toString();
                    }

                    SpannableStringBuilder spanStr = new SpannableStringBuilder(optionValue);

                    spanStr.setSpan(titleForegroundColorSpan, 0, optionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(titleSizeSpan, 0, optionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // This is the inverse of the condition above, so message spans are set only
                    // when optionValue is longer than optionName.
                    if (i != 0 || Build.VERSION.SDK_INT < 21) {
                        spanStr.setSpan(messageForegroundColorSpan, optionName.length(), optionValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStr.setSpan(messageSizeSpan, optionName.length(), optionValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    options[i] = spanStr;
                }

                // The stored mode value is used directly as the option index, so it must be 0, 1
                // or 2.
                selectedIndex = (int)presenter.getValue(setting);

            } else if (setting == PanelSetting.SCREENSHOT_DELAY) {
                options = new String[PanelConfig.DELAY_STEPS.length];

                int i = 0;
                // Falls back to the first step when the stored delay matches none of DELAY_STEPS.
                // Example: if the steps were 0, 3 and 5, a stored 5 leaves selectedIndex at 2 and
                // a stored 4 leaves it at 0; if a value appeared twice, the last match would win.
                selectedIndex = 0;
                int selectedDelay = (int) presenter.getValue(setting);
                for (int delay : PanelConfig.DELAY_STEPS) {
                    if (delay == selectedDelay) {
                        selectedIndex = i;
                    }
                    // Entries are plain strings in array order, each formatted from the delay
                    // value itself rather than from its index.
                    options[i ++] = presenter.formatValue(PanelSetting.SCREENSHOT_DELAY, delay);
                }

            } else if (setting == PanelSetting.SCREENSHOT_SAVE_DIR) {
                options = buildSaveDirOptions();

                // The stored value indexes the three save-folder entries, so it must be 0, 1 or 2.
                selectedIndex = (int)presenter.getValue(setting);

            } else if (setting == PanelSetting.LOCKSCREEN_SETTING) {
                // Uses the same two-line layout as the screenshot modes, a common_black_text 16dp
                // title and a common_grey_text 12dp description, but for two entries built from
                // fixed string resources.
                ForegroundColorSpan titleForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_black_text));
                ForegroundColorSpan messageForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_grey_text));
                AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(16));
                AbsoluteSizeSpan messageSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(12));


                String normalDesc0 = getString(R.string.lockscreen_mode_normal_title);
                String normalDesc1 = getString(R.string.lockscreen_mode_normal_desc);
                String normalDesc = new StringBuilder(normalDesc0).append("\n").append(normalDesc1).toString();
                SpannableStringBuilder normalSpanStr = new SpannableStringBuilder(normalDesc);
                normalSpanStr.setSpan(titleForegroundColorSpan, 0, normalDesc0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                normalSpanStr.setSpan(titleSizeSpan, 0, normalDesc0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                normalSpanStr.setSpan(messageForegroundColorSpan, normalDesc0.length(), normalDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                normalSpanStr.setSpan(messageSizeSpan, normalDesc0.length(), normalDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                String rootDesc0 = getString(R.string.lockscreen_mode_root_title);
                String rootDesc1 = getString(R.string.lockscreen_mode_root_desc);
                String rootDesc = new StringBuilder(rootDesc0).append("\n").append(rootDesc1).toString();
                SpannableStringBuilder rootSpanStr = new SpannableStringBuilder(rootDesc);
                rootSpanStr.setSpan(titleForegroundColorSpan, 0, rootDesc0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rootSpanStr.setSpan(titleSizeSpan, 0, rootDesc0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rootSpanStr.setSpan(messageForegroundColorSpan, rootDesc0.length(), rootDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rootSpanStr.setSpan(messageSizeSpan, rootDesc0.length(), rootDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                options = new CharSequence[] {
                    normalSpanStr,
                    rootSpanStr
                };

                // The stored lock-screen value indexes the two entries, so it must be 0 or 1.
                selectedIndex = (int)presenter.getValue(setting);
            }

            // selectedIndex must be within options here, or this lookup throws
            // ArrayIndexOutOfBoundsException.
            CustomRadioGroup radioGroupLayout = RadioGroupFactory.createRadioGroup(this, options, options[selectedIndex], new AdvanceSettingRadioListener(this));
            // The title starts as the save-dir or mode title, then the delay and lock-screen
            // checks may override it. Example: LOCKSCREEN_SETTING gets the mode title first,
            // passes the delay check unchanged, and ends as advance_lockscreen_type;
            // SCREENSHOT_MODE keeps the mode title.
            int titleId = setting == PanelSetting.SCREENSHOT_SAVE_DIR ? R.string.advance_screenshot_save_dir :
                            R.string.advance_screenshot_mode;
            titleId = setting == PanelSetting.SCREENSHOT_DELAY ? R.string.advance_screenshot_delay_title : titleId;
            titleId = setting == PanelSetting.LOCKSCREEN_SETTING ? R.string.advance_lockscreen_type : titleId;
            // setOnDismissListener2(this) is what clears optionDialog, so a later applyMode can
            // open a new dialog.
            optionDialog = new CustomAlertDialog.CustomAlertBuilder(this)
                    .setTitle2(titleId)
                    .setView2(radioGroupLayout)
                    .setPositiveButton(R.string.common_sure, new AdvanceSettingClickListener(this, setting))
                    .setNegativeButton(R.string.common_cancel, null)
                    .setOnDismissListener2(this)
                    .create();

            optionDialog.show();
        }
    }

    /**
     * Builds the three save-folder entries, each a title from a fixed resource and a description
     * from presenter.formatValue for the same index.
     */
    private CharSequence[] buildSaveDirOptions() {
        ForegroundColorSpan titleForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_black_text));
        ForegroundColorSpan messageForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_grey_text));
        AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(16));
        AbsoluteSizeSpan messageSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(12));

        CharSequence[] options = new CharSequence[3];
        for (int i = 0; i <= 2; i ++) {
            // Index 0 maps to the image title, 1 to dcim and 2 to et; index 1 is the value left
            // when neither conditional matches.
            int nameRes = i == 2 ? R.string.advance_screenshot_save_dir_et :
                            R.string.advance_screenshot_save_dir_dcim;
            nameRes = i == 0 ? R.string.advance_screenshot_save_dir_image : nameRes;
            String optionName = getString(nameRes);

            String optionDesc = presenter.formatValue(PanelSetting.SCREENSHOT_SAVE_DIR, i);
            String optionValue = new StringBuilder(optionName).append("\n").append(optionDesc).toString();

            SpannableStringBuilder spanStr = new SpannableStringBuilder(optionValue);

            spanStr.setSpan(titleForegroundColorSpan, 0, optionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(titleSizeSpan, 0, optionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanStr.setSpan(messageForegroundColorSpan, optionName.length(), optionValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(messageSizeSpan, optionName.length(), optionValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            options[i] = spanStr;
        }
        return options;
    }

	@Override
	public final void onItemClick(LinearItemView itemView) {
        // The tag set in onCreate or release carries the PanelSetting; a row without one is
        // ignored.
        PanelSetting setting = (PanelSetting) itemView.getTag();
        if (setting != null) {
            presenter.reset(setting);
        }
	}

	@Override
	public void onBackPressed() {
		// While the screenshot page is visible, back returns to the main list and restores the
		// toolbar title instead of closing the activity; the next back press then goes to the
		// default handling.
		if (screenshotLayout != null && screenshotLayout.getVisibility() == View.VISIBLE) {
			scrollView.setVisibility(View.VISIBLE);
		    screenshotLayout.setVisibility(View.GONE);

            toolbar.setTitle(getString(R.string.setting_system_advanced));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the first dismiss notification for a dialog acts; the field then stays null until
		// applyMode builds another dialog.
		if (optionDialog != null) {
			optionDialog.dismiss();
			optionDialog = null;
		}
	}
}
