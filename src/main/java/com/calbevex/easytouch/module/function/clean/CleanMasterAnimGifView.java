/*
 * Plays a theme-supplied animation file in a GifMovieView laid over a source view, which is made
 * invisible while it plays. Callers set the source view and the main-panel flag before
 * startAnimation. startAnimation places this view, looks for clean_anim.etjj in a raw folder under
 * the app files directory, inside a folder named after the current theme package, decodes it into
 * a Movie and schedules PauseGifTask once the movie's duration has passed. Any failure to read or
 * decode ends in hideAndNotify, which shows the source view again and calls the animation
 * listener.
 */
package com.calbevex.easytouch.module.function.clean;

import android.content.Context;
import android.graphics.Movie;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

import java.io.File;

public class CleanMasterAnimGifView extends FrameLayout implements CleanAnimView {
    private int screenHeight;
    private int screenWidth;
    private int screenMinSize;
    /**
     * Width of srcView taken in setSrcView; it is 0 if that view had not been laid out yet, which
     * shifts the main-panel centring.
     */
    private int srcWidth;
    private boolean fromMainPanel = false;

    private FrameLayout container;
    private View srcView;
    GifMovieView gifView;
    private CleanAnimView.AnimationListener animationListener;

    public CleanMasterAnimGifView(Context context) {
        super(context);
        initViews();
    }

    public CleanMasterAnimGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CleanMasterAnimGifView(
            Context context, AttributeSet attrs, int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenMinSize = statusBarHeight;

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        gifView = new GifMovieView(getContext());
        container.addView(gifView, lp);
        addView(container);
    }

    /**
     * Needs setSrcView to have run first, as srcView is used without a null check.
     */
    public final void hideAndNotify() {
        setVisibility(GONE);
        srcView.setVisibility(View.VISIBLE);
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    @Override public final void startAnimation() {
        setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the source view's space, so the layout around it does
        // not move during the animation.
        srcView.setVisibility(View.INVISIBLE);
        int[] location = new int[2];
        srcView.getLocationOnScreen(location);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (fromMainPanel) {
            // Centres a box of CleanTaskController.largeSize horizontally over srcView: srcWidth
            // 200 and largeSize 120 put it 40 px right of srcView's left edge. The parent's own
            // screen position is taken off, as x and y count from the parent.
            int[] origin = new int[2];
            ((View) getParent()).getLocationOnScreen(origin);
            setX(location[0] - origin[0] + (srcWidth - CleanTaskController.largeSize) / 2);
            setY(location[1] - origin[1]);
        } else {
            // Outside the main panel the view is centred in its parent instead, which only applies
            // with FrameLayout params; other params leave the position as it is.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                setLayoutParams(layoutParams);
            }
        }
        setVisibility(VISIBLE);
        Context context = getContext();
        String currThemePkg = ThemeUtils.getCurrentThemePackage();
        String path =
                ((new StringBuilder(context.getFilesDir().toString())).append(File.separator)
                        .append(currThemePkg)
                        .append(
                                (File.separator + "raw" + File.separator + "clean_anim.etjj")
                        ).toString());
        // A missing file leaves playSrc null, so new File(null) throws NullPointerException in
        // setPlayGifSource and its catch hides this view and notifies the listener.
        String playSrc = null;
        if (FileUtils.exists(path)) {
            playSrc = path;
        }
        this.setPlayGifSource(playSrc);
    }

    @Override public void setLocation(int[] location) {

    }

    @Override public void setCleanAnimationListener(CleanAnimView.AnimationListener listener) {
        animationListener = listener;
    }

    /**
     * Width is read now, so the source view should already be laid out when this is called.
     */
    @Override public void setSrcView(View view) {
        srcView = view;
        srcWidth = view.getWidth();
    }

    @Override public void setFromMainPanel(boolean mainPanel) {
        fromMainPanel = mainPanel;
    }

    private void setPlayGifSource(String filePath) {
        try {
            File file = new File(filePath);
            byte[] data = FileUtils.readBytes(file);
            Movie movie = Movie.decodeByteArray(data, 0, data.length);
            gifView.setPaused(false);
            gifView.setMovie(movie);
            gifView.setMovieTime(0);
            gifView.getMovie().setTime(0);
            long delay = 0;
            // PauseGifTask runs once the movie's duration in ms has passed: a 1500 ms movie
            // schedules at 1500, and a duration of 0 falls back to 100 ms.
            new Handler().postDelayed(
                new PauseGifTask(this),
                gifView.getMovie().duration() + delay > 0 ? gifView.getMovie()
                        .duration() + delay : 100
            );
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            hideAndNotify();
            LogUtils.logException("CleanMasterAnimGifView", e);
        }
    }
}
