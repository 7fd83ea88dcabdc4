/*
 * Shows the error layout after a failed help page load, choosing its wording by whether a network
 * is available when the task runs. With a network it shows a load error and the retry button;
 * without one it shows the no-network message and hides retry. Both paths hide the progress bar
 * and WebView and show the message and tip image.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.NetworkUtils;

final class WebViewHelpErrorTask implements Runnable {
  private final WebViewHelpAcitivity.HelpWebViewClient webViewClient;

  @Override public final void run() {
    final WebViewHelpAcitivity activity = webViewClient.activity;
    if (NetworkUtils.isNetworkAvailable(activity)) {
      activity.loadResultView.setText(
          activity.getResources().getString(R.string.load_theme_edit_icon_network_error));
      activity.progressBar.setVisibility(View.GONE);
      activity.webView.setVisibility(View.GONE);
      activity.retryButton.setVisibility(View.VISIBLE);
      activity.loadResultView.setVisibility(View.VISIBLE);
      activity.tipView.setVisibility(View.VISIBLE);
    } else {
      activity.loadResultView.setText(
          activity.getResources().getString(R.string.error_network_not_available));
      activity.progressBar.setVisibility(View.GONE);
      activity.webView.setVisibility(View.GONE);
      activity.retryButton.setVisibility(View.GONE);
      activity.loadResultView.setVisibility(View.VISIBLE);
      activity.tipView.setVisibility(View.VISIBLE);
    }
  }

  WebViewHelpErrorTask(final WebViewHelpAcitivity.HelpWebViewClient webViewClient) {
    this.webViewClient = webViewClient;
  }
}
