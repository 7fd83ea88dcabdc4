/*
 * Dialog that shows one native ad in a system overlay window above an HTML description. The
 * constructor inflates the layout and, with network available, starts the ad load.
 * NativeAdCallback binds a campaign only if it arrives before onCreate sets created, and hasAd
 * then decides in onCreate whether the close button and the ad container appear. show plays the
 * slide-in animation and schedules AutoDismissTask, while DismissListener and LayoutListener,
 * installed in onCreate, report closes and fit the layout. A dismiss starts an ad preload unless
 * onAdLoaded already ran one.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.image.DensityUtil;
import com.calbevex.simpletools.common.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public final class NativeAdDialog
        extends SystemDialogBase implements View.OnClickListener {

    View root;
    View slideView;
    View adContainer;
    ImageView coverImage;
    private ImageView iconImage;
    private ImageView closeButton;
    private TextView titleView;
    private TextView callToActionView;
    ProgressBar progressBar;
    private ImageView mediaImage;
    private TextView descriptionView;
    View headerView;
    RelativeLayout mediaContainer;
    private Animation slideAnimation;
    private Handler handler = new Handler();
    private String htmlContent;
    /**
     * True once a campaign is bound; onCreate and DismissListener read it.
     */
    public boolean hasAd = false;
    /**
     * Cleared by an ad click so that dismissal counts as a download; onCreate resets it to true.
     */
    public boolean closeReportable = true;
    /**
     * Set at the end of onCreate; after that, NativeAdCallback ignores loaded ads.
     */
    boolean created = false;
    /**
     * Set when a cover URL is bound or a cover bitmap arrives; LayoutListener checks whether the
     * media fits only when this is true.
     */
    boolean imageLoaded = false;
    /**
     * Set when an ad loads before onCreate, after its preload has already run; dismiss skips its
     * own preload while this is true.
     */
    boolean dismissed = false;
    /**
     * Stays null when the network was unavailable at construction.
     */
    MvNativeHandler nativeHandler;
    /**
     * Bottom of the slide view plus spacing, as computed by LayoutListener.
     */
    int topOffset;
    Context context;
    Campaign campaign;

    /**
     * The ad load starts here, before show, so the result may arrive before or after onCreate.
     */
    public NativeAdDialog(Context context) {
        super(context, R.style.BubbleHintDialog);
        this.context = context;
        root = View.inflate(getContext(), R.layout.layout_ad_dialog, null);
        slideView = root.findViewById(R.id.scrollable_ad_view);
        adContainer = root.findViewById(R.id.scrollable_ad_container);
        coverImage = (ImageView) root.findViewById(R.id.scrollable_ad_cover_image);
        iconImage = (ImageView) root.findViewById(R.id.scrollable_ad_icon_image);
        closeButton = (ImageView) root.findViewById(R.id.scrollable_ad_dialog_close);
        titleView = (TextView) root.findViewById(R.id.scrollable_ad_title);
        callToActionView = (TextView) root.findViewById(R.id.scrollable_ad_cta);
        progressBar = (ProgressBar) root.findViewById(R.id.scrollable_ad_progress);
        mediaContainer = (RelativeLayout) root.findViewById(R.id.scrollable_ad_cover_media_container);
        mediaImage = (ImageView) root.findViewById(R.id.scrollable_ad_cover_media_image);
        closeButton.setOnClickListener(this);
        // Stays hidden until onCreate confirms an ad.
        adContainer.setVisibility(View.GONE);
        headerView = root.findViewById(R.id.scrollable_ad_header_layout);
        // A tap on the root dismisses the dialog.
        root.setOnClickListener(new CloseClickListener(this));
        slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.out_from_buttom);
        // Without a network no handler is created, so hasAd stays false and the dialog shows only
        // its description.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            hasAd = false;
        } else {
            Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_MOBVISTA_UNIT_ID");
            properties.put("facebook_placementid", "YOUR_FACEBOOK_PLACEMENT_ID");
            // Asks for one ad; NativeAdCallback uses only the first campaign in any case.
            properties.put("ad_num", 1);
            nativeHandler = new MvNativeHandler(properties, getContext());
            nativeHandler.setAdListener(new NativeAdCallback(this));
            nativeHandler.load();
        }
    }

    /**
     * Hands the url, an ImageResponseListener and an ImageErrorListener to the request with
     * RGB_565 config; the bitmap arrives in ImageResponseListener, which for media also hides the
     * progress bar shown here.
     */
    private void loadImage(String url, ImageView imageView, boolean isMedia) {
        if (isMedia) {
            progressBar.setVisibility(View.VISIBLE);
        }
        com.android.volley.toolbox.y.a(context).a(new com.android.volley.toolbox.u(url,
                new ImageResponseListener(this, isMedia, imageView),
                Bitmap.Config.RGB_565, new ImageErrorListener(this)));
    }

    /**
     * Fills in the title, the call to action and the icon; the default icon stays until the real
     * one loads.
     */
    public final void bindCampaign(Campaign campaign) {
        titleView.setText(campaign.getAppName());
        iconImage.setImageResource(R.drawable.mobvista_default_adicon);
        loadImage(campaign.getIconUrl(), iconImage, false);
        // With a cover URL the media area stays visible and imageLoaded is set at once, so
        // LayoutListener checks the fit even before the bitmap arrives; without one, all three
        // media views are hidden.
        if (campaign.getImageUrl() != null && !TextUtils.isEmpty(campaign.getImageUrl())) {
            mediaImage.setVisibility(View.VISIBLE);
            loadImage(campaign.getImageUrl(), coverImage, true);
            imageLoaded = true;
        } else {
            mediaImage.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            mediaContainer.setVisibility(View.GONE);
        }
        callToActionView.setText(campaign.getAdCall());
    }

    /**
     * Must be called before onCreate, which renders the stored HTML into the description once.
     */
    public final void setContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public final void dismiss() {
        // Preloads the next ad unless onAdLoaded already did; the base dismiss then runs either
        // way.
        if (!dismissed) {
            MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("layout_type", 0);
            map.put("facebook_placementid", "YOUR_FACEBOOK_PLACEMENT_ID");
            map.put("unit_id", "YOUR_MOBVISTA_UNIT_ID");
            mobVistaSDK.preload(map);
        }
        super.dismiss();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // The close icon dismisses only a dialog that is still showing.
            case R.id.scrollable_ad_dialog_close:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        SettingsHelper.getInstance();
        getContext();
        // The window type depends on SettingsHelper.useSystemErrorWindow; both choices are system
        // window types, so the dialog can appear outside an activity.
        window.setType(SettingsHelper.useSystemErrorWindow() ?
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed width of dip2px(319) and full height; the top margin that LayoutListener sets
        // positions the content vertically.
        params.width = DensityUtil.dip2px(getContext(), 319.0F);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        // A missing description view or a failure while rendering the HTML is logged and does not
        // stop the dialog from opening.
        try {
            descriptionView = (TextView) root.findViewById(R.id.scrollable_ad_desc);
            descriptionView.setText(Html.fromHtml(htmlContent));
        } catch (Exception excption) {
            excption.printStackTrace();
        }
        // From here on, NativeAdCallback.onAdLoaded no longer binds campaigns.
        created = true;
        if (hasAd) {
            closeButton.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
        // An open is reported only when an ad is present.
        if (hasAd) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "open");
            com.umeng.a.a_2.a(getContext(), "apprecommend_clean", map);
            com.c.a.a_2.a(getContext(), "apprecommend_clean", "open");
            com.adjust.sdk.n adjustEvent = new com.adjust.sdk.n("YOUR_ADJUST_OPEN_EVENT_TOKEN");
            com.adjust.sdk.k.a().a(adjustEvent);
        }
        // Reset here so each creation starts out reporting closes.
        closeReportable = true;
        setOnDismissListener(new DismissListener(this));
        // LayoutListener needs measured heights, so it runs on the next layout pass.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Override
    public final void show() {
        super.show();
        slideView.startAnimation(slideAnimation);
        handler.postDelayed(new AutoDismissTask(this), 3300);
    }
}
