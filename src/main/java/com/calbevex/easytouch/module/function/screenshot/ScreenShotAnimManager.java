/*
 * startAnimation builds a ScreenShotLayout and adds it as a full-screen system window. If the
 * silence pref is off it prepares the shutter sound, then runs two ValueAnimators one after the
 * other. The first, shrink, gets a decelerating interpolator and a custom flash curve through
 * ShrinkUpdateListener. The second, fly, gets a target 40% of the screen height up through
 * FlyUpdateListener. If addView fails, the caller's onAnimationEnd is called with null and nothing
 * else runs.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.MediaActionSound;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

/**
 * Shows the taken screenshot over everything: a flash, the picture shrinking, then flying off to
 * the top while the background clears. The overlay is removed before the caller's listener runs.
 */
public final class ScreenShotAnimManager {
    /**
     * Durations in ms; played in sequence, the whole animation takes 750 ms.
     */
    private static final long SHRINK_DURATION = 430L;
    private static final long FLY_DURATION = 320L;

    /**
     * The overlay: a dim background, the screenshot and a white flash above it.
     */
    static final class ScreenShotLayout extends FrameLayout {
        float extraScale;
        View mBackgroundView;
        View mScreenshotView;
        View mScreenshotFlash;

        ScreenShotLayout(Context context, Bitmap bitmap) {
            super(context);
            // Children stack in add order: background at the bottom, then the screenshot, then the
            // flash on top. All start at alpha 0, so nothing shows before the first update.
            mBackgroundView = new View(context);
            mBackgroundView.setBackgroundColor(Color.BLACK);
            mBackgroundView.setAlpha(0f);
            addView(mBackgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView screenshotView = new ImageView(context);
            screenshotView.setImageBitmap(bitmap);
            screenshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            screenshotView.setAlpha(0f);
            mScreenshotView = screenshotView;
            addView(mScreenshotView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScreenshotFlash = new View(context);
            mScreenshotFlash.setBackgroundColor(Color.WHITE);
            mScreenshotFlash.setAlpha(0f);
            addView(mScreenshotFlash, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnTouchListener(TouchConsumer.INSTANCE);
        }
    }

    public static void startAnimation(Context context, Bitmap bitmap, Animator.AnimatorListener listener) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final ScreenShotLayout layout = new ScreenShotLayout(context.getApplicationContext(), bitmap);
        // MATCH_PARENT with LAYOUT_IN_SCREEN and FULLSCREEN makes the overlay cover the status bar
        // area too; SHOW_WHEN_LOCKED keeps it over the lock screen; TRANSLUCENT lets the
        // background's alpha show the screen beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(layout, params);
        } catch (Exception e) {
            // No overlay allowed: the caller still learns that the capture ended.
            listener.onAnimationEnd(null);
            // Returns before the sound and the animators, so neither runs without the overlay.
            return;
        }

        // The sound is loaded here and handed to ShutterSoundRunnable on queue 0; nothing is
        // loaded when silence is on.
        if (!ServicePrefs.InstanceHolder.INSTANCE.isScreenshotSilence()) {
            MediaActionSound sound = new MediaActionSound();
            sound.load(MediaActionSound.SHUTTER_CLICK);
            TaskRunner.post(0, new ShutterSoundRunnable(sound));
        }

        Interpolator alphaInterpolator = new DecelerateInterpolator();
        // E.g. input 0.1 gives 0.5, 0.2 gives 1, 0.6 gives (1-0.6)/0.8 = 0.5, and 1 gives 0; the
        // max keeps the value from going below 0.
        Interpolator flashInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // The flash rises over the first fifth and fades over the rest.
                return input <= 0.2f ? input / 0.2f : Math.max(0f, (1f - input) / 0.8f);
            }
        };
        ValueAnimator shrink = ValueAnimator.ofFloat(0f, 1f);
        shrink.setDuration(SHRINK_DURATION);
        shrink.addUpdateListener(new ShrinkUpdateListener(layout, alphaInterpolator, flashInterpolator));

        // Fly target is 0 in x and 40% of the height upward, e.g. 2400 px gives -960.
        int height = context.getResources().getDisplayMetrics().heightPixels;
        ValueAnimator fly = ValueAnimator.ofFloat(0f, 1f);
        fly.setDuration(FLY_DURATION);
        fly.addUpdateListener(new FlyUpdateListener(layout, new DecelerateInterpolator(), new PointF(0f, -height * 0.4f)));

        AnimatorSet set = new AnimatorSet();
        // fly starts only once shrink has ended.
        set.playSequentially(shrink, fly);
        // Added before the caller's listener, so the overlay is removed first when the set ends.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    windowManager.removeView(layout);
                } catch (Exception ignored) {
                    // Already removed.
                }
            }
        });
        set.addListener(listener);
        set.start();
    }
}
