/*
 * Fills NotificationMessageView's five bound fields from a source view by id, failing through
 * Utils.findRequiredViewAsType when one is missing or of another type; unbind nulls them and the
 * target.
 */
package com.calbevex.easytouch.module.service.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class NotificationMessageView_ViewBinding<T extends NotificationMessageView> implements Unbinder {
  protected T target;

  /**
   * Runs on the main thread after the layout holding all five ids has been inflated.
   */
  @UiThread
  public NotificationMessageView_ViewBinding(T target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'descView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws instead of touching a
    // released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.titleView = null;
    target.descView = null;
    target.timeView = null;
    target.containerLayout = null;

    this.target = null;
  }
}
