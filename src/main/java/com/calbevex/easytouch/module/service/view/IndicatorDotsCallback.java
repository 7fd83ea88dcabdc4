/*
 * Theme-load callback that builds the panel's page-indicator dots for positions startIndex up to,
 * but not including, endIndex, and then refreshes the indicator. The fallback dot shade depends on
 * flagUnused, which PanelThemeDrawableCallback sets from the theme's brightness.
 */
package com.calbevex.easytouch.module.service.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

final class IndicatorDotsCallback implements ThemeRequest.DrawableCallback {
  private final MainPanelView panel;
  private final int startIndex;
  private final int endIndex;

  @Override
  public final void onDrawableReady(Drawable dotDrawable) {
    MainPanelView panel = this.panel;
    int startIndex = this.startIndex;
    int endIndex = this.endIndex;

    // Nothing is built while panelVisible is true.
    if (!panel.panelVisible) {
      if (dotDrawable == null) {
        // With no themed dot, the bright or dark default is chosen by flagUnused.
        if (panel.flagUnused) {
          dotDrawable = ContextCompat
              .getDrawable(panel.context, R.drawable.dot_indicator_drawable_bright);
        } else {
          dotDrawable = ContextCompat
              .getDrawable(panel.context, R.drawable.dot_indicator_drawable_dark);
        }
      }

      ImageView imageView;
      ViewGroup.LayoutParams layoutParams;
      Drawable.ConstantState constantState = dotDrawable.getConstantState();
      // For startIndex 2 and endIndex 5, three dots are inserted at positions 2, 3 and 4; the
      // layout must already hold at least startIndex children.
      for (int i = startIndex; i < endIndex; i++) {
        imageView = new ImageView(panel.context);
        imageView.setPadding(
            MainPanelView.dotIndicatorPadding,
            0,
            MainPanelView.dotIndicatorPadding,
            0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Each dot gets a fresh drawable from the shared constant state, mutated so that changing
        // one dot's state leaves the others alone. Without a constant state, every dot shares the
        // one drawable.
        Drawable localDrawable = constantState == null ? dotDrawable : constantState.newDrawable();
        localDrawable = DrawableCompat.wrap(localDrawable).mutate();
        imageView.setImageDrawable(localDrawable);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        panel.indicatorLayout.addView(imageView, i, layoutParams);
      }
      panel.refreshIndicator();
    }
  }

  IndicatorDotsCallback(MainPanelView panel, int startIndex, int endIndex) {
    this.panel = panel;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }
}
