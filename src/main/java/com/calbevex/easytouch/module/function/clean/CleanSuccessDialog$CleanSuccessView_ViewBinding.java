/*
 * Assigns each view field of CleanSuccessView from the given source view by resource id, the way
 * ButterKnife.bind fills @BindView fields. findRequiredViewAsType also checks the found view's
 * type. Both lookups throw with a message naming the field when an id is missing, so the layout
 * must hold every id listed.
 */
package com.calbevex.easytouch.module.function.clean;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;

public class CleanSuccessDialog$CleanSuccessView_ViewBinding<T extends CleanSuccessDialog.CleanSuccessView> implements Unbinder {
  protected T target;

  @UiThread
  public CleanSuccessDialog$CleanSuccessView_ViewBinding(T target, View source) {
    this.target = target;
    target.closeAds = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeAds'", ImageView.class);
    target.acceleIconImage = Utils.findRequiredViewAsType(source, R.id.iv_accele, "field 'acceleIconImage'", ImageView.class);
    target.cleanText = Utils.findRequiredViewAsType(source, R.id.message, "field 'cleanText'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
    target.adsImg = Utils.findRequiredViewAsType(source, R.id.iv_ad_cover, "field 'adsImg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // adLayout and the two description views are looked up without a type, as plain View.
    target.adLayout = Utils.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adsIcon = Utils.findRequiredViewAsType(source, R.id.iv_ad_icon, "field 'adsIcon'", ImageView.class);
    target.adsTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'adsTitle'", TextView.class);
    target.installAds = Utils.findRequiredViewAsType(source, R.id.tv_toinstall, "field 'installAds'", TextView.class);
    target.adsLogo = Utils.findRequiredViewAsType(source, R.id.ad_logo, "field 'adsLogo'", ImageView.class);
    target.cleanAdDescView1 = Utils.findRequiredView(source, R.id.clean_ad_desc1, "field 'cleanAdDescView1'");
    target.cleanAdDescView2 = Utils.findRequiredView(source, R.id.clean_ad_desc2, "field 'cleanAdDescView2'");
  }

  /**
   * Only the target reference is dropped; the fields already set on target keep their views.
   */
  @Override
  public void unbind() {
    this.target = null;
  }
}
