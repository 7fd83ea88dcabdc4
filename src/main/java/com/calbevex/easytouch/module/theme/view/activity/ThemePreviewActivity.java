/*
 * Previews one theme and drives applying it. onCreate takes the theme from ThemeDataModel's
 * currentTheme, or builds it from a serialized themeBean intent extra and stores it back as
 * currentTheme. It then fills the title, the author link and the start button, and loads four
 * preview images once layout has run. A ThemeApplyPresenter created last receives start-button
 * clicks. The Host methods update the screen: showTheme switches between an install progress
 * dialog, a download progress dialog and the button's states by status code, and finishHost shows
 * a failure dialog. onDestroy closes the dialogs, tells the presenter it is done and releases the
 * model registration made in onCreate.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.bean.ThemeBean;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.theme.apply.ThemeApplyPresenter;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.view.ProgressCallback;
import com.calbevex.easytouch.module.theme.view.ProgressUnregisterListener;
import com.calbevex.easytouch.module.theme.view2.ThemeDetailView;

public class ThemePreviewActivity extends BaseActivity implements View.OnClickListener, ThemeDetailView.Host {
    @BindView(R.id.theme_preview_panel_img)
    ImageView themePreviewPanelImg;
    @BindView(R.id.theme_preview_search_img)
    ImageView themePreviewSearchImg;
    @BindView(R.id.theme_bg_img)
    ImageView themeBgImg;
    @BindView(R.id.theme_icon_img)
    ImageView themeIconImg;
    @BindView(R.id.theme_title)
    TextView themeTitleView;
    @BindView(R.id.theme_author)
    TextView themeAuthorView;
    @BindView(R.id.theme_start_use)
    Button useThemeBtn;
    @BindView(R.id.theme_preview_layout)
    View rootView;
    @BindView(R.id.loading_view)
    ProgressBar loadingView;
    @BindView(R.id.theme_preview_container)
    ViewGroup previewContainer;

    /**
     * Package-visible so ApplyThemeClickListener can call onThemeSelected on it; it stays null
     * when onCreate finishes early for a missing theme, which onDestroy checks.
     */
    ThemeDetailView.Listener presenter;
    /**
     * Set only for APK themes; otherwise null, so the setCompoundDrawables call below leaves the
     * button with no left drawable.
     */
    Drawable apkDrawable;
    /**
     * Created on the first status 2 and reused after that; dismissing it does not clear the field.
     */
    private Dialog installDialog;
    /**
     * Replaced whenever status 3 arrives while no download dialog is showing.
     */
    private CustomAlertDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the layout draw behind the status bar: Lollipop and later get a fully transparent
        // bar colour, KitKat a translucent bar, and older releases keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏全透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        // Registers this activity with the shared model; onDestroy pairs it with release(this).
        ThemeDataModel.getInstance().init(this);
        ThemeInfo themeInfo = ThemeDataModel.getInstance().currentTheme;
        // With no current theme in the model, the theme must come from the intent's themeBean
        // extra; without that extra the screen finishes and returns before any view setup, leaving
        // presenter null.
        if (themeInfo == null) {
            Intent intent = getIntent();
            Bundle bundle = intent == null ? null : intent.getExtras();
            ThemeBean theme = bundle != null ? (ThemeBean) bundle.getSerializable("themeBean") : null;
            if (theme == null) {
                finish();
                return;
            }
            // Copies the bean into a new ThemeInfo; note the renamed fields: panelUrl becomes
            // panelBgUrl, authorHome becomes auhome and officialHome becomes officeHome.
            themeInfo = new ThemeInfo();
            themeInfo.setId(theme.id);
            themeInfo.setPackageName(theme.packageName);
            themeInfo.setAngleUrl(theme.angleUrl);
            themeInfo.setAuhome(theme.authorHome);
            themeInfo.setAuthor(theme.author);
            themeInfo.setContent(theme.content);
            themeInfo.setCoverUrl(theme.coverUrl);
            themeInfo.setDownloadCount(theme.downloadCount);
            themeInfo.setName(theme.name);
            themeInfo.setVersionCode(theme.versionCode);
            themeInfo.setWeight(theme.weight);
            themeInfo.setStar(theme.star);
            themeInfo.setAngleUrl(theme.angleUrl);
            themeInfo.setIconUrl(theme.iconUrl);
            themeInfo.setZipUrl(theme.zipUrl);
            themeInfo.setCoverUrl(theme.coverUrl);
            themeInfo.setPanelBgUrl(theme.panelUrl);
            themeInfo.setSearchBarUrl(theme.searchBarUrl);
            themeInfo.setStatus(theme.status);
            themeInfo.setOfficeHome(theme.officialHome);
            // Set the current theme
            ThemeDataModel.getInstance().currentTheme = themeInfo;
        }
        // Final copy so the anonymous span and layout listener below can capture it.
        final ThemeInfo theme = themeInfo;

        toolbar.setBackgroundColor(Color.TRANSPARENT);
        themeTitleView.setText(theme.getName());
        // 使用监听器
        useThemeBtn.setOnClickListener(this);
        // setCompoundDrawables draws nothing without bounds, so the APK drawable gets bounds from
        // its minimum size, plus 4 dp of padding between icon and text.
        if (theme.isApk()) {
            apkDrawable = ContextCompat.getDrawable(this, R.drawable.ic_gp);
            apkDrawable.setBounds(0, 0, apkDrawable.getMinimumWidth(), apkDrawable.getMinimumHeight());
            useThemeBtn.setCompoundDrawablePadding(DensityUtil.dp2px(4.0F));
        }
        useThemeBtn.setCompoundDrawables(apkDrawable, null, null, null);
        String authorStr = theme.getAuthor();
        // A null or empty author falls back to a fixed default name in the formatted author
        // string.
        if (TextUtils.isEmpty(authorStr)) {
            authorStr = "EasyTouch";
        }
        SpannableString authorName = new SpannableString(getString(R.string.author, authorStr));
        // The whole author string becomes one underlined link; a click opens the author home page,
        // or the official home page when the author home is empty.
        authorName.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(ContextCompat.getColor(ThemePreviewActivity.this, R.color.theme_preview_author));
                tp.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                String officialHome = theme.getAuhome();
                if (TextUtils.isEmpty(officialHome)) {
                    officialHome = theme.getOfficeHome();
                }
                SystemUtils.openUrl(ThemePreviewActivity.this, officialHome);
            }
        }, 0, authorName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        themeAuthorView.setText(authorName);
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the link
        // would not respond.
        themeAuthorView.setMovementMethod(LinkMovementMethod.getInstance());
        // wait view measured
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // fit() needs the target view's measured size, which is why the loads wait for a
                // global layout pass; all four requests skip the Picasso memory cache for both
                // read and write and are tagged THEME.
                RequestCreator bgRequest = ThemeDataModel.getInstance().imageLoader.load(theme.getPanelBgUrl()).tag("THEME");
                bgRequest.fit();
                bgRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).noFade().into(themeBgImg, null);
                RequestCreator panelRequest = ThemeDataModel.getInstance().imageLoader.load(theme.getCoverUrl()).tag("THEME");
                panelRequest.fit();
                // Only the cover request has a callback, and it hides the loading spinner whether
                // the image loads or fails.
                panelRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).centerInside().into(themePreviewPanelImg,
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                loadingView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                RequestCreator searchBarRequest = ThemeDataModel.getInstance().imageLoader.load(theme.getSearchBarUrl()).tag("THEME");
                searchBarRequest.fit();
                searchBarRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).centerInside().into(themePreviewSearchImg, null);
                RequestCreator iconRequest = ThemeDataModel.getInstance().imageLoader.load(theme.getIconUrl())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).tag("THEME");
                iconRequest.fit();
                // The icon alone gets a placeholder; whatever drawable it holds later becomes the
                // download dialog's icon.
                iconRequest.placeholder(R.drawable.picture_empty48).centerInside().into(themeIconImg, null);
                // Removing the listener makes the images load once rather than on every later
                // layout pass.
                ViewUtil.removeOnGlobalLayoutListener(rootView, this);
            }
        });
        // Created only after the theme is resolved and the views are set up.
        presenter = new ThemeApplyPresenter(this, theme);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so none stays attached to the window
        // being destroyed.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        dismissInstallDialog();
        super.onDestroy();
        // Null when onCreate finished early for a missing theme.
        if (presenter != null) {
            presenter.onDone();
        }
        ThemeDataModel.getInstance().release(this);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.theme_preview_activity_layout;
    }

    @Override
    public void onClick(View v) {
        // Only the start button is wired to this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.theme_start_use:
                presenter.onStart();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_preview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The mytheme item opens MyThemeActivity; every other item goes to the base class.
        if (item.getItemId() == R.id.mytheme) {
            startActivity(new Intent(this, MyThemeActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void showTheme(ThemeInfo theme, int weight) {
        // Status 2 shows the installing dialog, 3 shows or updates the download dialog, 5 marks
        // the theme as in use, 1 offers to use it now, and any other value changes nothing; weight
        // is used only by status 3.
        switch (theme.getStatus()) {
            case 2:
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                // ProgressDialog.show both creates and shows the dialog; on later calls the same
                // instance is shown again if it was dismissed.
                if (installDialog == null) {
                    installDialog = ProgressDialog.show(ThemePreviewActivity.this, "",
                            getString(R.string.theme_shop_isinstalling));
                }
                if (!installDialog.isShowing()) {
                    installDialog.show();
                }
                break;
            case 3:
                dismissInstallDialog();
                // When a download dialog is already on screen, only a progress event (34, 1,
                // weight) is dispatched to the callbacks registered under 34, and no new dialog is
                // built.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    EventDispatcher.getInstance().dispatch(34, 1, weight);
                } else {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    // dialog icon
                    Drawable iconDrawable = themeIconImg.getDrawable();

                    // dialog
                    DialogInterface.OnClickListener listener = new ApplyThemeClickListener(this, theme);
                    // A new progress layout is inflated each time; its bar and percent text feed a
                    // ProgressCallback registered under event 34, and the same callback goes to
                    // the dialog's ProgressUnregisterListener on dismiss.
                    View progressView = LayoutInflater.from(this).inflate(R.layout.theme_download_progress_layout, null);
                    ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.download_progress);
                    TextView progressText = (TextView) progressView.findViewById(R.id.download_percent);
                    ProgressCallback progressCallback = new ProgressCallback(progressText, progressBar);
                    EventDispatcher.getInstance().register(34, progressCallback);
                    // Back and outside touches cannot close the dialog; its only button, labelled
                    // with the cancel string, runs ApplyThemeClickListener, which passes this
                    // theme to presenter.onThemeSelected.
                    downloadDialog = new CustomAlertDialog.CustomAlertBuilder(this)
                            .setTitle3(theme.getName())
                            .setIcon2(iconDrawable)
                            .setView2(progressView)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_cancel, listener)
                            .setOnDismissListener2(new ProgressUnregisterListener(progressCallback))
                            .create();
                    downloadDialog.show();

                    // Sends the same event as the branch above, now that the new dialog's callback
                    // is registered.
                    EventDispatcher.getInstance().dispatch(34, 1, weight);
                }
                break;
            case 5:
                // Already in use: the button stays visible but is disabled, shows the in-use text
                // and loses any APK drawable.
                useThemeBtn.setVisibility(View.VISIBLE);
                useThemeBtn.setCompoundDrawables(null, null, null, null);
                useThemeBtn.setText(R.string.theme_used);
                useThemeBtn.setEnabled(false);
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                dismissInstallDialog();
                break;
            case 1:
                // Ready to apply: the button is enabled with the use-now text, and the APK
                // drawable set in onCreate is kept.
                useThemeBtn.setVisibility(View.VISIBLE);
                useThemeBtn.setText(R.string.theme_use_now);
                useThemeBtn.setEnabled(true);
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                dismissInstallDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public final void finishHost() {
        // Shows a dialog instead of finishing the activity: the apply-failed message, a cancel
        // button that only closes it, and a start-apply button handled by
        // ThemePreviewConfirmListener.
        CustomAlertDialog dialog = new CustomAlertDialog.CustomAlertBuilder(this)
                .setMessage2(R.string.theme_apply_fail)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.theme_start_apply, new ThemePreviewConfirmListener(this))
                .create();
        dialog.show();
    }

    private void dismissInstallDialog() {
        // Only dismisses; the instance is kept so a later status 2 can show it again.
        if (installDialog != null) {
            installDialog.dismiss();
        }
    }

    @Override
    public final Context getAppContext() {
        // The activity itself is the context handed to the presenter, and rootView is its host
        // view.
        return this;
    }

    @Override
    public final View getHostView() {
        return rootView;
    }
}
