package com.calbevex.easytouch.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Holds the screen capture set up by ScreenShotBlankActivity (the projection, the mirrored display
 * and the reader of its frames) until CaptureRunnable has taken the picture.
 */
public class PanelController {
    public static final String TAG = PanelController.class.getSimpleName();

    /** The consent of the user, kept for later captures. */
    public static MediaProjectionManager mediaProjectionManager;
    public static Intent resultData;
    public static int resultCode;

    private static PanelController instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    public int screenWidth;
    public int screenHeight;
    public int screenDensity;
    public ImageReader imageReader;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;

    private PanelController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PanelController getInstance(Context context) {
        if (instance == null) {
            instance = new PanelController(context);
        }
        return instance;
    }

    /** The height of the navigation bar, or 0 when the device has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int shown = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (shown == 0 || !res.getBoolean(shown)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
