/*
 * Lazily created singleton around the Mobvista SDK. It preloads and loads native ads for one unit
 * id, opens the offer-wall activity, and releases either the ad handler or the whole SDK. loadAd
 * stores the handler and listener in fields so that releaseNativeAd can detach and free them.
 */
package com.calbevex.easytouch.nativead;

import android.content.Context;
import android.content.Intent;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;

import java.util.HashMap;
import java.util.Map;

public class NativeAdManager {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile NativeAdManager instance;

    public MvNativeHandler nativeHandler;
    public NativeListener.NativeAdListener adListener;

    public NativeAdManager() {
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing on the first call
     * create only one instance.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the same unit and placement parameters that loadAd uses and asks the SDK-wide
     * instance to preload them.
     */
    public static void preloadAd() {
        final MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        final Map<String, Object> loadparaMap = new HashMap<>();
        loadparaMap.put("layout_type", 0);
        loadparaMap.put("facebook_placementid", "YOUR_FACEBOOK_PLACEMENT_ID");
        loadparaMap.put("unit_id", "YOUR_NATIVE_UNIT_ID");
        mobVistaSDK.preload(loadparaMap);
    }

    /**
     * Each call creates a new handler and listener and overwrites the fields. Results reach the
     * callback through AdLoadListener.
     */
    public final void loadAd(Context context, NativeAdCallback callback) {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_NATIVE_UNIT_ID");
        properties.put("facebook_placementid", "YOUR_FACEBOOK_PLACEMENT_ID");
        this.adListener = new AdLoadListener(this, callback);
        this.nativeHandler = new MvNativeHandler(properties, context);
        this.nativeHandler.setAdListener(this.adListener);
        this.nativeHandler.load();
    }

    /**
     * 进入积分墙
     */
    public static void openWallActivity(Context context) {
        try {
            // The wall activity class is looked up by name at run time. A missing class therefore
            // ends in a logged ClassNotFoundException rather than a crash.
            Class wallClass = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent it = new Intent(context, wallClass);
            it.putExtra("unit_id", "YOUR_WALL_UNIT_ID");
            // These resource ids set the colours and shape of the wall's tab line, buttons and
            // title.
            it.putExtra("wall_tab_line_background_id", R.color.mobvista_bg_main);
            it.putExtra("wall_button_background_id", R.drawable.mobvista_wall_shape_btn);
            it.putExtra("wall_title_background_id", R.color.mobvista_wall_bg_title);
            // NEW_TASK lets a context that is not an activity start the wall.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The fields are set to null, so a second call, or a call before loadAd, does nothing.
     */
    public final void releaseNativeAd() {
        if (this.nativeHandler != null) {
            // 这里是为了释放资源监听做空处理
            this.nativeHandler.setAdListener(null);
            this.adListener = null;
            this.nativeHandler.release();
            this.nativeHandler = null;
        }
    }

    /**
     * Releases the SDK-wide instance from the factory. It does not touch nativeHandler; that is
     * what releaseNativeAd is for.
     */
    public static void releaseSdk() {
        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        mobVistaSDK.release();
    }

}
