/*
 * Shows the app's help page in a WebView and switches among loading, loaded and error layouts.
 * onCreate shows the loading state and starts the load. HelpWebViewClient turns page finish and
 * error events into tasks run 200 ms later, and these decide the layout through the shared
 * errorOccurred flag. The retry button resets to loading and reloads. Page script can also call
 * uninstallFromAndroid through a JavaScript bridge to drop the app's device admin rights.
 */
package com.calbevex.easytouch.module.main.view.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.broadcastreceiver.LockScreenAdmin;

import java.util.Locale;

public class WebViewHelpAcitivity extends BaseActivity {
  private static final String TAG = WebViewHelpAcitivity.class.getSimpleName();
  /**
   * Package-private so the listener and task classes in this package can switch visibility
   * directly.
   */
  WebView webView;
  TextView loadResultView;
  TextView retryButton;
  ImageView tipView;
  ProgressBar progressBar;
  private String helpUrl;
  /**
   * Set by onReceivedError and cleared by loadHelpPage. WebViewHelpPageFinishedTask shows the page
   * only while it is false.
   */
  boolean errorOccurred;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = (WebView) findViewById(R.id.webview_help);
    this.loadResultView = (TextView)findViewById(R.id.load_result);
    this.retryButton = (TextView)findViewById(R.id.retry_btn);
    this.tipView = (ImageView)findViewById(R.id.tip_view);
    this.progressBar = (ProgressBar) findViewById(R.id.progress);

    showLoadingState();
    retryButton.setOnClickListener(new WebViewHelpClickListener(this));
    webView.setWebViewClient(new HelpWebViewClient(this));
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

    // With no network the WebView prefers cached content, so a page loaded before can still appear
    // offline.
    if (NetworkUtils.isNetworkAvailable(this)) {
      //cache default
      webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      //load offline
      webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    final String cachePath = getFilesDir().getAbsolutePath() + "/webcache";
    webView.getSettings().setDatabasePath(cachePath);
    webView.getSettings().setAppCachePath(cachePath);
    webView.getSettings().setAppCacheEnabled(true);
    // Exposed to page script as myObj; only methods marked @JavascriptInterface are callable from
    // it.
    webView.addJavascriptInterface(new UninstallInterface(this),
        "myObj");

    final Locale locale = getResources().getConfiguration().locale;
    String language = locale.getLanguage();

    // Only the language code counts, so every zh locale, whatever its region, gets the Chinese
    // page and all others get the English one.
    if (language != null && language.equals("zh")) {
      helpUrl = "https://docs.example/help/help-cn-fb.html";
    } else {
      helpUrl = "https://docs.example/help/help-en.html";
    }
    loadHelpPage();
  }

  @Override protected final int getLayoutResId() {
    return R.layout.help_activity_layout;
  }

  @Override protected final String getToolbarTitle() {
    return getString(R.string.help);
  }

  final void loadHelpPage() {
    // Cleared before each load so that an error from an earlier attempt does not keep a successful
    // retry hidden.
    errorOccurred = false;
    webView.loadUrl(helpUrl);
  }

  final void showLoadingState() {
    webView.setVisibility(View.GONE);
    loadResultView.setVisibility(View.GONE);
    retryButton.setVisibility(View.GONE);
    tipView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    webView.removeAllViews();
    webView.destroy();
  }

  static class UninstallInterface  {

    private static final String TAG = UninstallInterface.class.getSimpleName();
    Context context;

    public UninstallInterface(Context con)
    {
      this.context = con;
    }

    @JavascriptInterface
    public void uninstallFromAndroid() {
      final Context context = this.context;
      if (context != null) {
        final DevicePolicyManager manager = (DevicePolicyManager) context
            .getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        final boolean isAdminActived = manager.isAdminActive(new ComponentName(context
            .getApplicationContext(), LockScreenAdmin.class));
        if (isAdminActived) {
          try {
            manager.removeActiveAdmin(new ComponentName(context.getApplicationContext(), LockScreenAdmin.class));
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            try {
              //跳转至管理设备
              Intent intent = new Intent();
              intent.setClassName("com.android.settings",
                  "com.android.settings.DeviceAdminSettings");
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
              ThrowableExtension.printStackTrace(e1);
              new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(),
                  context.getString(R.string.close_device_manager_desc),
                  Toast.LENGTH_LONG).show());
              //跳转至安全设置
              Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
              LogUtils.logException(TAG, e1);
            }
            LogUtils.logException(TAG, e);
          }
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.hint_already_cancel);
            final DialogInterface.OnClickListener clickListener = WebViewHelpDialogClickListener.NO_OP_LISTENER;
            builder.setPositiveButton(R.string.common_done, clickListener);
            builder.create().show();
          }
        });
      }
    }

    /**
     * Empty body, used as the action of the cancellation dialog's done button.
     */
    static final void doNothing() {}
  }

  final class HelpWebViewClient extends WebViewClient {
    final WebViewHelpAcitivity activity;

    HelpWebViewClient(final WebViewHelpAcitivity activity) {
      this.activity = activity;
    }


    /**
     * Returns true on every path, so the WebView never follows a link on its own. Help-host links
     * are loaded here, and the view is hidden until the finish task shows it again. Other links go
     * to any app that can view them and are dropped, with a log entry, if none can.
     */
    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (isHelpHost(url)) {
        view.loadUrl(url);
        view.setVisibility(View.GONE);
      } else {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          LogUtils.logException(TAG, e);
        }
      }
      return true;
    }

    /**
     * True only for an https link whose host equals the help page's host, ignoring case. An http
     * link to that same host, or an https link to another host, is opened outside.
     */
    private boolean isHelpHost(String url) {
      final Uri target = Uri.parse(url);
      final String helpHost = Uri.parse(activity.helpUrl).getHost();
      return "https".equalsIgnoreCase(target.getScheme())
          && helpHost != null && helpHost.equalsIgnoreCase(target.getHost());
    }

    @Override public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      TaskRunner.post(0, new Runnable() {
        @Override public final void run() {
        }
      });
      super.onPageStarted(view, url, favicon);
    }

    @Override public final void onPageFinished(WebView view, String url) {
      // The finish task reads errorOccurred when it runs, so an error reported before then keeps
      // the page hidden.
      TaskRunner.postDelayed(0, new WebViewHelpPageFinishedTask(this), 200L);
      super.onPageFinished(view, url);
    }

    @Override public final void onReceivedError(WebView view, int errorCode, String description,
                                         String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // Set at once, before the delayed error task, so a finish task running later leaves the page
      // hidden.
      activity.errorOccurred = true;
      TaskRunner.postDelayed(0, new WebViewHelpErrorTask(this), 200L);
    }
  }
}
