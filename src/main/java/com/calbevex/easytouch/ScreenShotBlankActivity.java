/*
 * Runs a blank activity that asks the user for screen-capture consent and then prepares the shared
 * PanelController for one screenshot. launch() starts it, and onCreate opens the system consent
 * screen. onActivityResult then takes one of two paths. On refusal or error it broadcasts
 * ACTION_SCREENSHOT_RESULT with code false and an empty path, then finishes. On consent it stores
 * the grant in PanelController's static fields, measures the screen, and builds an ImageReader and
 * a mirroring VirtualDisplay on the controller. It then posts a CaptureRunnable built from the
 * controller on the controller's handler. A later intent carrying "extra.FINISH" true closes a
 * running instance on resume.
 */
package com.calbevex.easytouch;

import com.calbevex.easytouch.module.service.view.EasyTouchService;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.calbevex.easytouch.config.AppSettings;
import com.calbevex.easytouch.core.CaptureRunnable;
import com.calbevex.easytouch.core.PanelController;
import com.calbevex.simpletools.common.utils.LogUtil;

public class ScreenShotBlankActivity extends Activity {

    private static final String TAG = ScreenShotBlankActivity.class
            .getSimpleName();

    /**
     * Request code for the consent screen. onActivityResult sends the failure broadcast for any
     * other returned code.
     */
    private int requestCode = 1;

    /**
     * Sets "extra.FINISH" to false so onResume does not close the new instance. Any Throwable from
     * startActivity is printed and swallowed, so callers get no sign that the launch failed.
     */
    public static void launch(Context context) {

        Intent i = new Intent(context, ScreenShotBlankActivity.class).putExtra(
                "extra.FINISH", false);
        try {
            // FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, where it is
            // required. An Activity context starts the intent as is.
            if (!((context instanceof Activity))
                    && ((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0)) {

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取MediaProjection需要用户单击允许
        if (PanelController.mediaProjectionManager == null) {
            PanelController.mediaProjectionManager = (MediaProjectionManager) getApplicationContext()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        try {

            // The user's answer comes back through onActivityResult under requestCode.
            startActivityForResult(
                    PanelController.mediaProjectionManager
                            .createScreenCaptureIntent(),
                    requestCode);

        } catch (Exception e) {
            // If the consent screen cannot be opened, the user gets a toast and the service gets
            // the same failure broadcast as a refusal, so it is not left waiting for a result.
            Toast.makeText(this, getString(R.string.toast_error_screenshot),
                    Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, e);
            Intent intentreset = new Intent(EasyTouchService.ACTION_SCREENSHOT_RESULT);
            intentreset.putExtra("code", false);
            intentreset.putExtra("path", "");
            sendBroadcast(intentreset);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the newest launch's extra. This is how an
        // intent with "extra.FINISH" true closes an instance that is already running.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("extra.FINISH", false))
            finish();
    }

    /**
     * The MediaProjection, ImageReader and VirtualDisplay calls below need Lollipop or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        new StringBuilder("onActivityResult resultCode=").append(resultCode)
                .append(" ,requestCode=").append(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A mismatched request code falls to the else branch at the end, which reports failure and
        // finishes.
        if (requestCode == this.requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                Intent intentreset = new Intent(EasyTouchService.ACTION_SCREENSHOT_RESULT);
                intentreset.putExtra("code", false);
                intentreset.putExtra("path", "");
                sendBroadcast(intentreset);
                finish();
            } else {
                if (data != null && resultCode != 0) {

                    // The grant is kept in static fields, and getMediaProjection below reads it
                    // back from there.
                    PanelController.resultData = data;
                    PanelController.resultCode = resultCode;

                    PanelController panelController = PanelController
                            .getInstance(getApplicationContext());
                    panelController.windowManager = (WindowManager) panelController.context
                            .getApplicationContext().getSystemService(
                                    Context.WINDOW_SERVICE);
                    panelController.displayMetrics = new DisplayMetrics();
                    Configuration mConfiguration = panelController.context
                            .getResources().getConfiguration();
                    panelController.windowManager.getDefaultDisplay()
                            .getMetrics(panelController.displayMetrics);
                    // getMetrics reports the area available to apps, so the value of
                    // getNavigationBarHeight is added to the width in landscape and to the height
                    // in portrait. For example, portrait metrics of 1080x1920 with a value of 144
                    // give a capture size of 1080x2064.
                    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        panelController.screenWidth = panelController.displayMetrics.widthPixels
                                + PanelController
                                        .getNavigationBarHeight(panelController.context);
                        panelController.screenHeight = panelController.displayMetrics.heightPixels;
                    } else {
                        panelController.screenWidth = panelController.displayMetrics.widthPixels;
                        panelController.screenHeight = panelController.displayMetrics.heightPixels
                                + PanelController
                                        .getNavigationBarHeight(panelController.context);
                    }
                    panelController.screenDensity = panelController.displayMetrics.densityDpi;

                    // The previous reader is closed before it is replaced, releasing its surface
                    // and buffered images.
                    if (panelController.imageReader != null) {
                        panelController.imageReader.close();
                    }
                    // 创建sreeshot读取的Surface
                    try {
                        // Tries RGBA_8888 first, with up to two images buffered. If the device
                        // rejects that format, it retries with YUV_420_888 at the same size.
                        panelController.imageReader = ImageReader
                                .newInstance(panelController.screenWidth,
                                        panelController.screenHeight,
                                        PixelFormat.RGBA_8888, 2);
                    } catch (Exception e) {
                        LogUtil.e(PanelController.TAG, e);
                        try {
                            panelController.imageReader = ImageReader
                                    .newInstance(panelController.screenWidth,
                                            panelController.screenHeight,
                                            ImageFormat.YUV_420_888, 2);
                        } catch (Exception e1) {
                            LogUtil.e(PanelController.TAG, e1);
                        }
                    }

                    // The manager is re-created from the controller's application context if the
                    // static field is null, as in onCreate.
                    if (PanelController.mediaProjectionManager == null) {
                        PanelController.mediaProjectionManager = (MediaProjectionManager) panelController.context
                                .getApplicationContext().getSystemService(
                                        Context.MEDIA_PROJECTION_SERVICE);
                    }
                    panelController.mediaProjection = PanelController.mediaProjectionManager
                            .getMediaProjection(PanelController.resultCode,
                                    PanelController.resultData);
                    // AUTO_MIRROR makes the virtual display copy the default display into the
                    // reader's surface, at the measured size and density.
                    panelController.virtualDisplay = panelController.mediaProjection
                            .createVirtualDisplay(
                                    "screen-mirror",
                                    panelController.screenWidth,
                                    panelController.screenHeight,
                                    panelController.screenDensity,
                                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                                    panelController.imageReader.getSurface(),
                                    null, null);

                    Handler handler = panelController.handler;
                    CaptureRunnable captureRunnable = new CaptureRunnable(panelController);
                    AppSettings.getInstance();
                    panelController.context.getApplicationContext();
                    // The capture runs after the configured screenshot delay plus 300 ms. For
                    // example, a delay of 1000 gives 1300 ms. It is posted on the controller's
                    // handler, so it still runs after this activity finishes on the next line.
                    handler.postDelayed(captureRunnable,
                            AppSettings.getScreenshotDelay() + 300);

                    finish();
                }
            }

        } else {
            // Any request code other than this activity's own is reported as a failed screenshot.
            Intent intentreset = new Intent(EasyTouchService.ACTION_SCREENSHOT_RESULT);
            intentreset.putExtra("code", false);
            intentreset.putExtra("path", "");
            sendBroadcast(intentreset);
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

}
