/*
 * Shows the dialog that follows a clean: the cleaned message plus an ad area. The ad area is
 * filled from a NativeAd when one is given, or else, while the cleaner package is not installed,
 * with a promotion whose click opens its store page. CleanSuccessView is the dialog's content and
 * also its dismiss, click and first-layout listener. On first layout it shows the ad area only
 * when there is something to show and the card fits the screen, and otherwise posts a dismiss task
 * for 3 s later. Dismissing unregisters any native ad, then calls the caller's listener.
 */
package com.calbevex.easytouch.module.function.clean;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.nativead.NativeAd;
import com.calbevex.easytouch.nativead.NativeAdManager;

public class CleanSuccessDialog {
    private static final String LOG_TAG = CleanSuccessDialog.class.getSimpleName();
    /**
     * Its install state decides whether the promotion is bound, and it forms the store link in
     * openCleanerMarket.
     */
    private static final String CLEANER_PKG = "com.calbevex.easycleaner";

    /**
     * Returns null when the dialog is not showing right after show(); a native ad registered for
     * it is unregistered first.
     */
    public static CustomAlertDialog showCleanSuccessDialog(
            Context context, CharSequence cleanedMsg, NativeAd nativeAd,
            DialogInterface.OnDismissListener cleanDialogDismissListener
    ) {
        CustomAlertDialog dialog = null;

        CleanSuccessView cleanSuccessView = new CleanSuccessView(context);
        cleanSuccessView.cleanText.setText(cleanedMsg);

        dialog = new CustomAlertDialog.CustomAlertBuilder(context)
                .setOnDismissListener2(cleanSuccessView)
                .setCanceledOnTouchOutside(true)
                .setSystemAlert(true)
                .create();

        // Both are set before show, since onGlobalLayout, onClick and onDismiss read them.
        cleanSuccessView.dialog = dialog;
        cleanSuccessView.adData = nativeAd;
        // The description views start hidden; only a cover load for an empty url shows them again.
        cleanSuccessView.cleanAdDescView1.setVisibility(View.GONE);
        cleanSuccessView.cleanAdDescView2.setVisibility(View.GONE);

        if (nativeAd != null) {
            cleanSuccessView.bindAd(
                    nativeAd.campaign.getAppName(), nativeAd.campaign.getIconUrl(),
                    nativeAd.campaign.getImageUrl(), nativeAd.campaign.getAdCall()
            );

            NativeAdManager manager = NativeAdManager.getInstance();
            @SuppressWarnings("ConstantConditions") View v = cleanSuccessView.adLayout;
            if (manager.nativeHandler != null && nativeAd != null) {
                // Registers adLayout with the handler for this campaign; onDismiss or the
                // failed-show branch undoes it.
                manager.nativeHandler.registerView(v, nativeAd.campaign);
            }
        } else if (!ActivityLauncher.isAppInstalled(CLEANER_PKG)) {
            com.b.a.b_2.a(ETApplication.getInstance(), "boost_show_lz");
            // No icon or cover url is given, so loadImage falls back to clean_icon and clean_ad,
            // as the package is not installed on this path.
            cleanSuccessView.bindAd(
                    cleanSuccessView.getContext().getString(R.string.clean_ad_title),
                    null, null,
                    cleanSuccessView.getContext().getString(R.string.clean_ad_download));
            // With adData null, a tap here makes onClick open the cleaner's store page.
            cleanSuccessView.adLayout.setOnClickListener(cleanSuccessView);
        }

        cleanSuccessView.dismissListener = cleanDialogDismissListener;
        dialog.show();
        if (dialog.isShowing()) {
            // Content and size are applied only once the dialog is showing: width
            // size_project_width, height filling the screen.
            dialog.setContentView(cleanSuccessView);

            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = DensityUtil.getDimensionPixelSize(R.dimen.size_project_width);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);
        } else {
            if (nativeAd != null) {
                NativeAdManager manager = NativeAdManager.getInstance();
                if (manager.nativeHandler != null) {
                    manager.nativeHandler.unregisterView(cleanSuccessView.adLayout, nativeAd.campaign);
                }
                cleanSuccessView.adData = null;
            }
            dialog = null;
        }
        return dialog;
    }

    /**
     * Opens the cleaner's store page and broadcasts ACTION_FLOAT_PANEL_SHOWN with
     * tag_shown_float_panel set to false.
     */
    static void openCleanerMarket() {
        Context context = ETApplication.getInstance();
        ActivityLauncher.openUri(context, Uri.parse("market://details?id=" + CLEANER_PKG));
        com.b.a.b_2.a(ETApplication.getInstance(), "boost_click_lz");
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
        intent.putExtra("tag_shown_float_panel", false);
        context.sendBroadcast(intent);
    }

    static class CleanSuccessView extends PercentRelativeLayout implements
            DialogInterface.OnDismissListener, View.OnClickListener,
            ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Null when the ad area holds the promotion or nothing; onClick and onGlobalLayout treat
         * that as no native ad.
         */
        NativeAd adData;
        DialogInterface.OnDismissListener dismissListener;
        @BindView(R.id.iv_close) ImageView closeAds;
        @BindView(R.id.iv_accele) ImageView acceleIconImage;
        @BindView(R.id.message) TextView cleanText;
        @BindView(R.id.ad_container) FrameLayout adContainer;
        @BindView(R.id.iv_ad_cover) ImageView adsImg;
        @BindView(R.id.progressBar) ProgressBar progressBar;
        @BindView(R.id.ad_layout) View adLayout;
        @BindView(R.id.iv_ad_icon) ImageView adsIcon;
        @BindView(R.id.tv_ad_title) TextView adsTitle;
        @BindView(R.id.tv_toinstall) TextView installAds;
        @BindView(R.id.ad_logo) ImageView adsLogo;
        @BindView(R.id.clean_ad_desc1) View cleanAdDescView1;
        @BindView(R.id.clean_ad_desc2) View cleanAdDescView2;
        CustomAlertDialog dialog;

        /**
         * Passing null to setOnClickListener still makes the card clickable, so taps on it are
         * consumed and do not reach the parent's dismiss listener; the ad views stay hidden until
         * onGlobalLayout decides.
         */
        public CleanSuccessView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.clean_done_dialog_layout, this);
            ButterKnife.bind(this, this);
            closeAds.setOnClickListener(CleanSuccessView.this);
            setBackgroundResource(R.drawable.custom_dialog_round_rect_bg);
            setOnClickListener(null);
            setAdVisibility(false);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        /**
         * Places the card and picks ad visibility once the first layout gives real sizes. Example:
         * screen height 1920 and size_project_width 960 give offset 480; an icon 200 px tall with
         * 1 dp = 3 px gives 283, above the 24 px floor, so topMargin is 283. A width of 960 adds
         * 997, so layoutHeight is 283 + 997 + 24 = 1304, below 1920 minus a 72 px status bar, and
         * the ad fits.
         */
        @Override
        public void onGlobalLayout() {
            int windowHeight = DensityUtil.getScreenHeight();
            int offset = (windowHeight - DensityUtil.getDimensionPixelSize(R.dimen.size_project_width)) / 2;
            int lp =
                    offset - acceleIconImage.getHeight() + DensityUtil.dpToPx(1.0F);
            int layoutMinHeight = DensityUtil.dpToPx(8.0F);
            FrameLayout.LayoutParams rl =
                    (FrameLayout.LayoutParams) getLayoutParams();
            rl.width = FrameLayout.LayoutParams.MATCH_PARENT;
            rl.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            rl.topMargin = Math.max(lp, layoutMinHeight);
            final int minDialogHeight =
                    windowHeight - DensityUtil.getStatusBarHeight();
            int layoutHeight = rl.topMargin + (int) (1.0385965F * getWidth()) +
                    DensityUtil.dpToPx(8.0F);
            // The ternary binds after ||, so hasAd is true only when there is something to show, a
            // native ad or the cleaner not installed, and the card fits.
            boolean hasAd = ActivityLauncher.isAppInstalled("com.calbevex.easycleaner") && adData == null ||
                    layoutHeight > minDialogHeight ? false : true;
            setAdVisibility(hasAd);
            setLayoutParams(rl);
            if (!hasAd) {
                // Without an ad, a DismissDialogTask is posted for 3000 ms later.
                TaskRunner.postDelayed(0, new DismissDialogTask(this), 3000);
            }
            ((View) getParent()).setOnClickListener(this);
            // Removed so this runs once; setLayoutParams above triggers another layout that would
            // otherwise rerun it.
            ViewUtil.removeOnGlobalLayoutListener(this, this);
        }

        /**
         * adsImg and the description views are not touched here.
         */
        private void setAdVisibility(boolean visibility) {
            int visib = visibility ? VISIBLE : GONE;
            progressBar.setVisibility(visib);
            adContainer.setVisibility(visib);
            adsLogo.setVisibility(visib);
            installAds.setVisibility(visib);
            adsTitle.setVisibility(visib);
            adsIcon.setVisibility(visib);
            closeAds.setVisibility(visib);
        }

        final void bindAd(
                String title, String iconUrl, String coverUrl, String actionTxt
        ) {
            adsTitle.setText(title);
            // The loading drawable shows until loadImage replaces it, or stays when nothing is
            // loaded.
            adsIcon.setImageResource(R.drawable.ic_loading);
            loadImage(iconUrl, adsIcon, false, R.drawable.clean_icon);
            // The cover is skipped only when its url is empty and the cleaner is installed; every
            // other case goes to loadImage.
            if (TextUtils.isEmpty(coverUrl) && ActivityLauncher.isAppInstalled("com.calbevex.easycleaner")) {
                adsImg.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                loadImage(coverUrl, adsImg, true, R.drawable.clean_ad);
            }

            // An empty label or any casing of Install is replaced with the app's own download
            // string.
            if ((TextUtils.isEmpty(actionTxt)) || "Install".equalsIgnoreCase(actionTxt)) {
                actionTxt = getContext().getString(R.string.explain_root_recommend_download);
            }
            installAds.setText(actionTxt);
        }

        /**
         * closeAds, the card's parent and adLayout all land here and dismiss; only adLayout
         * without a native ad also opens the store page.
         */
        @Override public void onClick(View v) {
            if (v == adLayout && adData == null) {
                CleanSuccessDialog.openCleanerMarket();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override public void onDismiss(DialogInterface dialog) {
            if (adData != null) {
                NativeAdManager manager = NativeAdManager.getInstance();
                @SuppressWarnings("ConstantConditions") View v = adLayout;
                NativeAd adData = this.adData;
                if (manager.nativeHandler != null) {
                    if (adData != null) {
                        manager.nativeHandler.unregisterView(v, adData.campaign);
                    } else {
                        manager.nativeHandler.unregisterView(v, null);
                    }
                }
                // Cleared so a repeated dismiss does not unregister the same view again.
                this.adData = null;
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }

        /**
         * A non-blank url is loaded through Picasso. A blank one loads failedResId only while the
         * cleaner is not installed; otherwise nothing is requested and the image keeps its current
         * content. Caching is off in both cases, and fit scales to the view's measured size.
         */
        private void loadImage(
                final String url, ImageView image, final boolean showAds, int failedResId
        ) {
            new StringBuilder("loadImage url:").append(url).append(" showAds:").append(showAds)
                    .append(" width=").append(image.getWidth()).append(" height=").append(image.getHeight());
            RequestCreator builder = null;
            if (!TextUtils.isEmpty(url) && url.trim().length() != 0) {
                builder =
                        Picasso.with(getContext().getApplicationContext()).load(url);
            } else if (!ActivityLauncher.isAppInstalled(CLEANER_PKG)) {
                builder =
                        Picasso.with(getContext().getApplicationContext()).load(failedResId);
            }
            if (builder != null) {
                builder.noFade();
                builder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit()
                        .into(image, new Callback() {
                            @Override
                            public final void onSuccess() {
                                // Both callbacks act the same. For a cover, the spinner is hidden
                                // and the description views appear only for an empty url, that is
                                // the fallback image. For an icon, the logo becomes clean_ad_logo
                                // for the fallback and clean_success_logo_google otherwise.
                                if (showAds) {
                                    progressBar.setVisibility(View.GONE);
                                    int visibility = TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE;
                                    cleanAdDescView1.setVisibility(visibility);
                                    cleanAdDescView2.setVisibility(visibility);
                                } else {
                                    int drawRes = TextUtils.isEmpty(url) ? R.drawable.clean_ad_logo :
                                            R.drawable.clean_success_logo_google;
                                    adsLogo.setImageResource(drawRes);
                                }
                            }

                            @Override
                            public final void onError() {
                                if (showAds) {
                                    progressBar.setVisibility(View.GONE);
                                    int visibility = TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE;
                                    cleanAdDescView1.setVisibility(visibility);
                                    cleanAdDescView2.setVisibility(visibility);
                                } else {
                                    int drawRes = TextUtils.isEmpty(url) ? R.drawable.clean_ad_logo :
                                            R.drawable.clean_success_logo_google;
                                    adsLogo.setImageResource(drawRes);
                                }
                            }
                        });
            }
        }
    }
}
