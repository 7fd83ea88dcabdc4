/*
 * Fills MainPanelView's eight bound fields from a source view by id, casting each to its declared
 * type; Utils.findRequiredViewAsType fails when a view is missing or of another class. unbind
 * nulls the same fields and then the stored target.
 */
package com.calbevex.easytouch.module.service.view;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.search.SearchBarView;

public class MainPanelView_ViewBinding<T extends MainPanelView> implements Unbinder {
  protected T target;

  /**
   * Runs on the main thread after the layout holding all eight ids has been inflated.
   */
  @UiThread
  public MainPanelView_ViewBinding(T target, View source) {
    this.target = target;

    target.panelContainer = Utils.findRequiredViewAsType(source, R.id.mainpanel_anim, "field 'panelContainer'", RoundRectLayout.class);
    target.floatingDialog = Utils.findRequiredViewAsType(source, R.id.lay_easytouch, "field 'floatingDialog'", ViewGroup.class);
    target.panelView = Utils.findRequiredViewAsType(source, R.id.panel_view, "field 'panelView'", PanelView.class);
    target.screenBrightSettingView = Utils.findRequiredViewAsType(source, R.id.new_screen_brightness, "field 'screenBrightSettingView'", ScreenBrightSettingView.class);
    target.volumnSettingView = Utils.findRequiredViewAsType(source, R.id.new_volumn, "field 'volumnSettingView'", VolumnSettingView.class);
    target.searchBarView = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBarView'", SearchBarView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'indicatorLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws instead of nulling fields on
    // a released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panelContainer = null;
    target.floatingDialog = null;
    target.panelView = null;
    target.screenBrightSettingView = null;
    target.volumnSettingView = null;
    target.searchBarView = null;
    target.viewpager = null;
    target.indicatorLayout = null;

    // Dropping the reference lets the panel view be released and marks this binding as used up.
    this.target = null;
  }
}
