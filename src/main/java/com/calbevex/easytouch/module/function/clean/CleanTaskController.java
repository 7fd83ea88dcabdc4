/*
 * Runs a one-shot memory clean with an animation and a result dialog. The constructor picks one of
 * three animation views by theme and attaches it to the parent, and the setters configure that
 * view. startClean queues FreeStorageTask, asks for a native ad when online and starts the
 * animation. On animation end, AnimEndListener calls showResultWhenReady, which waits for the
 * finished flag and then shows the freed amount with any loaded ad. The view is then removed and
 * animView cleared, so all configuration must happen before the animation ends.
 */
package com.calbevex.easytouch.module.function.clean;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.base.util.ViewUtil;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.nativead.NativeAd;
import com.calbevex.easytouch.nativead.NativeAdCallback;
import com.calbevex.easytouch.nativead.NativeAdManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CleanTaskController
            implements NativeAdCallback {

	/**
	 * Set at the end of the constructor; while it is false, showResultWhenReady only frees the ad
	 * and shows nothing.
	 */
	public boolean ready;

    /**
     * Cleared by startClean and set by FreeStorageTask once its work ends, even when the storage
     * call throws; its atomic set and get also make freedBytes, which is written first, visible to
     * the polling side.
     */
    AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Change in available memory from killBackgroundApps; zero or a negative value selects the
     * plain message instead of a size.
     */
    long freedBytes;

    Context context;
    CleanAnimView animView;

    /**
     * First ad from the latest onAdsLoaded; an ad that arrives after the dialog is shown is not
     * used by that dialog.
     */
    private NativeAd adResult;

    private CustomAlertDialog resultDialog;

    /**
     * 60dp in pixels, used for CleanMasterAnimOldView; largeSize (36dp) is used for the other two
     * views.
     */
    public static final int smallSize = DensityUtil.dpToPx(60.0F);
    public static final int largeSize = DensityUtil.dpToPx(36.0F);

    private CleanTaskController(final ViewGroup parent) {

        super();

        context = parent.getContext();

        Context context = parent.getContext();
        String themePkgName = ThemeUtils.getCurrentThemePackage();
        // Per-theme animation file, <filesDir>/<theme package>/raw/clean_anim.etjj; the path is
        // kept only if the file exists and becomes null otherwise.
        String pathToJson = context.getFilesDir().toString() + File.separator +
                themePkgName +
                File.separator +
                "raw" +
                File.separator +
                "clean_anim.etjj";
        pathToJson = !FileUtils.exists(pathToJson)
                ? null
                : pathToJson;

        FrameLayout childView;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A theme file selects the GIF view; otherwise a theme of version 11 or lower that is
        // neither a user theme nor the app's own package gets the old view, so version 11 gives
        // the old view and version 12 the current one.
        if (!TextUtils.isEmpty(pathToJson)) {
            childView = new CleanMasterAnimGifView(context);
            layoutParams.width = largeSize;
            layoutParams.height = largeSize;
        } else if (ThemeLoader.getVersion(ThemeUtils.getCurrentThemePackage()) <= 11 &&
                !ThemeUtils.isUserThemePackage(ThemeUtils.getCurrentThemePackage()) &&
                !context.getPackageName().equals(ThemeUtils.getCurrentThemePackage())) {
            childView = new CleanMasterAnimOldView(context);
            layoutParams.width = smallSize;
            layoutParams.height = smallSize;
        } else {
            childView = new CleanMasterAnimView(context);
            layoutParams.width = largeSize;
            layoutParams.height = largeSize;
        }

        ViewUtil.removeFromParent(childView);
        ViewGroup host = parent;
        if (!(childView instanceof CleanMasterAnimGifView)) {
            // The rocket views place themselves by AbsoluteLayout params at their anchor's screen
            // position below the status bar: they get a layer over the parent that counts from
            // there, and that leaves with them.
            host = new AbsoluteLayout(context);
            // Removing the animation view from the layer also removes the full-size layer, so
            // ViewRemoveTask's detach clears both.
            host.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View layer, View child) {
                }

                @Override
                public void onChildViewRemoved(View layer, View child) {
                    ViewUtil.removeFromParent(layer);
                }
            });
            parent.addView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Scrolling by the parent's screen position minus the status bar lets children use
            // screen coordinates: a parent at (0, 200) with a 75px status bar scrolls to (0, 125).
            int[] origin = new int[2];
            parent.getLocationOnScreen(origin);
            host.scrollTo(origin[0], origin[1] - DensityUtil.getStatusBarHeight());
        }
        host.addView(childView, layoutParams);
        this.animView = (CleanAnimView) childView;

        ready = true;
    }

    public static CleanTaskController create(final ViewGroup parent) {
        return new CleanTaskController(parent);
    }

    /**
     * Wraps the listener in AnimEndListener so that result display and view removal run first; a
     * second call replaces the earlier wrapper.
     */
    public final CleanTaskController setAnimationListener(final CleanAnimView.AnimationListener listener) {
        this.animView.setCleanAnimationListener(new AnimEndListener(this, listener));
        return this;
    }

    /**
     * Returns available memory after minus before. Apps that are neither system apps nor this
     * package are asked to stop, a process name with no application entry is logged and skipped,
     * and a 500 ms pause separates the two readings. For example, 800 MB before and 950 MB after
     * gives 150 MB, and the result can be negative.
     */
    static long killBackgroundApps(final Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();

        long availMemBefore = DeviceEnvironment.getAvailableMemory(context);

        List<RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null && processInfoList.size() > 0) {

            for (RunningAppProcessInfo processInfo : processInfoList) {

                try {
                    ApplicationInfo info = pm.getApplicationInfo(processInfo.processName, 0);
                    if (info != null && !ActivityLauncher.isSystemApp(info) &&
                            !context.getPackageName().equals(info.packageName)) {
                        //通过调用am的killBackgroundProcesses(String packageName)方法结束进程
                        am.killBackgroundProcesses(processInfo.processName);
                        }
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        LogUtils.logException("CleanMaster", e);
                    }
                }
            }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            LogUtils.logException("CleanMaster", e);
            e.printStackTrace();
        }

        long availMemAfter = DeviceEnvironment.getAvailableMemory(context);

        return (availMemAfter - availMemBefore);
    }

    /**
     * finished is cleared before FreeStorageTask is queued, so a true left from an earlier run
     * cannot end the wait early; offline, no ad is requested and the dialog gets whatever adResult
     * already holds.
     */
    public final void startClean() {
        this.finished.set(false);

        TaskRunner.execute(1, new FreeStorageTask(this));

        if (NetworkUtils.isNetworkAvailable(this.context)) {
            NativeAdManager.getInstance().releaseNativeAd();
            NativeAdManager.getInstance().loadAd(context, this);
        }

        animView.startAnimation();
    }

    /**
     * Polls instead of blocking: until finished is true it re-queues itself through TaskRunner
     * with 100L, so the dialog appears only after freedBytes has been written.
     */
    final void showResultWhenReady() {
        if (!ready) {
            NativeAdManager.getInstance().releaseNativeAd();
            return;
        }
        
        if (finished.get()) {
            CharSequence message;
            // A positive count is formatted as a size string inside the result text, which is then
            // parsed as HTML.
            if (freedBytes > 0) {
                message = context.getString(R.string.cleaned_ram_result_desc,
                        Formatter.formatFileSize(context, freedBytes));
                message = Html.fromHtml((String) message);
            } else {
                message = context.getString(R.string.error_clean_memory_cleanly);
            }

            resultDialog = CleanSuccessDialog.showCleanSuccessDialog(context, message,
                    adResult, CleanDismissListener.INSTANCE);
        } else {
            TaskRunner.execute(0,
                    this::showResultWhenReady, 100L);
        }
    }

    /**
     * Called from the dialog's dismiss listener.
     */
    static final void releaseAdResources() {
        NativeAdManager.getInstance().releaseNativeAd();
        NativeAdManager.getInstance().preloadAd();
    }

    public final CleanTaskController setSourceView(final View value) {
        this.animView.setSrcView(value);
        return this;
    }

    public final CleanTaskController setFromMainPanel(boolean b) {
        animView.setFromMainPanel(b);
        return this;
    }

    public final CleanTaskController setLocation(int[] location) {
        this.animView.setLocation(location);
        return this;
    }

    @Override
    public final void onAdsLoaded(List<NativeAd> ads) {
        // Keeps only the first ad; a null list, an empty list or a null first entry leaves the
        // earlier adResult in place.
        if (ads != null && ads.size() != 0 && ads.get(0) != null) {
            adResult = ads.get(0);
        }
    }

    @Override
    public final void onAdClicked() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }

        // After the dialog closes, broadcasts the float panel action with the shown extra set to
        // false.
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
        intent.putExtra("tag_shown_float_panel", false);
        context.sendBroadcast(intent);
    }
}
