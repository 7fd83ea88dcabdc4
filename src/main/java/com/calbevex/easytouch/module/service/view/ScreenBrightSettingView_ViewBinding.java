/*
 * Binds the views of ScreenBrightSettingView, which the ButterKnife.bind call in that view's
 * constructor uses. The constructor looks up each view by id in the source view and stores it,
 * cast to its type, in the target's fields. A missing id or wrong type makes the lookup throw.
 * unbind clears every one of those fields and drops the target.
 */
package com.calbevex.easytouch.module.service.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.SwitchCompat;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.BubbleSeekBar;

public class ScreenBrightSettingView_ViewBinding<T extends ScreenBrightSettingView> implements
	Unbinder {

  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public ScreenBrightSettingView_ViewBinding(T target, View source) {
    this.target = target;
    target.screenLightIconImg = Utils.findRequiredViewAsType(source, R.id.screen_lightness_icon,
	"field 'screenLightIconImg'", ImageView.class);
    target.screenLightSwitch = Utils
	.findRequiredViewAsType(source, R.id.auto_screen_lightness_switch, "field 'screenLightSwitch'", SwitchCompat.class);
    target.screenLightTx = Utils
	.findRequiredViewAsType(source, R.id.screen_lightness_desc, "field 'screenLightTx'", TextView.class);
    target.screenLightSeekBar = Utils
	.findRequiredViewAsType(source, R.id.screen_lightness_seekbar, "field 'screenLightSeekBar'",
	    BubbleSeekBar.class);
    target.screenTimeoutImg = Utils
	.findRequiredViewAsType(source, R.id.screen_timeout_icon, "field 'screenTimeoutImg'", ImageView.class);
    target.screenTimeoutTx = Utils
	.findRequiredViewAsType(source, R.id.screen_timeout_length, "field 'screenTimeoutTx'", TextView.class);
    target.screenTimeoutSeekBar = Utils
	.findRequiredViewAsType(source, R.id.screen_timeout_seekbar, "field 'screenTimeoutSeekBar'",
	    BubbleSeekBar.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
  }

  /**
   * Can only run once: a second call finds target already null and throws IllegalStateException.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      target.screenLightIconImg = null;
      target.screenLightSwitch = null;
      target.screenLightTx = null;
      target.screenLightSeekBar = null;
      target.screenTimeoutImg = null;
      target.screenTimeoutTx = null;
      target.screenTimeoutSeekBar = null;
      target.backImg = null;
      this.target = null;
    }
  }
}
