/*
 * Binds the views of VolumnSettingView. The constructor finds the four label views, the four
 * volume seek bars and the back image by id in the source view and assigns them to the target's
 * fields, each checked against its expected type. An id that cannot be found or cast makes the
 * lookup throw. unbind nulls all nine fields, then drops the target, so calling it twice throws.
 */
package com.calbevex.easytouch.module.service.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.BubbleSeekBar;

public class VolumnSettingView_ViewBinding<T extends VolumnSettingView> implements Unbinder {

  /**
   * Set by the constructor and cleared by unbind; a null value is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public VolumnSettingView_ViewBinding(T target, View source) {
    this.target = target;
    target.ringerDescView = Utils.findRequiredViewAsType(source, R.id.tv_volumn_ringer, "field 'ringerDescView'", TextView.class);
    target.mediaDescView = Utils.findRequiredViewAsType(source, R.id.tv_volumn_media, "field 'mediaDescView'", TextView.class);
    target.alarmDescView = Utils.findRequiredViewAsType(source, R.id.tv_volumn_alarm, "field 'alarmDescView'", TextView.class);
    target.callDescView = Utils.findRequiredViewAsType(source, R.id.tv_volumn_voice_call, "field 'callDescView'", TextView.class);
    target.ringerSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_volumn_ringer, "field 'ringerSeekBar'", BubbleSeekBar.class);
    target.mediaSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_volumn_media, "field 'mediaSeekBar'", BubbleSeekBar.class);
    target.alarmSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_volumn_alarm, "field 'alarmSeekBar'", BubbleSeekBar.class);
    target.callSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_volumn_voice_call, "field 'callSeekBar'", BubbleSeekBar.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
  }

  /**
   * Clears the bound fields, which stops the target from holding the views after use.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      target.ringerDescView = null;
      target.mediaDescView = null;
      target.alarmDescView = null;
      target.callDescView = null;
      target.ringerSeekBar = null;
      target.mediaSeekBar = null;
      target.alarmSeekBar = null;
      target.callSeekBar = null;
      target.backImg = null;
      this.target = null;
    }
  }
}
