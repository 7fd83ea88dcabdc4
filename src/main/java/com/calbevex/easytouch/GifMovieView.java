/*
 * View that plays a GIF through android.graphics.Movie, taken from a raw resource named in XML or
 * given later through setMovie. onMeasure shrinks the movie to fit the measure specs and stores
 * the scale and scaled size, and onLayout centres it. onDraw picks the frame from elapsed uptime
 * modulo the duration and requests the next frame while the view counts as visible. Pausing
 * freezes currentTime; resuming shifts startTime back by it.
 */
package com.calbevex.easytouch;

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

/**
 * 
 * @Description: GIF图片展示
 *
 */
public class GifMovieView extends View {
	  private Movie movie;
	  /**
	   * Uptime in ms that matches movie time zero; 0 means not started, and the next unpaused
	   * onDraw sets it.
	   */
	  private long startTime;
	  /**
	   * Position in the movie in ms; onDraw keeps it between 0 and duration minus 1.
	   */
	  private int currentTime = 0;
	  private float scale;
	  private int movieWidth, movieHeight;
	  private float offsetX;
	  private float offsetY;

	  /**
	   * Set from XML attribute index 1 or by setPaused; while true, onDraw redraws the held frame
	   * and schedules nothing.
	   */
	  private volatile boolean paused = false;
	  private boolean visible = true;
	  private int movieResId;

	  public GifMovieView(Context context) {
	    this(context, null);
	  }

	  public GifMovieView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	  }

	  public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    // Draw with a software layer on HONEYCOMB and above.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    }

		  TypedArray a =
				  context.obtainStyledAttributes(attrs, R.styleable.GifMovieView, defStyle,
						  2131296752);
	    // -1 means no movie attribute was given; nothing is decoded and movie stays null until
	    // setMovie is called.
	    movieResId = a.getResourceId(0, -1);
	    paused = a.getBoolean(1, false);
	    a.recycle();

	    if (movieResId != -1) {
	      InputStream is = getResources().openRawResource(movieResId);
	      try {
	        movie = Movie.decodeStream(is);
	      } finally {
	        try {
	          is.close();
	        } catch (IOException e) {
	          // Ignored: the movie is already decoded.
	        }
	      }
	    }
	  }

	  private void drawFrame(Canvas canvas) {
	    // The canvas is scaled, so the offsets, which are in view pixels, are divided by scale to
	    // land at the same place: offset 40 at scale 0.5 becomes 80.
	    movie.setTime(currentTime);
	    canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    canvas.scale(scale, scale);
	    movie.draw(canvas, offsetX / scale, offsetY / scale);
	    canvas.restore();
	  }

	  @SuppressLint("NewApi")
	  private void scheduleNextFrame() {
	    // While not visible no redraw is posted, so the animation stops advancing until a
	    // visibility callback schedules it again.
	    if (visible) {
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        postInvalidateOnAnimation();
	      } else {
	        invalidate();
	      }
	    }
	  }

	  public final Movie getMovie() {
	    return movie;
	  }

	  public final void setMovie(Movie movie) {
	    this.movie = movie;
	    // requestLayout triggers a new onMeasure, which recomputes the scale and size for the new
	    // movie.
	    requestLayout();
	  }

	  public final void setPaused(boolean paused) {
	    this.paused = paused;
	    if (!paused) {
	      // Moving startTime back makes the next elapsed time start at the paused frame: paused at
	      // 300 ms and resumed at uptime 5000, startTime becomes 4700.
	      startTime = SystemClock.uptimeMillis() - currentTime;
	    }
	    invalidate();
	  }

	  public final void restart() {
	    // With startTime 0, the next unpaused onDraw restarts the clock from now; a paused view
	    // keeps drawing frame 0.
	    currentTime = 0;
	    startTime = 0;
	    invalidate();
	  }

	  @Override
	  protected void onDraw(Canvas canvas) {
	    if (movie != null) {
	      if (!paused) {
	        long now = android.os.SystemClock.uptimeMillis();
	        if (startTime == 0) {
	          startTime = now;
	        }
	        int duration = movie.duration();
	        // A zero duration falls back to a 1000 ms loop, so the modulo below never divides by
	        // zero.
	        if (duration == 0) {
	          duration = 1000;
	        }
	        // For example, duration 800 and 2100 ms elapsed give a frame time of 2100 % 800 = 500.
	        currentTime = (int) ((now - startTime) % duration);
	        drawFrame(canvas);
	        scheduleNextFrame();
	      } else {
	        // We reuse the old startTime *and* currentTime values, rather than
	        // recomputing both, so the movie does not advanced to the next frame
	        // after paused is set to false. In other words, the paused animation
	        // resumes from where it was paused, without "jumping" forward.
	        drawFrame(canvas);
	      }
	    }
	  }

	  @Override
	  protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    super.onLayout(changed, l, t, r, b);

	    // Calculate the offset (see drawFrame()).
	    offsetX = (getWidth() - movieWidth) / 2f;
	    // This uses the scaled size from onMeasure: a height of 300 and a scaled movie height of
	    // 200 give offsetY 50.
	    offsetY = (getHeight() - movieHeight) / 2f;
	    visible = getVisibility() == View.VISIBLE;
	  }

	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    if (movie != null) {
	      int movieWidth = movie.width();
	      int movieHeight = movie.height();

	      float scaleH = 1f;
	      float scaleW = 1f;

	      // Apply horizontal scaling if necessary.
	      if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
	        int maximumWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	        if (movieWidth > maximumWidth) {
	          // This is the shrink ratio, so a movie 400 wide in 200 gives 2. A movie that already
	          // fits keeps 1 and is never enlarged.
	          scaleW = (float) movieWidth / (float) maximumWidth;
	        }
	      }

	      // Apply vertical scaling if necessary.
	      if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
	        int maximumHeight = View.MeasureSpec.getSize(heightMeasureSpec);
	        if (movieHeight > maximumHeight) {
	          scaleH = (float) movieHeight / (float) maximumHeight;
	        }
	      }

	      // Calculate overall scale.
	      scale = 1f / Math.max(scaleH, scaleW);

	      // The larger ratio wins so that both dimensions fit: ratios 2 and 1.5 give scale 0.5, so
	      // a 400x300 movie is measured as 200x150.
	      this.movieWidth = (int) (movieWidth * scale);
	      this.movieHeight = (int) (movieHeight * scale);
	      setMeasuredDimension(this.movieWidth, this.movieHeight);
	    } else {
	      setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	    }
	  }

	  @SuppressLint("NewApi")
	  @Override
	  public void onScreenStateChanged(int screenState) {
	    super.onScreenStateChanged(screenState);
	    // A screen that is off counts as invisible, so frame scheduling stops until it is on
	    // again.
	    visible = screenState == SCREEN_STATE_ON;
	    scheduleNextFrame();
	  }

	  @SuppressLint("NewApi")
		@Override
	  protected void onVisibilityChanged(View changedView, int visibility) {
	    super.onVisibilityChanged(changedView, visibility);
	    visible = visibility == VISIBLE;
	    scheduleNextFrame();
	  }

	  @Override
	  protected void onWindowVisibilityChanged(int visibility) {
	    super.onWindowVisibilityChanged(visibility);
	    visible = visibility == VISIBLE;
	    scheduleNextFrame();
	  }
}
