/*
 * Handles WebView download requests by sending http and https URLs to SystemUtils.openUrl with the
 * owning activity. Null URLs and URLs with other schemes are dropped.
 */
package com.calbevex.easytouch.module.search.view;

import android.webkit.DownloadListener;

import com.calbevex.easytouch.base.util.SystemUtils;

final class WebDownloadListener implements DownloadListener
{
    private final SearchWebViewActivity activity;

    @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength)
    {
        SearchWebViewActivity close = this.activity;
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            SystemUtils.openUrl(close, url);
        }
    }

    /**
     * Keeps the activity as the context for openUrl.
     */
    WebDownloadListener(SearchWebViewActivity searchWebViewActivity)
    {
        this.activity = searchWebViewActivity;
    }
}
