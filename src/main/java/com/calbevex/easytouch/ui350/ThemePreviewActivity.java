/*
 * Shows one theme handed in as the "themeBean" extra, with its background, search and preview
 * images, its icon, its author line and an action button whose look and behaviour follow
 * theme.status. A button tap, once storage permission is granted, either starts a download through
 * DownloadService or switches to the theme through AppUtils.changeTheme. The download path ends in
 * broadcasts that downloadReceiver handles: success runs installTheme, failure resets the button,
 * and progress refreshes it. A theme switch reports back through handler message 10005, which
 * marks the theme as in use. The theme object is mutable state shared by the click path, the
 * receiver, the handler and the install thread, and updateActionButton re-reads it after each
 * change.
 */
package com.calbevex.easytouch.ui350;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.calbevex.common.download.DownloadService;
import com.calbevex.common.download.DownloadTaskInfo;
import com.calbevex.common.download.DownloadTaskRegistry;
import com.calbevex.common.download.exception.BadServerError;
import com.calbevex.common.download.exception.ServerException;
import com.calbevex.common.download.store.DownloadPrefs;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.PushTheme;
import com.calbevex.easytouch.config.AppSettings;
import com.calbevex.easytouch.manager.AppUtils;
import com.calbevex.easytouch.permission.PermissionActivity;
import com.calbevex.easytouch.permission.PermissionCallback;
import com.calbevex.easytouch.ui.RateDialog;
import com.calbevex.easytouch.util.BrowserUtil;
import com.calbevex.easytouch.util.ConnectionChecker;
import com.calbevex.easytouch.util.FeatureFlags;
import com.calbevex.easytouch.util.ImageLoader;
import com.calbevex.easytouch.util.SdCardUtil;
import com.calbevex.easytouch.util.StatsTracker;
import com.calbevex.easytouch.util.StorageUtil;
import com.calbevex.simpletools.common.BaseActivity;
import com.calbevex.simpletools.common.util.LogUtil;
import com.calbevex.simpletools.common.util.TipPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * @Description: 主题预览页
 */
@SuppressLint("NewApi")
public class ThemePreviewActivity extends BaseActivity implements OnClickListener {

    /**
     * Tag passed to every LogUtil.error call in this class.
     */
    final static String TAG = ThemePreviewActivity.class.getSimpleName();

    /**
     * Assigned to this in onCreate just after the share dialog is built, before any callback or
     * receiver can run, so the anonymous classes read it safely as the Activity context.
     */
    Context context;
    private ImageView closeButton;
    private ImageView panelBackground;        // 背景图片
    RelativeLayout searchLayout;
    ImageView searchImage;
    ImageView panelImage;             // 预览图片
    ProgressBar coverProgress;
    private ProgressBar searchCoverProgress;
    ImageView iconImage;              // Icon图标
    private TextView themeName;       // 标题名称
    private TextView authorName;
    private TextView authorHome;
    private TextView downloadButton;  // 下载按钮
    private ProgressBar themeProgress;
    private RelativeLayout bottomLayout;
    private ImageView downloadContinueIcon;
    /**
     * Bean shown on the page and the single source for the button state. Its status values follow
     * the switch comments in updateActionButton: 1 free, 2 bought, 3 installed, 4 update, 5 in
     * use, 6 downloading, 7 paused. The handler, the receiver, installTheme, startDownload and
     * updateActionButton all write status.
     */
    PushTheme theme;
    public boolean isPreviewing = false;
    public boolean hasPendingDownload = false;
    /**
     * Shared by the unzip-start broadcast and installTheme. Each of them creates a new dialog only
     * when none is showing, so both triggers together still show one dialog. The runnable that
     * installTheme posts dismisses it.
     */
    private ProgressDialog progressDialog;
    AppUtils themeHelper;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * Activity. Only message 10005 is acted on; any other what value is ignored.
     */
    Handler handler = new Handler() { // 消息机制
        @Override
        public final void handleMessage(Message msg) {
            final String obj;
            switch (msg.what) {
                // msg.obj is cast to String and passed on unchanged, either as the "theme" extra
                // of the change broadcast or to applyTheme.
                case 10005:
                    obj = (String) msg.obj;
                    // Status is set before the posted runnable runs, so updateActionButton(false)
                    // sees 5 and shows the disabled "in use" button in the accent colour.
                    theme.status = 5;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Passing false skips the paused-download file check, which could
                            // otherwise overwrite the new status with 7.
                            updateActionButton(false);
                            // When the service is running, it is told through ACTION_THEME_CHANGED
                            // with changetype 0. Otherwise the theme is applied directly through
                            // AppUtils.
                            if (AppSettings.getInstance().isServiceRunning()) {
                                Intent changeIntent = new Intent();
                                changeIntent.setAction(EasyTouchService.ACTION_THEME_CHANGED);
                                changeIntent.putExtra("changetype", 0); // 0改变主题
                                changeIntent.putExtra("theme", obj);
                                context.sendBroadcast(changeIntent);
                            } else {
                                AppUtils.getInstance().applyTheme(obj);
                            }
                            // shouldShowRate is set in onCreate only when the page opened with
                            // status 1, 2 or 4. The dialog is then shown 200 ms later, if
                            // AppSettings still allows it.
                            if (shouldShowRate && AppSettings.getInstance().shouldShowRateDialog()) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RateDialog.create(context, new RateDialog.Listener() {
                                            @Override
                                            public void onChoose(int which) {
                                                AppSettings.getInstance().setRated();
                                                StatsTracker.trackEvent("Theme",
                                                        which == RateDialog.Choice.FEEDBACK ? "Feedback" : "5 -Star");
                                            }

                                            @Override
                                            public void onClose() {
                                                StatsTracker.trackEvent("Theme", "close");
                                            }
                                        }).show();
                                        StatsTracker.trackEvent("Theme", "Rate_IMP");
                                    }
                                }, 200);
                            }
                        }
                    });
                    break;
            }
        }
    };
    private Intent downloadServiceIntent;
    /**
     * Receives the five actions registered at the end of onCreate. The PURCHASE_SUCCESS,
     * DOWNLOAD_SUCC, DOWNLOAD_FAIL and PROGRESS actions are the ones startDownload puts into the
     * intents it hands to DownloadService.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // Shows the installing dialog unless one is already up, for example the one
            // installTheme opened.
            if ("com.calbevex.intent.ACTION_THEME_UPZIP_START".equals(action)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            progressDialog = ProgressDialog.show(ThemePreviewActivity.this,
                                    "", getResources().getString(R.string.activity_themeshop_theme_isinstalling));
                        }
                    }
                });
            } else if ("com.calbevex.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS".equals(action)) {// 接受下载进度
                // A missing extra counts as 0, and values above 100 are ignored. The button
                // refreshes only when the broadcast's theme id matches this page's theme, because
                // other downloads send the same action. The bar value itself comes from
                // DownloadTaskRegistry in updateActionButton case 6, not from this extra.
                int progress = intent.getIntExtra("progress", 0);
                if (progress <= 100) {
                    final PushTheme dTheme = (PushTheme) intent.getSerializableExtra("theme");
                    if (dTheme != null && dTheme.id.equals(theme.id)) {
                        updateActionButton(false);
                    }
                }
            } else if ("com.calbevex.intent.ACTION_THEME_PURCHASE_SUCCESS".equals(action)) {// 购买成功
                // A purchase completion is handled like a plain download completion: a snackbar
                // with the theme name, then installTheme.
                PushTheme dTheme = (PushTheme) intent.getSerializableExtra("theme");
                Snackbar.make(downloadButton, context.getString(R.string.updatedialog_success, dTheme.name)
                        + ":" + dTheme.name, Snackbar.LENGTH_LONG).show();
                installTheme(context, dTheme);
                String key = AppUtils.getThemeKey(ThemePreviewActivity.this.context);
                HashMap<String, String> buyInfo = new HashMap<String, String>();
                buyInfo.put(key, dTheme.id);
                buyInfo.put("name", dTheme.name);
            } else if ("com.calbevex.intent.ACTION_THEME_DOWNLOAD_SUCC".equals(action)) {// 下载成功
                // Same handling as a purchase completion. installTheme later sets status 3 if the
                // ids match.
                PushTheme dTheme = (PushTheme) intent.getSerializableExtra("theme");
                int pos = (Integer) intent.getSerializableExtra("position");
                Snackbar.make(downloadButton, context.getString(R.string.updatedialog_success, dTheme.name)
                        + ":" + dTheme.name, Snackbar.LENGTH_LONG).show();
                installTheme(context, dTheme);
            } else if ("com.calbevex.intent.ACTION_THEME_DOWNLOAD_FAIL".equals(action)) {
                PushTheme dTheme = (PushTheme) intent.getSerializableExtra("theme");
                try {
                    // getSerializableExtra取不到时再尝试getParcelableExtra
                    Class<?> errorClass = (Class<?>) intent.getSerializableExtra("exception");
                    if (errorClass == null) {
                        errorClass = (Class<?>) (Object) intent.getParcelableExtra("exception");
                    }

                    if (errorClass != null) {
                        Class<?> cls = errorClass;
                        // Classes are compared with equals, so only the exact listed types get
                        // their own message. For example, a subclass of IOException that is not
                        // listed here falls through to toast_theme_download_fail. SocketException
                        // shares the timeout message with the two timeout types.
                        if (cls.equals(BadServerError.class)) {
                            Snackbar.make(downloadButton, context.getString(R.string.toast_server_error,
                                    dTheme.name), Snackbar.LENGTH_LONG).show();
                        } else if (cls.equals(ConnectTimeoutException.class)
                                || cls.equals(SocketTimeoutException.class)) {
                            Snackbar.make(downloadButton, context.getString(R.string.toast_socket_time_out,
                                    dTheme.name), Snackbar.LENGTH_LONG).show();
                        } else if (cls.equals(ServerException.class)
                                || cls.equals(HttpHostConnectException.class)) {
                            Snackbar.make(downloadButton, context.getString(R.string.toast_network_error,
                                    dTheme.name), Snackbar.LENGTH_LONG).show();
                        } else if (cls.equals(IOException.class)) {
                            Snackbar.make(downloadButton, context.getString(R.string.toast_io_exception,
                                    dTheme.name), Snackbar.LENGTH_LONG).show();
                        } else if (cls.equals(SocketException.class)) {
                            Snackbar.make(downloadButton, context.getString(R.string.toast_socket_time_out,
                                    dTheme.name), Snackbar.LENGTH_LONG).show();
                        } else if (cls.equals(FileNotFoundException.class)) {
                            Snackbar.make(downloadButton, context.getString(R.string.toast_file_not_found,
                                    dTheme.name), Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(downloadButton, context.getString(R.string.toast_theme_download_fail,
                                    dTheme.name), Snackbar.LENGTH_LONG).show();
                        }
                    }

                    errorClass.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error(TAG, e);
                }
                dTheme.status = 2;
                // 下载失败时恢复按钮状态
                if (dTheme != null && dTheme.id.equals(theme.id)) {
                    // Only this page's theme goes back to bought (2). Passing true lets the
                    // refresh find a partial .tmp file and show the paused state (7) with a
                    // continue icon instead.
                    theme.status = 2;
                    updateActionButton(true);
                }
            }
        }
    };
    /**
     * Id of the theme named by a push message. startThemeDownload reports a push download only
     * when the downloaded theme's id equals this value and pushThemeFlag is set.
     */
    private String pushTheme;
    /**
     * Message id passed with the push download report.
     */
    private String messageId;
    private boolean pushThemeFlag;

    /**
     * Registered with shareDialog in onCreate as the receiver of share results.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Decides whether applying the theme may lead to the rate dialog. It is fixed from the status
     * the page opened with.
     */
    boolean shouldShowRate;
    NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_preview);
        // On API 21+ the layout is drawn under a transparent status bar, which is why the close
        // button's margin is raised further down. Older versions use plain full screen.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getIntent() == null) {
            finish();
        }

       /* facebook*/
        callbackManager = CallbackManager.Factory.create();
        // Share results only produce toasts. A success toast appears only when the Facebook app
        // package is not found.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        new StringBuilder().append("suc result = ").append(result);
                        if (!isFacebookInstalled(context)) {
                            Toast.makeText(ThemePreviewActivity.this, R.string.shared_suc, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(ThemePreviewActivity.this, R.string.shared_cancel, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        new StringBuilder().append("onError ").append(error);
                        Toast.makeText(ThemePreviewActivity.this, R.string.share_fail, Toast.LENGTH_LONG).show();
                    }
                });

        context = this;
        // Extras read here: the theme bean and the push fields that decide whether
        // startThemeDownload reports a push download.
        theme = (PushTheme) getIntent().getSerializableExtra("themeBean");
        pushThemeFlag = getIntent().getBooleanExtra("pushTheme_flag", false);
        pushTheme = getIntent().getStringExtra("pushTheme");
        messageId = getIntent().getStringExtra("messageid");

        // Returning before any view setup or receiver registration is why onDestroy unregisters
        // only when theme is non-null.
        if (theme == null) { // 主题信息为空就结束页面
            finish();
            return;
        }
        themeHelper = AppUtils.getInstance();

        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        panelBackground = (ImageView) findViewById(R.id.iv_panel_background);
        searchLayout = (RelativeLayout) findViewById(R.id.img_searchlayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.re_bottom);
        panelImage = (ImageView) findViewById(R.id.img_panel);
        searchImage = (ImageView) findViewById(R.id.img_search);
        coverProgress = (ProgressBar) findViewById(R.id.load_cover_progressbar);
        searchCoverProgress = (ProgressBar) findViewById(R.id.load_search_cover_progressbar);
        iconImage = (ImageView) findViewById(R.id.img_icon);
        themeName = (TextView) findViewById(R.id.tv_theme_name);
        authorName = (TextView) findViewById(R.id.tv_author_name);
        authorHome = (TextView) findViewById(R.id.tv_authorhome);
        downloadButton = (TextView) findViewById(R.id.tv_download);
        themeProgress = (ProgressBar) findViewById(R.id.pb_theme);
        downloadContinueIcon = (ImageView) findViewById(R.id.iv_download_continue);
        shareLayout = (RelativeLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);

        // Adds the system status_bar_height dimension to the close button's top margin, so the
        // button sits below the transparent status bar drawn over the layout.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusHeight = Resources.getSystem().getDimensionPixelSize(Resources
                    .getSystem().getIdentifier("status_bar_height", "dimen", "android"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton
                    .getLayoutParams();
            params.topMargin += statusHeight;
        }

        if (hasNavigationBar(context)) {
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                // setMargins takes raw pixels, so the bottom bar is raised by 70 px, not 70 dp,
                // when a navigation bar is detected.
                params.setMargins(0, 0, 0, 70);
                bottomLayout.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(TAG, e);
            }
        }
        themeName.setText(theme.name); // 标题名称设置
        downloadButton.setOnClickListener(this);
        downloadContinueIcon.setOnClickListener(this);

        d_2 imageLoader = ImageLoader.getLoader(getApplicationContext());
        // img_search、img_panel
        c_2.a_2 searchBuilder = new c_2.a_2();
        searchBuilder.g = false;
        searchBuilder.h = true;
        searchBuilder.i = true;
        searchBuilder.q = new com.nostra13.universalimageloader.core.display.c();
        searchBuilder.r = new Handler();
        final c_2 SearchOption = searchBuilder.b();
        // 背景图片
        c_2.a_2 bgBuilder = new c_2.a_2();
        bgBuilder.g = false;
        bgBuilder.h = true;
        bgBuilder.i = true;
        bgBuilder.q = new com.nostra13.universalimageloader.core.display.c();
        bgBuilder.r = new Handler();
        c_2 imageBgOption = bgBuilder.b();

        String imgUrl = theme.backgroundUrl;
        imageLoader.a(imgUrl, panelBackground, imageBgOption);
        imageLoader.a(theme.searchImageUrl, searchImage,
                SearchOption, new com.nostra13.universalimageloader.core.e.c() {
                    @Override
                    public void a(String url, View view) {
                        super.a(url, view);
                    }

                    @Override
                    public void a(String url, View view, com.nostra13.universalimageloader.core.a.b fr) {
                        super.a(url, view, fr);
                    }

                    @Override
                    public void a(String url, View view, Bitmap bitmap) {
                        // The search area is made visible in this callback even when the bitmap is
                        // null; only the resize needs a bitmap.
                        searchLayout.setVisibility(View.VISIBLE);
                        if (bitmap != null) {
                            searchImage.setBackgroundDrawable(null);
                            // imageWidth is still 1 when scale is computed, so scale is just
                            // height divided by width. The view height is then that ratio times
                            // size_dialog. For example, a 400x800 bitmap gives a scale of 2.0, and
                            // with a size_dialog of 300 px the height becomes 600.
                            int imageWidth = 1;
                            int picWidth = bitmap.getWidth();
                            int picHeight = bitmap.getHeight();
                            double scale = picHeight * 1.0 / picWidth * imageWidth;
                            imageWidth = getResources().getDimensionPixelSize(R.dimen.size_dialog);
                            int imageHeight = (int) (imageWidth * scale);
                            searchImage.getLayoutParams().height = imageHeight;
                        }
                        super.a(url, view, bitmap);
                    }

                    @Override
                    public void b(String url, View view) {
                        super.b(url, view);
                    }
                });

        // coverProgress is shown in the two-argument callback and hidden in each of the other
        // three. The bitmap callback resizes panelImage the same way as the search image.
        imageLoader.a(theme.previewUrl, panelImage, SearchOption, new com.nostra13.universalimageloader.core.e.c() {
            @Override
            public void a(String url, View view) {
                super.a(url, view);
                coverProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(String url, View view, com.nostra13.universalimageloader.core.a.b fr) {
                super.a(url, view, fr);
                coverProgress.setVisibility(View.GONE);
            }

            @Override
            public void a(String url, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    panelImage.setBackgroundDrawable(null);
                    int imageWidth = 1;
                    int picWidth = bitmap.getWidth();
                    int picHeight = bitmap.getHeight();
                    double scale = picHeight * 1.0 / picWidth * imageWidth;
                    imageWidth = getResources().getDimensionPixelSize(R.dimen.size_dialog);
                    int imageHeight = (int) (imageWidth * scale);
                    panelImage.getLayoutParams().height = imageHeight;
                }
                super.a(url, view, bitmap);
                coverProgress.setVisibility(View.GONE);
            }

            @Override
            public void b(String url, View view) {
                super.b(url, view);
                coverProgress.setVisibility(View.GONE);
            }
        });

        // Icon
        c_2.a_2 iconBuilder = new c_2.a_2();
        iconBuilder.a = R.drawable.picture_empty96;
        iconBuilder.b = R.drawable.picture_empty96;
        iconBuilder.a = R.drawable.picture_empty96;
        iconBuilder.c = R.drawable.picture_empty96;
        iconBuilder.h = true;
        iconBuilder.i = true;
        c_2 headIconOption = iconBuilder.a(Bitmap.Config.RGB_565).b();

        // img_icon
        imageLoader.a(theme.iconUrl, iconImage, headIconOption, new com.nostra13.universalimageloader.core.e.c() {
            @Override
            public void a(String url, View view, Bitmap bitmap) {
                super.a(url, view, bitmap);
                iconImage.setBackgroundDrawable(null);
            }
        });

        // 作者和链接
        String homeThemeName = theme.authorNickname;
        String deliverName = theme.authorHomeUrl;
        String author = theme.author;
        String authorhome = "";
        // author takes priority. In this branch authorhome is the local empty string, so the home
        // link and the ima_person icon are hidden whenever author is non-empty.
        if ((author != null && author != "" && !author.equals(""))
                || (authorhome != "" && !authorhome.equals(""))) {
            if (author == null || author == "" || author.equals("")) {
                authorName.setVisibility(View.GONE);
            }
            if (authorhome == "" || authorhome.equals("")) {
                authorHome.setVisibility(View.GONE);
                findViewById(R.id.ima_person).setVisibility(View.GONE);
            }
        } else if ((homeThemeName != null && homeThemeName != "" && !homeThemeName.equals(""))
                || (deliverName != null && deliverName != "" && !deliverName.equals(""))) {
            // Fallback to authorNickname and authorHomeUrl. For example, with author null,
            // nickname "Kai" and no home URL, only the name row stays and shows the author label,
            // ":" and "Kai".
            if (homeThemeName == null || homeThemeName == "" || homeThemeName.equals("")) {
                authorName.setVisibility(View.GONE);
            }
            if (deliverName == null || deliverName == "" || deliverName.equals("")) {
                findViewById(R.id.ima_person).setVisibility(View.GONE);
                authorHome.setVisibility(View.GONE);
            }
            // Copied into author so that the text set below uses the nickname.
            author = homeThemeName;
        } else {
            authorName.setVisibility(View.GONE);
            findViewById(R.id.ima_person).setVisibility(View.GONE);
            authorHome.setVisibility(View.GONE);
        }

        // Visibility set above serves as the flag: text is filled only for rows that are still
        // shown.
        if (authorName.getVisibility() == View.GONE) {
            // do nothing
        } else {
            String strThemeAuthor = context.getResources().getString(R.string.author);
            String authorValue = ":";
            authorName.setText(strThemeAuthor + authorValue + author);
        }

        if (authorHome.getVisibility() == View.GONE) {
            // do nothing
        } else {
            String strThemeAuthorHome = context.getResources().getString(R.string.authorhome);
            authorHome.setText(strThemeAuthorHome);
            // The link opens theme.authorHomeUrl, the field checked in the fallback branch,
            // through BrowserUtil.
            authorHome.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserUtil.openUrl(context, theme.authorHomeUrl);
                }
            });
        }
        // Passing true lets a paused download left on disk show as status 7 as soon as the page
        // opens.
        updateActionButton(true);

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        // Without a navigation bar, the first layout pass scrolls to the bottom once, if the view
        // can scroll down. The listener removes itself at the end, so later layouts do not scroll
        // again.
        if (!hasNavigationBar(context)) {
            findViewById(R.id.scrollview).getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                // canScrollVertically exists only from API 14, so older versions
                                // scroll to the bottom unconditionally.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    if (scrollView.canScrollVertically(1)) {
                                        scrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                } else {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            } catch (Exception e) {
                                LogUtil.error(TAG, e);
                                e.printStackTrace();
                            }

                            scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }

        // Only an opening status of 1, 2 or 4 enables the rate prompt. 3, 5 or any other value
        // leaves it false.
        if (theme != null && theme.status != 0) {
            switch(theme.status){
                case 1:
                case 2:
                case 4:
                    shouldShowRate = true;
                    break;
            }
        }
        // Registered last, after theme is known to be non-null, to match the guard in onDestroy.
        // The action strings must equal those that startDownload puts into the intents for
        // DownloadService.
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.calbevex.intent.ACTION_THEME_PURCHASE_SUCCESS");
        downloadFilter.addAction("com.calbevex.intent.ACTION_THEME_DOWNLOAD_SUCC");
        downloadFilter.addAction("com.calbevex.intent.ACTION_THEME_DOWNLOAD_FAIL");
        downloadFilter.addAction("com.calbevex.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
        downloadFilter.addAction("com.calbevex.intent.ACTION_THEME_UPZIP_START");
        context.registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * 判断facebook是否被安装
     */
    public static boolean isFacebookInstalled(Context context) {
        // Scans every installed package for the Facebook app's package name. Any exception during
        // the lookup gives false.
        boolean isInstalled = false;
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
            if (installedPackages != null) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    if (installedPackages.get(i).packageName.equals("com.facebook.katana")) {
                        isInstalled = true;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * Starts from the framework bool config_showNavigationBar. A qemu.hw.mainkeys value of "1"
     * forces false and "0" forces true. Without that resource, the result is false before
     * Honeycomb and otherwise true when the device has no permanent menu key. On any Throwable,
     * the value reached so far is returned.
     */
    private static boolean hasNavigationBar(Context context) {
        boolean hasNav = false;
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                hasNav = resources.getBoolean(id);
                String sNavBarOverride = getMainKeysProperty();
                if ("1".equals(sNavBarOverride)) {
                    hasNav = false;
                } else if ("0".equals(sNavBarOverride)) {
                    hasNav = true;
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    return hasNav;
                } else {
                    hasNav = !ViewConfiguration.get(context).hasPermanentMenuKey();
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            e.printStackTrace();
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            e.printStackTrace();
        }
        return hasNav;
    }

    private static String getMainKeysProperty() {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // SystemProperties is not in the public SDK, so it is reached by reflection. Any
                // failure, like any API level below 19, yields null, which leaves the resource
                // value unchanged.
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method mtdGet = clazz.getDeclaredMethod("get", String.class);
                mtdGet.setAccessible(true);
                return (String) mtdGet.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                return null;
            }
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: the receiver is registered only after theme was found non-null, so
        // unregistering without that check would fail on the early-finish path.
        if (theme != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes with the on-disk check, so a download paused or finished while the page was
        // hidden shows correctly on return. This also applies the theme restored in
        // onRestoreInstanceState, which runs before onResume.
        super.onResume();
        updateActionButton(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With needCheckLocal set, a task that is not running in DownloadTaskRegistry but has a stored
     * size in DownloadPrefs and a non-empty .tmp file is treated as paused (7), and its percentage
     * is kept in downloadPercent. The switch then sets the button and progress bar for each status
     * from 1 to 7; any other status keeps only the reset done before the switch.
     */
    private void updateActionButton(boolean needCheckLocal) {
        if (needCheckLocal) {
            // The key combines theme id and version, so each version of a theme has its own task
            // and its own stored size.
            String taskId = DownloadService.getTaskKey(theme.id, theme.version);
            if (!DownloadTaskRegistry.tasks.containsKey(taskId)) {
                // 该任务是否在后台暂停
                Context appContext = context;
                long fileSize = (Long) DownloadPrefs.getInstance(appContext).get(taskId, 0L);
                if (fileSize > 0L) {
                    File f = new File(DownloadService.getFilePath(AppUtils.getThemeRootPath(), theme.id,
                            theme.version) + ".tmp");
                    if (f.exists() && f.length() > 0) {
                        // Computed in float. For example, a stored size of 2,000,000 bytes and a
                        // 500,000-byte .tmp file give 0.25 × 100 = 25. The result can exceed 100
                        // if the file is larger than the stored size.
                        downloadPercent = (int) (f.length() * 1.0f / fileSize * 100);
                        theme.status = 7;
                    }
                }
            }
        }

        // Each call first resets enabled state, text colour and the continue icon, because each
        // case sets only what differs from this reset. Without it, the disabled state from status
        // 5 would remain after a change.
        downloadButton.setEnabled(true);
        downloadButton.setTextColor(getResources().getColor(R.color.white));
        if (theme.status == 5) {
            downloadButton.setTextColor(getResources().getColor(R.color.client_colorAccent));
        }
        downloadContinueIcon.setVisibility(View.GONE);
        // Cases 1 to 5 show the button and hide the bar. Cases 6 and 7 hide the button and show
        // the bar.
        switch (theme.status) {
            case 1: // 免费
                downloadButton.setBackgroundResource(R.drawable.ripple_theme_button_free);
                downloadButton.setText(context.getString(R.string.free));
                downloadButton.setVisibility(View.VISIBLE);
                themeProgress.setVisibility(View.GONE);
                break;
            case 2: // 已购买
                downloadButton.setBackgroundResource(R.drawable.ripple_theme_button_download);
                downloadButton.setText(R.string.activity_theme_market_status_bought);
                downloadButton.setVisibility(View.VISIBLE);
                themeProgress.setVisibility(View.GONE);
                break;
            case 3: // 已安装
                downloadButton.setBackgroundResource(R.drawable.ripple_theme_button_download);
                downloadButton.setText(R.string.activity_theme_market_status_Installed);
                downloadButton.setVisibility(View.VISIBLE);
                themeProgress.setVisibility(View.GONE);
                break;
            case 4: // 可更新
                downloadButton.setBackgroundResource(R.drawable.ripple_theme_button_update);
                downloadButton.setText(R.string.activity_theme_market_status_update);
                downloadButton.setVisibility(View.VISIBLE);
                themeProgress.setVisibility(View.GONE);
                break;
            case 5: // 使用中
                downloadButton.setEnabled(false);
                downloadButton.setBackgroundResource(R.drawable.ripple_theme_button_using);
                downloadButton.setText(R.string.activity_theme_market_status_Using);
                downloadButton.setVisibility(View.VISIBLE);
                themeProgress.setVisibility(View.GONE);
                break;
            case 6: // 下载中
                downloadButton.setVisibility(View.GONE);
                themeProgress.setVisibility(View.VISIBLE);
                // While the task is registered, the bar follows its progress. This is how the
                // progress broadcasts move the bar.
                DownloadTaskInfo info = DownloadTaskRegistry.tasks
                        .get(DownloadService.getTaskKey(theme.id, theme.version));
                if (info != null) {
                    themeProgress.setProgress(info.progress);
                } else {
                    // With no running task, the status is corrected from disk: 3 when
                    // hasThemeFiles finds the theme files, otherwise 2.
                    boolean hasLocalFiles = hasThemeFiles(theme.id);
                    if (hasLocalFiles) {
                        theme.status = 3;
                        downloadButton.setBackgroundResource(R.drawable.ripple_theme_button_download);
                        downloadButton.setText(R.string.activity_theme_market_status_Installed);
                        downloadButton.setVisibility(View.VISIBLE);
                        themeProgress.setVisibility(View.GONE);
                    } else {
                        theme.status = 2;
                        downloadButton.setBackgroundResource(R.drawable.ripple_theme_button_download);
                        downloadButton.setText(R.string.activity_theme_market_status_bought);
                        downloadButton.setVisibility(View.VISIBLE);
                        themeProgress.setVisibility(View.GONE);
                    }
                }
                break;
            case 7: // 已暂停
                // downloadPercent comes from the needCheckLocal branch of this method. The
                // continue icon, which shares the click handling with the button, is the only way
                // to resume.
                downloadButton.setVisibility(View.GONE);
                themeProgress.setVisibility(View.VISIBLE);
                downloadContinueIcon.setVisibility(View.VISIBLE);
                themeProgress.setProgress(downloadPercent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Close finishes the page. The button and the continue icon share one permission-gated
        // path. The share row needs a connection.
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.iv_download_continue:
            case R.id.tv_download:
                // WRITE_EXTERNAL_STORAGE is requested before any download or theme change. Both
                // outcomes send ACTION_BUTTON_SHOW afterwards, and statuses 5 and 6 perform no
                // action but still send it.
                PermissionActivity.request(context, new PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        switch (theme.status) {
                            case 1:
                                // A free theme starts with isPurchase true, so its completion
                                // arrives as ACTION_THEME_PURCHASE_SUCCESS rather than
                                // DOWNLOAD_SUCC.
                                startThemeDownload(theme, 0, true, true);
                                String key = AppUtils.getThemeKey(context);
                                HashMap<String, String> purchaseOk = new HashMap<String, String>();
                                purchaseOk.put(key, theme.id);
                                com.c.a.b.a(context,"theme_buy", purchaseOk);
                                break;
                            case 2:
                                startThemeDownload(theme, 0, false, true);
                                break;
                            case 3:
                                // prepareThemeChange runs before changeTheme. The handler passed
                                // in is where message 10005 arrives to mark the theme as in use.
                                themeHelper.prepareThemeChange();
                                String themeName = theme.id;
                                String type = AppUtils.getThemeType(context);
                                themeHelper.changeTheme(0, handler, ThemePreviewActivity.this, type, themeName);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("type", type);
                                com.c.a.b.a(context,"change_theme", map);
                                break;
                            case 4:
                                startThemeDownload(theme, 0, false, true);
                                break;
                            case 7:
                                // A paused download calls startDownload directly with isContinue
                                // true. This keeps the visible bar and hides the continue icon,
                                // and it skips the push report and event logging in
                                // startThemeDownload.
                                startDownload(true, AppUtils.getThemeRootPath(), theme, true, 0);
                                break;
                        }
                        sendBroadcast(new Intent(EasyTouchService.ACTION_BUTTON_SHOW));
                    }

                    @Override
                    public final void onDenied() {
                        sendBroadcast(new Intent(EasyTouchService.ACTION_BUTTON_SHOW));
                    }
                }, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.drawable.per_storage,
                        R.string.dialog_info_theme_download,
                        R.string.theme_download_request_permission_tip);
                break;
            case R.id.ll_share:
                // Without a connection, a snackbar is shown and the method returns early. The
                // share dialog is opened only when it can show link content.
                if (!ConnectionChecker.isConnected(this)) {
                    Snackbar.make(downloadButton,context.getString(R.string.error_network_not_available), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String url = getString(R.string.short_info_share_url);
                    // For one channel value the link is built from info_share_url plus this
                    // package name. Otherwise the short share URL is used.
                    if ("amazon".equals(AppUtils.getChannel(this))) {
                        url = getString(R.string.info_share_url) + getPackageName();
                    }
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle(getString(R.string.str_share_title))
                            .setContentDescription(getString(R.string.str_apksharecontent))
                            .setImageUrl(Uri.parse(theme.backgroundUrl))
                            .setContentUrl(Uri.parse(url))
                            .build();
                    shareDialog.show(content);
                }

                break;
        }
    }

    /**
     * 下载
     */
    public final void startThemeDownload(final PushTheme theme, final int position, final boolean isPurchase,
                            final boolean isPreview) {
        // Sends the push report and event logs, then always calls startDownload with isContinue
        // false. The map carries the theme id under the key from getThemeKey and the theme name
        // under "name". Every caller in this class passes isPreview true.
        String key = AppUtils.getThemeKey(context);
        HashMap<String, String> purchaseFail = new HashMap<>();
        purchaseFail.put(key, theme.id);
        purchaseFail.put("name", theme.name);
        // Reports the push download on a separate thread, only when connected, when the page came
        // from a push and when this theme's id equals the pushed id. Exceptions are caught and
        // logged on that thread.
        if (ConnectionChecker.isConnected(context) && pushThemeFlag && theme.id.equals(pushTheme)) {
            new Thread() {
                public void run() {
                    try {
                        AppUtils.getInstance().reportPushAction(context,messageId, "download");
                    } catch (Exception e) {
                        com.c.a.b.a(context,e);
                        e.printStackTrace();
                        LogUtil.error(TAG, e);
                    }
                }
            }.start();
        }

        if (isPreview) {
            com.c.a.b.a(context,"preview_theme_download", purchaseFail);
        } else {
            com.c.a.b.a(context, "theme_download", purchaseFail);
        }
        startDownload(false, AppUtils.getThemeRootPath(), theme, isPurchase, position);
    }

    public final void startDownload(boolean isContinue, String rootPath, PushTheme theme, boolean isPurchase, int position) {
        // Checks run in order (SD card, network, then available size below 10 while storage is
        // mounted), and the first failure shows its message and returns. Only when all pass is the
        // state changed and the service started.
        if (!SdCardUtil.isAvailable()) {
            // sd卡不存在或有异常
            Snackbar.make(downloadButton,context.getString(R.string.error_sdcard_not_available), Snackbar.LENGTH_SHORT).show();
        } else if (!TipPrefs.isNetworkAvailable(context)) { // 判断网络是否可用
            // 网络不可用
            Snackbar.make(downloadButton,context.getString(R.string.toast_network_error), Snackbar.LENGTH_SHORT).show();
        } else if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && StorageUtil.getAvailableSize() < 10) {
            // 可用容量不足
            Toast.makeText(context, R.string.toast_storage_space_not_enought,
                    Toast.LENGTH_SHORT).show();
        } else {
            // A new download resets the bar to 0. A continued one keeps the bar and only hides the
            // continue icon.
            if (!isContinue) {
                theme.status = 6;
                // 进度显示
                downloadButton.setVisibility(View.GONE);
                themeProgress.setVisibility(View.VISIBLE);
                themeProgress.setProgress(0);
            } else {
                downloadContinueIcon.setVisibility(View.GONE);
            }

            String action = "";
            if (isPurchase) {
                action = "com.calbevex.intent.ACTION_THEME_PURCHASE_SUCCESS";
            } else {
                action = "com.calbevex.intent.ACTION_THEME_DOWNLOAD_SUCC";
            }

            // Status is set to 6 before the intents are filled, so the theme serialized into each
            // extra carries status 6.
            theme.status = 6;

            // Three callback intents travel with the service request. The success action depends
            // on isPurchase, and the failure intent also carries is_purchase. downloadReceiver
            // reads "theme" from each of them.
            Intent intent = new Intent(action);
            intent.putExtra("theme", theme);
            intent.putExtra("position", position);

            Intent progressIntent = new Intent(
                    "com.calbevex.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
            progressIntent.putExtra("theme", theme);
            progressIntent.putExtra("position", position);

            Intent failIntent = new Intent("com.calbevex.intent.ACTION_THEME_DOWNLOAD_FAIL");
            failIntent.putExtra("theme", theme);
            failIntent.putExtra("position", position);
            failIntent.putExtra("is_purchase", isPurchase);

            // Only URLs ending in ".zip" start the service. Any other URL gets the download-failed
            // snackbar.
            if (theme.downloadUrl.endsWith(".zip")) {
                downloadServiceIntent = DownloadService.createIntent(context, theme.downloadUrl, rootPath, theme.id,
                        intent, failIntent, progressIntent, theme.version);
                context.startService(downloadServiceIntent);
                Snackbar.make(downloadButton,context.getString(R.string.toast_theme_download_begin,
                        theme.name), Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(downloadButton,context.getString(R.string.toast_theme_download_fail,
                        theme.name), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    // 异步安装主题
    public final void installTheme(final Context ctx, final PushTheme theme) {
        // Installing runs off the main thread. The dialog stays up until the runnable posted to
        // handler dismisses it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(context,
                    "", ctx.getResources().getString(R.string.activity_themeshop_theme_isinstalling));
        }
        new Thread() {
            public void run() {
                super.run();
                AppUtils themeHelper = AppUtils.getInstance();
                // The install runs only when isThemeInstalled reports false, so a repeated
                // completion broadcast does not reinstall.
                if (!themeHelper.isThemeInstalled(ctx, theme)) {
                    themeHelper.installTheme(ctx, theme);
                }
                // Posted back through handler so that the dialog and the button are changed on the
                // handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Only this page's theme becomes installed (3). The refresh skips the disk
                        // check, which could otherwise turn the status back to 7.
                        if (theme != null && theme.id.equals(
                                ThemePreviewActivity.this.theme.id)) {
                            ThemePreviewActivity.this.theme.status = 3;
                            updateActionButton(false);
                        }
                    }
                });
            }
        }.start();
        // Runs on the calling thread right after the install thread is started. There is no
        // ordering between the sync thread and the install thread.
        if (FeatureFlags.themeSync) {
            AppUtils.getInstance().updateThemeFlag(ctx, theme.id, false);
            // Syncs only the newly installed theme id, and only when connected. Exceptions are
            // logged on that thread.
            if (ConnectionChecker.isConnected(ctx)) {
                new Thread() {
                    public void run() {
                        try {
                            final String[] themeInfo = new String[]{theme.id};
                            AppUtils.getInstance().syncThemes(ctx, themeInfo, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.c.a.b.a(context,e);
                            LogUtil.error(TAG, e);
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole bean with its current status under the same key that onCreate reads from
        // the intent.
        outState.putSerializable("themeBean", theme);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so it replaces the bean read from the intent. onResume then redraws
        // the button from the restored status.
        Serializable bean = savedInstanceState.getSerializable("themeBean");
        if (bean != null) {
            theme = (PushTheme) bean;
        }
    }

    private static boolean hasThemeFiles(String themePackage) {
        try {
            // Returns true only when a pressed-button image exists in either the .png or the .jj
            // form and strings.xml passes isThemeFileValid. Any exception gives false.
            String rootPath = AppUtils.getThemeRootPath();
            if (!AppUtils.themeFileExists(rootPath, themePackage, "theme_btn_pressed.png")
                    && !AppUtils.themeFileExists(rootPath, themePackage, "theme_btn_pressed.jj")) {
                return false;
            }
            if (!AppUtils.isThemeFileValid(rootPath, themePackage, "strings.xml")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, e);
        }
        return false;
    }

    /**
     * Written by updateActionButton when it finds a paused .tmp file and read by its status 7
     * case. It stays 0 until then.
     */
    private int downloadPercent;
    /**
     * Row whose click opens the share dialog.
     */
    private RelativeLayout shareLayout;
}
