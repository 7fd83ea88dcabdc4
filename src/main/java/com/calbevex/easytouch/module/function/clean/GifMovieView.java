/*
 * Plays an android.graphics.Movie (an animated GIF) as a View, shrunk to fit its measure spec and
 * centred. Playback time is SystemClock.uptimeMillis minus a start time, wrapped by the movie's
 * duration, and each onDraw schedules the next frame while the view counts as visible. Pausing
 * freezes the current frame, and unpausing moves the start time back so playback resumes where it
 * stopped.
 */
package com.calbevex.easytouch.module.function.clean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.calbevex.easytouch.R;

public class GifMovieView extends View {

	/**
	 * -1 means no resource, and the constructor decodes a movie only when the attribute gives one.
	 */
	private int movieResId;
    private Movie movie;

    /**
     * Uptime at which movie time 0 falls; 0 means playback has not started.
     */
    private long movieStart;
    private int movieTime = 0;

    /**
     * Volatile, so onDraw sees a change made on another thread.
     */
    private volatile boolean paused = false;
    /**
     * Cleared when the view, its window or the screen is not visible; scheduleRedraw requests no
     * frame while it is false.
     */
    private boolean visible = true;
    /**
     * Factor of at most 1 set in onMeasure; scaledWidth and scaledHeight hold the movie size after
     * it is applied.
     */
    private float scale;
    private int scaledWidth;
    private int scaledHeight;
    private float pivotX;
    private float pivotY;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Draw the movie on a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GifMoviewView, defStyle,
                R.style.Widget_GifMoviewView);
        // Index 0 is the movie resource and index 1 the initial paused state; the TypedArray is
        // recycled once both are read.
        movieResId = a.getResourceId(0, -1);
        paused = a.getBoolean(1, false);
        a.recycle();

        if (movieResId != -1)
            movie = decodeMovie(movieResId);

    }

    /**
     * Sets a new movie resource and requests a new layout.
     */
    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        // Layout is requested because onMeasure sizes the view from the movie.
        movie = decodeMovie(this.movieResId);
        requestLayout();
    }

    /**
     * The stream is closed whether or not decoding throws; if decodeStream returns null, the view
     * measures and draws as if no movie were set.
     */
    private Movie decodeMovie(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Sets a new movie and requests a new layout.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public Movie getMovie() {
        return movie;
    }

    /**
     * Sets {@code movieTime} to be shown and invalidates the view
     */
    public void setMovieTime(int movieTime) {
        // The value stays on screen only while paused, because during playback onDraw overwrites
        // movieTime from the clock.
        this.movieTime = movieTime;
        invalidate();
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
        // With movieTime 300 at uptime 10000, movieStart becomes 9700, so the next draw computes
        // 300 again and playback continues from there.
        if (!isPaused) {
            // to keep movie time
            movieStart = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            /*
             * Calculate horizontal scaling
             */
            float scaleH = 1f;
            // Each axis gets a shrink factor of 1 unless its spec is bounded and the movie is
            // larger. For example, a 200x100 movie in a 100x100 bound gives factors 2 and 1, a
            // scale of 0.5 and a 100x50 view. The movie is never enlarged.
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);

            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleH = (float) movieWidth / (float) maximumWidth;
                }
            }

            /*
             * calculate vertical scaling
             */
            float scaleW = 1f;
            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);

            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleW = (float) movieHeight / (float) maximumHeight;
                }
            }

            /*
             * calculate overall scale
             */
            scale = 1f / Math.max(scaleH, scaleW);

            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            /*
             * No movie set, just set minimum available size.
             */
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A 120px-wide view holding a 100px scaled movie gets pivotX 10.
        pivotX = (getWidth() - scaledWidth) / 2f;
        pivotY = (getHeight() - scaledHeight) / 2f;

        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                /*
                 * Calculate current movie time
                 */
                long now = SystemClock.uptimeMillis();
                if (movieStart == 0) { // first time
                    movieStart = now;
                }
                int duration = movie.duration();
                // A zero duration is replaced by 1000 so that the modulo below cannot divide by
                // zero.
                if (duration == 0) {
                    duration = 1000;
                }

                // For example, movieStart 5000, now 7500 and duration 1000 give movie time 500.
                movieTime = (int) ((now - movieStart) % duration);

                /*
                 * Draw current frame.
                 */
                drawFrame(canvas);
                /*
                 * Ask for next frame.
                 */
                scheduleRedraw();
            } else {
                // While paused, the stored movieTime is drawn and no next frame is requested.
                drawFrame(canvas);
            }
        }
    }

    /**
     * Requests the next frame if the {@code View} is visible, using
     * {@code postInvalidateOnAnimation()} on API 16+ or {@code invalidate()} otherwise
     */
    @SuppressLint("NewApi")
	private void scheduleRedraw() {
        // While not visible, no frame is requested, and the loop stays stopped until a visibility
        // callback calls this again.
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Draws frame of an Animated GIF on the provided canvas.
     *
     * @param canvas Canvas
     */
    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // The canvas is scaled, so the offsets are divided by scale to land at pivot in view
        // pixels: pivotX 10 at scale 0.5 is drawn at 20 scaled units.
        movie.draw(canvas, pivotX / scale, pivotY / scale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
	@Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        scheduleRedraw();
    }

    @SuppressLint("NewApi")
	@Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = (visibility == VISIBLE);
        scheduleRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = (visibility == VISIBLE);
        scheduleRedraw();
    }

}
