/*
 * Runs a continuous redraw loop on its own Looper thread: run() prepares the looper, creates the
 * handler, draws one frame and then loops. Each frame reposts itself when it finishes, so frames
 * follow one another as fast as the queue allows. A frame locks the surface canvas, fills it
 * white, hands it to the listener and posts it. destroy() sets the stop flag, drops the listener,
 * removes the pending frame and quits the looper, which ends run().
 */
package com.calbevex.easytouch.module.guide.drawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.FloatRange;
import android.view.SurfaceHolder;

/**
 * 独立绘制线程
 */
public final class DrawThread extends Thread {
	private SurfaceHolder surfaceHolder;
	public DrawListener listener;
	private volatile Handler handler;
	private boolean stopped;
	private Runnable drawTask;

	public DrawThread(SurfaceHolder surfaceHolder, DrawListener listener) {
		super("DrawThread");
		this.surfaceHolder = surfaceHolder;
		this.listener = listener;
		// The handler is created in run() on this thread's own looper, so every frame runs here.
		drawTask = new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					Canvas canvas = null;
					try {
						canvas = DrawThread.this.surfaceHolder.lockCanvas();
						if (canvas != null) {
							//先填充一个背景色
							canvas.drawColor(Color.WHITE);
							// Read once: destroy() clears the field from the UI thread.
							DrawListener drawListener = DrawThread.this.listener;
							if (drawListener != null) {
								drawListener.onDraw(canvas);
							}
						}
					} finally {
						if (canvas != null) {
							DrawThread.this.surfaceHolder.unlockCanvasAndPost(canvas);
						}
						// Removing first keeps a single pending frame; the repost also happens
						// when lockCanvas returned null, so drawing retries on the next turn.
						handler.removeCallbacks(this);
						handler.post(this);
					}
				}
			}
		};
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler(Looper.myLooper());
		drawTask.run();
		Looper.loop();
	}

	public void destroy() {
		stopped = true;
		listener = null;
		if (handler != null) {
			handler.removeCallbacks(drawTask);
			handler.getLooper().quit();
		}
		drawTask = null;
	}

	public interface DrawListener {
		/**
		 * 进度
		 *
		 * @param progress 进度，0->1
		 */
		void onProgress(@FloatRange(from = 0, to = 1) float progress);

		/**
		 * 绘制一帧
		 */
		void onDraw(Canvas canvas);
	}

}
