/*
 * Retry handler: returns the help screen to its loading layout and reloads the help page, which
 * also clears the error flag.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.view.View;

final class WebViewHelpClickListener implements View.OnClickListener {
  private final WebViewHelpAcitivity activity;

  @Override public final void onClick(View v) {
    final WebViewHelpAcitivity activity = this.activity;
    activity.showLoadingState();
    activity.loadHelpPage();
  }

  WebViewHelpClickListener(WebViewHelpAcitivity activity) {
    this.activity = activity;
  }
}
