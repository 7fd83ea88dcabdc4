/*
 * Provides a floating panel that previews and sets screen brightness, toggles automatic brightness
 * and picks a screen-off timeout from seven doubling steps. The constructor inflates and binds the
 * layout, configures both seek bars, loads the current system values through refreshSettings, and
 * only then registers listeners. While the brightness bar is dragged, onProgressChanged changes
 * only this window's brightness; onProgressChangedFinish then writes the system brightness or
 * timeout. Switch toggles, drag starts and progress changes dispatch event 16 through
 * EventDispatcher.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.view.common.BubbleSeekBar;
import com.calbevex.easytouch.module.common.view.common.SeekBarConfig;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

public class ScreenBrightSettingView extends BasePanelView implements CompoundButton.OnCheckedChangeListener,
	BubbleSeekBar.OnProgressChangedListener {

  @BindView(R.id.screen_lightness_icon)
  ImageView screenLightIconImg;
  @BindView(R.id.auto_screen_lightness_switch)
  SwitchCompat screenLightSwitch;
  @BindView(R.id.screen_lightness_desc)
  TextView screenLightTx;
  @BindView(R.id.screen_lightness_seekbar)
  BubbleSeekBar screenLightSeekBar;

  @BindView(R.id.screen_timeout_icon)
  ImageView screenTimeoutImg;
  @BindView(R.id.screen_timeout_length)
  TextView screenTimeoutTx;
  @BindView(R.id.screen_timeout_seekbar)
  BubbleSeekBar screenTimeoutSeekBar;
  @BindView(R.id.back_img)
  ImageView backImg;

  public ScreenBrightSettingView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater.from(this.context).inflate(R.layout.screen_lightness_layout, this);
    ButterKnife.bind(this, this);

    SeekBarConfig config;

    // The brightness bar runs 0–100 and is scaled to and from the system's 0–255 range elsewhere
    // in this class.
    config = screenLightSeekBar.getConfigBuilder().edit();
    config.max = 100;
    config.rtl = true;
    config.applyTo();

    // The timeout bar has seven positions, 0–6. Position n means (1 << n) * 15000 ms, matching the
    // label at the same index below; for example, index 4 gives 16 * 15000 = 240000 ms, shown as 4
    // minutes.
    config = screenTimeoutSeekBar.getConfigBuilder().edit();
    config.max = 6;
    config.sectionCount = 6;
    config.rtl = true;

    String seconds = this.context.getString(R.string.common_second);
    String mins = this.context.getString(R.string.common_minutes);

    SparseArray sparseArray = new SparseArray<String>(7);
    sparseArray.put(0, "15" + seconds);
    sparseArray.put(1, "30" + seconds);
    sparseArray.put(2, "1" + mins);
    sparseArray.put(3, "2" + mins);
    sparseArray.put(4, "4" + mins);
    sparseArray.put(5, "8" + mins);
    sparseArray.put(6, "16" + mins);
    config.sectionTexts = sparseArray;

    // Compact labels for the same seven positions, kept under the same indices as the localized
    // labels.
    SparseArray sparseArray1 = new SparseArray<String>(7);
    sparseArray1.put(0, "15s");
    sparseArray1.put(1, "30s");
    sparseArray1.put(2, "1m");
    sparseArray1.put(3, "2m");
    sparseArray1.put(4, "4m");
    sparseArray1.put(5, "8m");
    sparseArray1.put(6, "16m");
    config.sectionTextsAlt = sparseArray1;

    // Starts at the 1-minute position; refreshSettings overwrites it right after with the real
    // system timeout.
    config.progress = 2;

    config.showSectionText = true;
    config.applyTo();

    // Reading system values before the switch listener exists keeps setChecked here from running
    // onCheckedChanged, which would write the auto-brightness setting back and dispatch an event.
    this.refreshSettings();
    this.backImg.setOnClickListener(new ScreenBrightClickListener(this));
    this.screenLightSwitch.setOnCheckedChangeListener(this);
    this.screenTimeoutSeekBar.setOnProgressChangedListener(this);
    this.screenLightSeekBar.setOnProgressChangedListener(this);
    this.setClickable(true);
    this.setOnTouchListener(ScreenBrightTouchListener.INSTANCE);
  }

  static final boolean alwaysTrue() {
    return true;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.context.getPackageName();

    // Themed icons load into the back, brightness and timeout image views. The text colour is
    // requested under "color_icon_text", with the app's own colour as the fallback.
    ThemeRequest resource = ThemeLoader2.getInstance(this.context)
	    .forResource(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.iconName);
    resource.autoSize = true;
    resource.into(this.backImg);

    ThemeRequest resource1 = ThemeLoader2.getInstance(this.context)
	    .forResource(ActionHelper.ActionType.ACTION_OPEN_SCREEN_BRIGHTNESS_SETTING.iconName);
    resource1.autoSize = true;
    resource1.into(this.screenLightIconImg);

    resource1 = ThemeLoader2.getInstance(this.context).forResource("ic_screen_timeout");
    resource1.autoSize = true;
    resource1.into(this.screenTimeoutImg);

    ThemeLoader2.getInstance(this.context)
	    .getValue("color_icon_text", new ScreenBrightTextColorListener(this),
		Integer.valueOf(ContextCompat.getColor(this.context, R.color.color_show_text)));
  }

  public final void refreshSettings() {
    boolean auto = SystemUtils.isAutoBrightnessEnabled(this.context);
    this.updateScreenLightTheme(auto);
    this.screenLightSeekBar.setEnabled(!auto);
    this.setScreenLightText(auto);

    // Maps system brightness 0–255 to the bar's 0–100 with integer division, e.g. 128 * 100 / 255
    // = 50. Differences under 5 are ignored, so rounding from the earlier write does not move the
    // bar. For example, progress 33 is stored as 84, which reads back as 32.
    int i = SystemUtils.getScreenBrightness(this.context) * 100 / 255;
    if (Math.abs(this.screenLightSeekBar.getProgress() - i) >= 5) {
      this.screenLightSeekBar.setProgress(i);
    }

    // Timeout steps are 15s * 2^n; recover n as the seek bar position
    i = SystemUtils.getScreenOffTimeout(this.context) / 15000 - 1;
    // Counts the bits left in i. For example, 60000 ms gives 4 - 1 = 3, which shifts 3 → 1 → 0, so
    // nv = 2. A value of 45000 also lands on 2, while any timeout of 15000 ms or less gives 0.
    int nv = 0;
    while (i > 0) {
      ++nv;
      i >>= 1;
    }

    // Caps long timeouts at the last step; for example, 1800000 ms gives 119, which is 7 bits and
    // is capped to 6.
    this.screenTimeoutSeekBar.setProgress(Math.min(nv, 6));
  }

  /**
   * Checks the switch and tints its thumb and track from theme keys, with app colours as
   * fallbacks. The activated pair is used in auto mode and the normal pair otherwise.
   */
  private void updateScreenLightTheme(boolean z) {
    this.screenLightSwitch.setChecked(z);
    if (z) {
      ThemeLoader2.getInstance(this.context).getValue("controlactivatedhalf",
	  new ScreenBrightSwitchTrackTint(this),
	  ContextCompat.getColor(this.context, R.color.screen_bright_control_activated_half));
      ThemeLoader2.getInstance(this.context).getValue("primary",
	  new ScreenBrightSwitchThumbTint(this),
	  ContextCompat.getColor(this.context, R.color.common_primary));
    } else {
      ThemeLoader2.getInstance(this.context).getValue("switchtumbnormal",
	  new ScreenBrightSwitchThumbTintAlt(this),
	  ContextCompat.getColor(this.context, R.color.screen_bright_switch_thumb_normal));
      ThemeLoader2.getInstance(this.context).getValue("controlnormalhalf",
	  new ScreenBrightSwitchTrackTintAlt(this),
	  ContextCompat.getColor(this.context, R.color.screen_bright_control_normal_half));
    }

  }

  /**
   * Changes only this panel window's brightness, not the system setting. Example: progress 40
   * gives 0.4 in every language. The value -1 leaves brightness to the
   * system while auto mode is on.
   */
  private void applyScreenBrightness(int progress) {
    float progresspercent = (float) progress * 1.0F / 100.0F;
    // The brightness override lives on the layout params of this panel's window view, so it is
    // edited there and pushed back with updateViewLayout.
    WindowManager.LayoutParams wm_layoutparams = (WindowManager.LayoutParams) this.windowView.getLayoutParams();
    if (!SystemUtils.isAutoBrightnessEnabled(this.context)) {
      wm_layoutparams.screenBrightness = progresspercent;
    } else {
      wm_layoutparams.screenBrightness = -1.0F;
    }

    // The keep-screen-on flag is OR-ed in on every call, and this class never clears it.
    wm_layoutparams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    this.windowManager.updateViewLayout(this.windowView, wm_layoutparams);
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(true), Boolean.valueOf(true));
    // The order of steps keeps the bar disabled whenever auto mode is on, the same rule
    // refreshSettings applies.
    this.screenLightSeekBar.setEnabled(!isChecked);
    // updateScreenLightTheme calls setChecked with the same value, and a CompoundButton only
    // notifies when its state changes, so this does not recurse.
    this.updateScreenLightTheme(isChecked);
    SystemUtils.setAutoBrightness(this.context, isChecked);
    this.setScreenLightText(isChecked);
  }

  private void setScreenLightText(boolean z) {
    if (z) {
      this.screenLightTx.setText(R.string.screen_bright_auto_adjust_brightness);
    } else {
      this.screenLightTx.setText(R.string.screen_bright_brightness);
    }

  }

  @Override
  public final void onProgressChanged(BubbleSeekBar bubbleseekbar, int i, float f) {
    EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(true), Boolean.valueOf(true));
    StringBuilder stringbuilder = new StringBuilder(" progress=");
    stringbuilder.append(i).append(" progressFloat=").append(f);
    // Only the brightness bar gets a live preview while dragging; timeout changes take effect on
    // release.
    if (bubbleseekbar.getId() == R.id.screen_lightness_seekbar) {
      applyScreenBrightness(i);
    }

  }

  @Override
  public final void onStartTracking(int i, float f) {
    StringBuilder stringbuilder = new StringBuilder(" progress=");
    stringbuilder.append(i).append(" progressFloat=").append(f);
    EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(true), Boolean.valueOf(true));
  }

  @Override
  public final void onProgressChangedFinish(BubbleSeekBar bubbleseekbar, int i, float f) {
    StringBuilder stringbuilder = new StringBuilder(" progress=");
    stringbuilder.append(i).append(" progressFloat=").append(f);
    if (bubbleseekbar.getId() == R.id.screen_lightness_seekbar) {
      // Rescales the current system brightness to 0–100 so it can be compared with the released
      // position.
      int j = SystemUtils.getScreenBrightness(this.context) * 100 / 255;
      stringbuilder = new StringBuilder(" progress=");
      stringbuilder.append(i).append(" brightnessProgress=").append(j);
      // The system setting is written only for a change of 5 or more, the same tolerance
      // refreshSettings uses. For example, releasing at 60 writes 60 * 255 / 100 = 153 through
      // TaskRunner.
      if (Math.abs(i - j) >= 5) {
	TaskRunner.execute(0, () -> {
	  SystemUtils.setScreenBrightness(context, i * 255 / 100);
	});
      }

      // The window override is applied again after release, so the panel shows the released value
      // whether or not the system write ran.
      applyScreenBrightness(i);
    } else if (bubbleseekbar.getId() == R.id.screen_timeout_seekbar) {
      // Converts the step index back to milliseconds; for example, index 6 gives 64 * 15000 =
      // 960000 ms.
      SystemUtils.setScreenOffTimeout(this.context, (1 << i) * 15000);
    }

  }
}
