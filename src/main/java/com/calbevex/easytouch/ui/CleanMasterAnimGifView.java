/*
 * Overlay that plays an animated image from the current theme over an anchor view. show hides the
 * anchor, moves this view to the anchor's position, decodes the theme's clean_anim.etjj file into
 * a Movie and starts it. It then posts a HideAnimationRunnable after the movie's duration. dismiss
 * hides the overlay, shows the anchor again and notifies the AnimationCallback, and show calls it
 * directly when loading fails. dismiss must come after show, because it uses the anchor and
 * callback that show stores.
 */
package com.calbevex.easytouch.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Movie;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.calbevex.easytouch.GifMovieView;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.image.DensityUtil;
import com.calbevex.easytouch.manager.ThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CleanMasterAnimGifView extends FrameLayout {

    GifMovieView gifView;
    private ThemeManager settings;
    private View anchorView;
    private AnimationCallback callback;

    /**
     * Status bar height and screen size are read once in init, and show uses them to keep the
     * overlay on screen.
     */
    private int statusBarHeight;
    private int screenHeight;
    private int screenWidth;

    private boolean useWindowLocation = false;//是否采用窗口坐标系

    private FrameLayout container;

    public CleanMasterAnimGifView(Context context) {
        super(context);
        init();
    }

    public CleanMasterAnimGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanMasterAnimGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public CleanMasterAnimGifView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        settings = ThemeManager.getInstance();

        // Looks up the platform's status_bar_height dimension by name in the system resources.
        statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));


        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // The GIF view is centred in a full-size inner container, which is the only child this
        // view adds.
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        gifView = new GifMovieView(getContext());
        container.addView(gifView, lp);
        addView(container);
    }

    public final void dismiss() {
        this.setVisibility(View.GONE);
        this.anchorView.setVisibility(View.VISIBLE);
        callback.onAnimationFinished();
    }

    public final void show(View view, boolean useWindowLocation, AnimationCallback callback) {
        // A null anchor makes show do nothing: no anchor is stored, hidden or replaced.
        if (view == null) {
            return;
        }

        this.anchorView = view;
        this.callback = callback;
        this.useWindowLocation = useWindowLocation;
        this.anchorView.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);

        int x = 0, y = 0;

        final int[] location = new int[2];
        if (useWindowLocation) {
            anchorView.getLocationInWindow(location);
        } else {
            anchorView.getLocationOnScreen(location);
        }

        // The parent must lay this view out with AbsoluteLayout params, because they are cast here
        // and their x and y are overwritten below.
        AbsoluteLayout.LayoutParams params =
                (AbsoluteLayout.LayoutParams) getLayoutParams();

        if (useWindowLocation) {
            //使用窗口坐标系，不要添减状态栏高度。主要在窗口中显示
            x = location[0] + DensityUtil.dip2px(getContext(), 24);
            y = location[1] + DensityUtil.dip2px(getContext(), 10);
        } else {
            // Screen coordinates are moved up by the status bar height, then clamped so a 36dp
            // square fits. For example, a 1080x1920 screen with a 60px status bar, a 108px icon
            // and an anchor at (1000, 1900) gives py 1840, which is capped to 1920−60−108 = 1752,
            // and pw capped to 1080−108 = 972.
            int py = location[1] - statusBarHeight;
            int pw = location[0];

            final int icon_size = DensityUtil.dip2px(getContext(), 36);

            if (py < 0) {
                py = 0;
            }

            if (pw < 0) {
                pw = 0;
            }

            if (py + icon_size > screenHeight - statusBarHeight) {
                py = screenHeight - statusBarHeight - icon_size;
            }
            if (pw + icon_size > screenWidth) {
                pw = screenWidth - icon_size;
            }

            x = pw;
            y = py;

        }

        params.x = x;
        params.y = y;
        setLayoutParams(params);

        // The file path is resolved by ThemeManager for the theme that is current when show is
        // called.
        String texturePath = settings.getThemeFilePath(getContext(), settings.getCurrentTheme(getContext()), "clean_anim.etjj");
        InputStream is = null;
        try {
            is = new FileInputStream(new File(texturePath));
            byte[] buffer = SettingsHelper.readBytes(is);

            final Movie m = Movie.decodeByteArray(buffer, 0, buffer.length);
            // Playback is unpaused and restarted from time 0 on every show.
            gifView.setPaused(false);
            gifView.setMovie(m);
            gifView.restart();
            gifView.getMovie().setTime(0);
            // new Handler() binds to the calling thread's Looper, so show must run on a thread
            // that has one, normally the UI thread.
            Handler h = new Handler();
            long dulation = 0;
            if (gifView.getMovie() != null) {
                dulation = dulation + gifView.getMovie().duration();
            }
            // A zero or negative movie duration falls back to 100 ms, so the hide is always
            // scheduled.
            if (dulation <= 0) {
                dulation = 100;
            }
            h.postDelayed(new HideAnimationRunnable(this), dulation);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading or decoding dismisses at once, which restores the anchor
            // and notifies the callback.
            dismiss();
        } finally {
            // The stream is closed whether loading succeeded or failed, and a failure to close is
            // only printed.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
