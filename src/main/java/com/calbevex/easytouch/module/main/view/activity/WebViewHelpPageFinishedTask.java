/*
 * Shows the loaded help page and hides every status view, unless an error was flagged for the
 * current load by the time this delayed task runs; in that case the error layout stays.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.view.View;

final class WebViewHelpPageFinishedTask implements Runnable {
  private final WebViewHelpAcitivity.HelpWebViewClient webViewClient;

  @Override public final void run() {
    final WebViewHelpAcitivity activity = webViewClient.activity;
    if (!webViewClient.activity.errorOccurred) {
      activity.webView.setVisibility(View.VISIBLE);
      activity.loadResultView.setVisibility(View.GONE);
      activity.retryButton.setVisibility(View.GONE);
      activity.tipView.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.GONE);
    }
  }

  WebViewHelpPageFinishedTask(final WebViewHelpAcitivity.HelpWebViewClient webViewClient) {
    this.webViewClient = webViewClient;
  }
}
