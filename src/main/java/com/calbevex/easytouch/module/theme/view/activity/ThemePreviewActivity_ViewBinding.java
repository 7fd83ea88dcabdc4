/*
 * Binds the preview activity's view fields by id. The constructor stores the activity as target,
 * looks up each required view under source and casts it to the field's type. unbind nulls every
 * one of those fields and then target itself, so a second unbind throws IllegalStateException.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class ThemePreviewActivity_ViewBinding<T extends ThemePreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ThemePreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or of another type, naming the quoted
    // field in its message; rootView uses findRequiredView because its field is a plain View.
    target.themePreviewPanelImg = Utils.findRequiredViewAsType(source, R.id.theme_preview_panel_img, "field 'themePreviewPanelImg'", ImageView.class);
    target.themePreviewSearchImg = Utils.findRequiredViewAsType(source, R.id.theme_preview_search_img, "field 'themePreviewSearchImg'", ImageView.class);
    target.themeBgImg = Utils.findRequiredViewAsType(source, R.id.theme_bg_img, "field 'themeBgImg'", ImageView.class);
    target.themeIconImg = Utils.findRequiredViewAsType(source, R.id.theme_icon_img, "field 'themeIconImg'", ImageView.class);
    target.themeTitleView = Utils.findRequiredViewAsType(source, R.id.theme_title, "field 'themeTitleView'", TextView.class);
    target.themeAuthorView = Utils.findRequiredViewAsType(source, R.id.theme_author, "field 'themeAuthorView'", TextView.class);
    target.useThemeBtn = Utils.findRequiredViewAsType(source, R.id.theme_start_use, "field 'useThemeBtn'", Button.class);
    target.rootView = Utils.findRequiredView(source, R.id.theme_preview_layout, "field 'rootView'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.previewContainer = Utils.findRequiredViewAsType(source, R.id.theme_preview_container, "field 'previewContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.themePreviewPanelImg = null;
    target.themePreviewSearchImg = null;
    target.themeBgImg = null;
    target.themeIconImg = null;
    target.themeTitleView = null;
    target.themeAuthorView = null;
    target.useThemeBtn = null;
    target.rootView = null;
    target.loadingView = null;
    target.previewContainer = null;

    // Clearing target last is what makes the check at the top of unbind reject repeated calls.
    this.target = null;
  }
}
