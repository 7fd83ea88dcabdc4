/*
 * Shows shop themes as cards with an icon, a preview image, an optional mark image, a name, a
 * summary and a status-driven action button. onBindViewHolder fills each card from a PushTheme and
 * picks the button background and status text from theme.status; tapping the card opens
 * ThemePreviewActivity, while the button's ThemeClickListener starts a download for statuses 1, 2
 * and 4 or applies the theme for status 3. startDownload checks SD card, network and free space,
 * sets the theme's status to 6, and passes success, failure and progress Intents to
 * DownloadService. While a theme is at status 6, binding reads its progress from
 * DownloadTaskRegistry. The preview height is computed once, in the constructor, from the screen
 * width.
 */
package com.calbevex.easytouch.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calbevex.common.download.DownloadService;
import com.calbevex.common.download.DownloadTaskInfo;
import com.calbevex.common.download.DownloadTaskRegistry;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.PushTheme;
import com.calbevex.easytouch.util.ConnectionChecker;
import com.calbevex.easytouch.util.DensityUtil;
import com.calbevex.easytouch.util.GifPushHelper;
import com.calbevex.easytouch.util.ImageLoaderHelper;
import com.calbevex.easytouch.util.StorageUtil;
import com.calbevex.easytouch.ui350.ThemePreviewActivity;
import com.calbevex.easytouch.ui350.ThemeShopActivity;
import com.calbevex.simpletools.common.utils.LogUtil;
import com.calbevex.simpletools.common.utils.TipPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ThemeShowAdapter extends RecyclerView.Adapter {
    private static final String TAG = ThemeShowAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * startDownload changes status on these objects in place, so a later rebind shows the new
     * state.
     */
    public ArrayList<PushTheme> themes;
    com.calbevex.easytouch.manager.AppUtils themeManager;
    Handler handler;
    Context context;
    /**
     * When pushFlag is set and a downloaded theme's id equals pushTheme, a "download" report is
     * sent with messageId; all three values are also forwarded to the preview activity.
     */
    boolean pushFlag = false;
    String pushTheme, messageId;
    private DisplayImageOptions thumbnailOptions;
    private DisplayImageOptions cardImageOptions;
    private int itemHeight;
    /**
     * Holds the intent of the most recent download started by startDownload.
     */
    private Intent downloadIntent;
    /**
     * A single instance serves every icon and preview load.
     */
    private ImageLoadingListener backgroundClearListener = new BackgroundClearListener();

    public ThemeShowAdapter(Context context, ArrayList<PushTheme> themes, boolean flag, String pushtheme, String messageid, Handler handle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.themes = themes;
        this.themeManager = com.calbevex.easytouch.manager.AppUtils.getInstance();
        this.handler = handle;
        this.pushFlag = flag;
        this.pushTheme = pushtheme;
        this.messageId = messageid;

        DisplayImageOptions.Builder cardBuilder = new DisplayImageOptions.Builder();
        // Below API 21 previews get rounded corners of 2dp through RoundedBitmapDisplayer; from
        // API 21 on another displayer is used.
        if (Build.VERSION.SDK_INT > 20) {
            cardBuilder.displayer = new com.nostra13.universalimageloader.core.display.b();
        } else {
            cardBuilder.displayer = new RoundedBitmapDisplayer(DensityUtil.dpToPx(context, 2.0f));
        }
        cardBuilder.h = true;
        cardBuilder.i = true;
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        this.cardImageOptions = cardBuilder.bitmapConfig(Bitmap.Config.RGB_565).b();

        DisplayImageOptions.Builder thumbBuilder = new DisplayImageOptions.Builder();
        thumbBuilder.a = R.drawable.picture_empty48;
        thumbBuilder.b = R.drawable.picture_empty48;
        thumbBuilder.c = R.drawable.picture_empty48;
        thumbBuilder.displayer = new com.nostra13.universalimageloader.core.display.c();
        thumbBuilder.h = true;
        thumbBuilder.i = true;
        this.thumbnailOptions = thumbBuilder.bitmapConfig(Bitmap.Config.RGB_565).b();

        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        int scaledH;
        // From API 21 no extra width is subtracted; below, it is density * 2 * 20 / 3, e.g.
        // density 3.0 gives 40 px.
        if (Build.VERSION.SDK_INT >= 21) {
            scaledH = 0;
        } else {
            scaledH = (int) (metrics.density * 2.0F * 20.0F * 1.0F / 3.0F);
        }
        // Two columns with three spacings across the screen width
        itemHeight = (metrics.widthPixels - scaledH - res.getDimensionPixelSize(R.dimen.recycleview_item_spacing) * 3) / 2;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        // Captured for the card's click handler, which builds the preview intent from this theme.
        final PushTheme theme = themes.get(position);
        themeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemePreviewActivity.class);
                intent.putExtra("themeBean", theme);
                intent.putExtra("pushTheme_flag", pushFlag);
                intent.putExtra("pushTheme", pushTheme);
                intent.putExtra("messageid", messageId);
                context.startActivity(intent);

                // Passes the event name "preview_theme_dialog" to com.c.a.b.a with a map holding
                // the theme id, under the key returned by getThemeIdKey, and the theme name.
                String themeid = com.calbevex.easytouch.manager.AppUtils.getThemeIdKey(context);
                HashMap<String, String> map = new HashMap<>();
                map.put(themeid, theme.id);
                map.put("name", theme.name);
                com.c.a.b.a(context, "preview_theme_dialog", map);
            }
        });
        // ThemeClickListener reads the theme back from this tag, so a click acts on the theme
        // bound most recently.
        themeHolder.actionButton.setTag(theme);
        themeHolder.actionButton.setOnClickListener(new ThemeClickListener(position));
        themeHolder.nameText.setText(theme.name);
        themeHolder.summaryText.setText(theme.summary);
        // Clearing images and setting grey placeholder backgrounds keeps recycled cards from
        // showing the previous theme; BackgroundClearListener removes these backgrounds once a
        // bitmap arrives.
        themeHolder.iconImage.setImageDrawable(null);
        themeHolder.iconImage.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        themeHolder.previewImage.setImageDrawable(null);
        ((ViewGroup) themeHolder.previewImage.getParent()).setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        themeHolder.previewImage.setBackgroundResource(R.drawable.picture_empty96);
        ImageLoaderHelper.getLoader(context).displayImage(theme.iconUrl, themeHolder.iconImage, thumbnailOptions, backgroundClearListener);
        ImageLoaderHelper.getLoader(context).displayImage(theme.previewUrl, themeHolder.previewImage, cardImageOptions, backgroundClearListener);

        // The mark is shown only for a non-null, non-empty markUrl; INVISIBLE keeps its layout
        // space so the card does not shift.
        if (theme.markUrl != null && !theme.markUrl.equals("")) {
            themeHolder.markImage.setVisibility(View.VISIBLE);
            ImageLoader loader = ImageLoaderHelper.getLoader(context);
            // Builds the shared default options on first use and reuses them for later marks.
            if (ImageLoaderHelper.defaultOptions == null) {
                ImageLoaderHelper.defaultOptions = new DisplayImageOptions.Builder().a().b();
            }
            loader.displayImage(theme.markUrl, themeHolder.markImage, ImageLoaderHelper.defaultOptions);
        } else {
            themeHolder.markImage.setVisibility(View.INVISIBLE);
        }
        com.calbevex.easytouch.manager.AppUtils.getInstance();
        com.calbevex.easytouch.manager.AppUtils.init(context);
        // Status 1 shows the "free" label, 2 bought, 3 installed and 4 update, each with its own
        // button background; 5 shows the used badge with a transparent button, and 6 hides the
        // status text and shows the download progress bar.
        switch (theme.status) {
            case 1:
                themeHolder.countText.setText(String.valueOf(theme.count));
                themeHolder.actionButton.setBackgroundResource(R.drawable.selector_themeshop_count);
                themeHolder.badgeView.setVisibility(View.GONE);
                themeHolder.statusText.setText(context.getString(R.string.free));
                themeHolder.statusText.setVisibility(View.VISIBLE);
                themeHolder.statusText.setBackgroundResource(0);
                themeHolder.progressBar.setVisibility(View.GONE);
                break;

            case 2:
                themeHolder.countText.setText(String.valueOf(theme.count));
                themeHolder.actionButton.setBackgroundResource(R.drawable.selector_themeshop_downloadanduse);
                themeHolder.badgeView.setVisibility(View.GONE);
                themeHolder.statusText.setText(R.string.activity_theme_market_status_bought);
                themeHolder.statusText.setBackgroundResource(0);
                themeHolder.statusText.setVisibility(View.VISIBLE);
                themeHolder.progressBar.setVisibility(View.GONE);
                break;

            case 3:
                themeHolder.countText.setText(String.valueOf(theme.count));
                themeHolder.actionButton.setBackgroundResource(R.drawable.selector_themeshop_downloadanduse);
                themeHolder.badgeView.setVisibility(View.GONE);
                themeHolder.statusText.setText(R.string.activity_theme_market_status_Installed);
                themeHolder.statusText.setBackgroundResource(0);
                themeHolder.statusText.setVisibility(View.VISIBLE);
                themeHolder.progressBar.setVisibility(View.GONE);
                break;

            case 4:
                themeHolder.countText.setText(String.valueOf(theme.count));
                themeHolder.actionButton.setBackgroundResource(R.drawable.selector_themeshop_update);
                themeHolder.badgeView.setVisibility(View.GONE);
                themeHolder.statusText.setText(R.string.activity_theme_market_status_update);
                themeHolder.statusText.setBackgroundResource(0);
                themeHolder.statusText.setVisibility(View.VISIBLE);
                themeHolder.progressBar.setVisibility(View.GONE);
                break;

            case 5:
                themeHolder.countText.setText(String.valueOf(theme.count));
                themeHolder.actionButton.setBackgroundColor(0);
                themeHolder.badgeView.setVisibility(View.GONE);
                themeHolder.statusText.setText("");
                themeHolder.statusText.setBackgroundResource(R.drawable.themeshop_used_bg);
                themeHolder.statusText.setVisibility(View.VISIBLE);
                themeHolder.progressBar.setVisibility(View.GONE);
                break;

            case 6:
                themeHolder.countText.setText(String.valueOf(theme.count));
                themeHolder.actionButton.setBackgroundColor(0);
                themeHolder.badgeView.setVisibility(View.GONE);
                themeHolder.statusText.setText("");
                themeHolder.statusText.setBackgroundResource(0);
                themeHolder.statusText.setVisibility(View.GONE);
                themeHolder.progressBar.setVisibility(View.VISIBLE);
                // The registry is keyed by theme id and version; when no entry exists the bar
                // shows 0.
                DownloadTaskInfo taskInfo = DownloadTaskRegistry.tasks.get(DownloadService.getTaskKey(theme.id, theme.version));
                themeHolder.progressBar.setProgress(taskInfo == null ? 0 : taskInfo.progress);
                break;
        }
    }

    public int getItemCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    private ThemeViewHolder createViewHolder() {
        View view = inflater.inflate(R.layout.activity_item_theme_shop, null);
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
            try {
                // Below API 21 a custom ripple selector is the card's foreground; from 21 the
                // theme's selectableItemBackground is read and its TypedArray recycled. Any
                // exception is logged and the card is left without a foreground.
                if (Build.VERSION.SDK_INT < 21) {
                    cardView.setForeground(context.getResources().getDrawable(R.drawable.ripple_lowversion_selector));
                } else {
                    int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                    TypedArray a = context.obtainStyledAttributes(attrs);
                    Drawable backgroundDrawable = a.getDrawable(0);
                    cardView.setForeground(backgroundDrawable);
                    a.recycle();
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e);
                e.printStackTrace();
            }
        }
        ThemeViewHolder themeHolder = new ThemeViewHolder(view);
        // Each holder gets the height computed in the constructor, so all previews are the same
        // size.
        themeHolder.previewImage.getLayoutParams().height = itemHeight;
        return themeHolder;
    }

    private static final class BackgroundClearListener extends SimpleImageLoadingListener {
        static final List<String> pendingUris = Collections.synchronizedList(new LinkedList<String>());

        private BackgroundClearListener() {
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // On a successful load, clears both the grey parent background and the placeholder
            // background so only the bitmap shows; the cast holds because both loads using this
            // listener target ImageViews.
            if (loadedImage != null && view != null) {
                ImageView imageView = (ImageView) view;

                ((ViewGroup) imageView.getParent()).setBackgroundDrawable(null);
                imageView.setBackgroundDrawable(null);
            }
        }
    }

    private final class ThemeClickListener implements View.OnClickListener {
        /**
         * The bind-time position, passed on to startDownload and applyTheme.
         */
        private int position;

        public ThemeClickListener(int position) {
            this.position = position;
        }

        public final void onClick(View view) {
            PushTheme theme = (PushTheme) view.getTag();
            // Status 1 downloads as a purchase and sends a "theme_buy" event; 2 and 4 download
            // plainly; 3 resets and applies the theme, which needs the adapter's context to be a
            // ThemeShopActivity for the cast to succeed; 5, 6 and other values do nothing.
            switch (theme.status) {
                case 1:
                    startDownload(theme, position, true);

                    com.calbevex.easytouch.manager.AppUtils.getInstance();
                    String purchased_theme_id = com.calbevex.easytouch.manager.AppUtils.getThemeIdKey(context);
                    HashMap<String, String> map0 = new HashMap<>();
                    map0.put(purchased_theme_id, theme.id);
                    com.c.a.b.a(context, "theme_buy", map0);
                    break;

                case 2:
                    startDownload(theme, position, false);
                    break;

                case 4:
                    startDownload(theme, position, false);
                    break;

                case 3:
                    themeManager.reset();
                    String allTheme;
                    allTheme = theme.id;
                    String systemtheme = com.calbevex.easytouch.manager.AppUtils.getThemeType(context);
                    themeManager.applyTheme(position, handler, (ThemeShopActivity) context, systemtheme, allTheme);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("type", systemtheme);
                    com.c.a.b.a(context, "change_theme", map1);
                    break;

			    default:
				    break;
            }
        }

    }

    /**
     * Sends the push report and the "theme_download" event before checking anything, so a refused
     * download is still counted.
     */
    public final void startDownload(PushTheme theme, int position, boolean isBuy) {
        String theme_id = com.calbevex.easytouch.manager.AppUtils.getThemeIdKey(context);
        HashMap<String, String> map = new HashMap<>();
        map.put(theme_id, theme.id);
        map.put("name", theme.name);
        if (ConnectionChecker.isConnected(context) && pushFlag) {
            if (theme.id.equals(pushTheme)) {
                // Runs the report on its own thread so the click handler returns without waiting;
                // any Exception is logged and also passed to com.c.a.b.a.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            com.calbevex.easytouch.manager.AppUtils.getInstance();
                            com.calbevex.easytouch.manager.AppUtils.reportMessage(context, messageId, "download");
                        } catch (Exception e) {
                            LogUtil.error(TAG, e);
                            com.c.a.b.a(context, e);
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }

        com.c.a.b.a(context, "theme_download", map);
        String savePath = com.calbevex.easytouch.manager.AppUtils.getThemeDir();

        // The first failing check (SD card, network, then free space below 10 while storage is
        // mounted) shows a short toast, and nothing is started and the status is left as it was.
        if (!GifPushHelper.isSdCardAvailable()) {
            Toast.makeText(context, R.string.error_sdcard_not_available, 0).show();
        } else if (!TipPrefs.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.error_network_not_available, 0).show();
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && StorageUtil.getFreeSpace() < 10L) {
            Toast.makeText(context, R.string.toast_storage_space_not_enought, 0).show();
        } else {
            Intent ok = null;

            // The success action depends on isBuy, and the failure intent carries is_purchase so
            // the receiver can tell the two cases apart.
            if (isBuy) {
                ok = new Intent("com.calbevex.intent.ACTION_THEME_PURCHASE_SUCCESS");
            } else {
                ok = new Intent("com.calbevex.intent.ACTION_THEME_DOWNLOAD_SUCC");
            }
            // Status 6 makes the next bind show the progress bar; the same theme object is put
            // into all three intents.
            theme.status = 6;

            ok.putExtra("theme", theme);
            ok.putExtra("position", position);
            Intent progress = new Intent("com.calbevex.easytouch.ACTION_THEME_DOWNLOAD_PROGRESS");
            progress.putExtra("theme", theme);
            progress.putExtra("position", position);

            Intent fail = new Intent("com.calbevex.intent.ACTION_THEME_DOWNLOAD_FAIL");
            fail.putExtra("theme", theme);
            fail.putExtra("position", position);
            fail.putExtra("is_purchase", isBuy);

            // Only URLs ending in ".zip" are passed to DownloadService; any other URL only shows
            // the download-failed toast.
            if (theme.downloadUrl.endsWith(".zip")) {
                this.downloadIntent = DownloadService.createIntent(this.context, theme.downloadUrl, savePath, theme.id, ok, fail, progress, theme.version);
                this.context.startService(this.downloadIntent);
                Toast.makeText(context, context.getString(R.string.toast_theme_download_begin, theme.name), 0).show();
            } else {
                Toast.makeText(context, context.getString(R.string.toast_theme_download_fail, theme.name), 0).show();
            }

        }
    }
}
