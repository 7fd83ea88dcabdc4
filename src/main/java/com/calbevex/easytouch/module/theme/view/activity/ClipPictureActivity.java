/*
 * Lets the user place a picked picture under a ClipView frame and crop it into ThemeManager. A
 * BitmapLoadTask decodes the picture off the main thread, scaled down to about 256000 pixels. It
 * then adds the ClipView, whose callback fits the image to the frame and only then attaches the
 * touch listener. onTouch drags or pinch-zooms the image while keeping the frame covered. The save
 * menu item crops the framed region(s) from the image view's drawing cache. The activity shares
 * imageMatrix, sourceBitmap and clipOverlay across these steps, and finishes rather than surviving
 * a saved-state round trip.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.theme.model.ThemeManager;
import com.calbevex.easytouch.ui.ClipView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Shows the chosen picture behind a ClipView, lets the user drag and pinch it, and on save
 * crops the framed region(s) from the image view's drawing cache into ThemeManager. The overlay's
 * margins are in overlay coordinates; the image matrix is in image-view coordinates, so y values
 * are shifted by the custom top bar height.
 */
public class ClipPictureActivity extends BaseActivity implements View.OnTouchListener {
	private static final String logTag = ClipPictureActivity.class.getSimpleName();
	/**
	 * Scale applied when the image was first fitted to the frame; it is not updated by later
	 * pinches.
	 */
	protected float imageScale;
	// 0: floating button; 1: floating panel
	private int clipType;
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private Uri pictureUri;
	/**
	 * 0 means no gesture, 1 means a one-finger drag and 2 means a two-finger zoom; ACTION_MOVE
	 * acts only in modes 1 and 2.
	 */
	private int touchMode = 0;
	private PointF startPoint = new PointF();
	/**
	 * Zoom pivot, which is the centre of the clip frame in image-view coordinates rather than the
	 * point between the fingers.
	 */
	private PointF midPoint = new PointF();
	private float startDistance = 1.0f;
	private Bitmap sourceBitmap;
	private ClipPictureActivity self;
	private ProgressDialog progressDialog;
	private MenuItem saveMenuItem;
	private ImageView sourceImage;
	private ClipView clipOverlay;
	/**
	 * Set back to null when the load is cancelled or yields no bitmap; onDestroy cancels it if it
	 * is still set.
	 */
	AsyncTask loadTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;

		final Intent intent = getIntent();
		if (intent != null) {
			try {
				// A missing extras bundle throws here, so the activity ends with RESULT_CANCELED;
				// the toolbar setup below still runs before finish takes effect.
				clipType = intent.getExtras().getInt("cliptype");
				pictureUri = (Uri) intent.getParcelableExtra("picture_imageuri");
				loadTask = new BitmapLoadTask();
				((BitmapLoadTask) loadTask).execute();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logException(logTag, e);
				setResult(android.app.Activity.RESULT_CANCELED);
				finish();
			}
		}
		final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle(this.getString(R.string.custom_floating_panel));
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().show();
		// Overrides the title set above according to clipType, so any value other than 1 shows the
		// floating-button title.
		if (clipType == 1) {
			toolbar.setTitle(this.getString(R.string.custom_floating_panel));
		} else {
			toolbar.setTitle(this.getString(R.string.custom_floating_button));
		}
		sourceImage = (ImageView) findViewById(R.id.src_pic);
		sourceImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				sourceImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		ThemeManager.getInstance().register(this);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.edit_theme_clip_activity_layout;
	}

	@Override
	protected final String getToolbarTitle() {
		return getString(R.string.theme_my_theme);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.theme_edit, menu);
		saveMenuItem = menu.findItem(R.id.menu_theme_edit);
		saveMenuItem.setIcon(R.drawable.ic_save);
		saveMenuItem.setTitle(this.getString(R.string.theme_editing));
		return true;
	}

	/**
	 * save button
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.menu_theme_edit) {
			// clipOverlay exists only after the bitmap load succeeds, so pressing save before that
			// does nothing and the activity stays open.
			if (clipOverlay != null) {
				Intent data = new Intent();
				data.putExtra("cliptype", this.clipType);
				if (clipType == 1) {
					// 面板保存两张图：截图框主体区域(类型1)和顶部栏区域(类型2)
					sourceImage.setDrawingCacheEnabled(true);
					sourceImage.buildDrawingCache();
					// The body region starts below the top handle and two border widths and is a
					// square of the inner width; subtracting 56dp maps the overlay's y into the
					// image view.
					Bitmap clipPanelBg = cropBitmap(sourceImage.getDrawingCache(), clipOverlay.getClipLeft(),
							clipOverlay.getClipTop() - DensityUtil.dpToPx(56.0f) + clipOverlay.getHandleSize()
									+ clipOverlay.getBorderWidth() * 2,
							clipOverlay.getInnerWidth(), clipOverlay.getInnerWidth());
					sourceImage.destroyDrawingCache();
					ThemeManager.getInstance().setBitmap(1, clipPanelBg);
					sourceImage.setDrawingCacheEnabled(true);
					sourceImage.buildDrawingCache();
					// The top-bar region starts at the frame's top edge, with a height of the
					// handle size minus one border width.
					Bitmap clipPanelIcon = cropBitmap(sourceImage.getDrawingCache(), clipOverlay.getClipLeft(),
							clipOverlay.getClipTop() - DensityUtil.dpToPx(56.0f), clipOverlay.getInnerWidth(),
							clipOverlay.getHandleSize() - clipOverlay.getBorderWidth());
					sourceImage.destroyDrawingCache();
					ThemeManager.getInstance().setBitmap(2, clipPanelIcon);
				} else if (clipType == 0) {
					sourceImage.setDrawingCacheEnabled(true);
					sourceImage.buildDrawingCache();
					Bitmap clipFb = cropBitmap(sourceImage.getDrawingCache(), clipOverlay.getClipLeft(),
								clipOverlay.getClipTop() - DensityUtil.dpToPx(56.0f), clipOverlay.getInnerWidth(),
								clipOverlay.getInnerHeight());
					sourceImage.destroyDrawingCache();
					ThemeManager.getInstance().setBitmap(0, clipFb);
				}
				
				// The result intent carries only the clip type; the cropped bitmaps reach the caller
				// only through ThemeManager.
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		int fingerNum = event.getPointerCount();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts from a snapshot of the matrix, and MOVE rebuilds from that
			// snapshot plus the total offset since DOWN, so small errors do not build up.
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Needs two pointers; the distance taken here is the base for every later zoom ratio
			// in this gesture.
			startDistance = getFingerSpacing(event);
			savedMatrix.set(imageMatrix);
			midPoint.set(clipOverlay.getClipLeft() + clipOverlay.getInnerWidth() / 2, clipOverlay.getClipTop()
					- clipOverlay.getTopOffset() + clipOverlay.getInnerHeight() / 2);
			touchMode = 2;
			break;
		case MotionEvent.ACTION_MOVE:
			int left = clipOverlay.getClipLeft();
			int right = clipOverlay.getClipLeft() + clipOverlay.getInnerWidth();
			int top = clipOverlay.getClipTop();
			int bottom = clipOverlay.getClipTop() + clipOverlay.getInnerHeight();
			if (touchMode == 1) {
				imageMatrix.set(savedMatrix);
				// The four corrections below pull any image edge that has moved inside the frame
				// back onto it. The top and bottom limits subtract the top offset to convert into
				// image-view coordinates. When the image is narrower than the frame, the
				// right-edge correction runs last and wins.
				imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				PointF topLeft = getMatrixTopLeft();
				if (topLeft.x > left) {
					imageMatrix.postTranslate(-topLeft.x + left, 0);
				}
				PointF bottomRight = getMatrixBottomRight();
				if (bottomRight.x < right) {
					imageMatrix.postTranslate(right - bottomRight.x, 0);
				}
				topLeft = getMatrixTopLeft();
				if (topLeft.y > top - clipOverlay.getTopOffset()) {
					imageMatrix.postTranslate(0, -topLeft.y + top - clipOverlay.getTopOffset());
				}
				bottomRight = getMatrixBottomRight();
				if (bottomRight.y < bottom - clipOverlay.getTopOffset()) {
					imageMatrix.postTranslate(0, bottom - clipOverlay.getTopOffset() - bottomRight.y);
				}
			} else if (touchMode == 2) {
				float containsLeft = 0, containsRight = 0, containsTop = 0, containsBottom = 0;
				float newDistance = getFingerSpacing(event);
				imageMatrix.set(savedMatrix);
				// The ratio is measured against savedMatrix, so it is the total zoom since the
				// second finger went down. Shrinking is damped to half: a ratio of 0.5 becomes
				// 0.75.
				float scale = newDistance / startDistance;
				if (scale < 1) {
					scale += (1 - scale) / 2;
				}
				// These corners belong to savedMatrix, because imageMatrix was just reset to it.
				PointF topLeft = getMatrixTopLeft();
				PointF bottomRight = getMatrixBottomRight();

				// Projects each edge through a scale about midPoint; the zoom is applied as is
				// only if all four edges would stay outside the frame.
				float newLeftX = midPoint.x - (midPoint.x - topLeft.x) * scale;
				float newTopY = midPoint.y - (midPoint.y - topLeft.y) * scale;
				float newRightX = midPoint.x - (midPoint.x - bottomRight.x) * scale;
				float newBottomY = midPoint.y - (midPoint.y - bottomRight.y) * scale;
				if (newLeftX < left && newTopY < top - clipOverlay.getTopOffset() && newRightX > right && newBottomY > bottom
						- clipOverlay.getTopOffset()) {
					// 能够放大
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					break;
				} else {
					// Each value is how far that edge would still reach past the frame, and a
					// negative value means the frame would be uncovered on that side.
					containsLeft = left - newLeftX;
					containsRight = newRightX - right;
					containsTop = top - clipOverlay.getTopOffset() - newTopY;
					containsBottom = newBottomY - (bottom - clipOverlay.getTopOffset());
				}
				// The most negative edge gets a scale that lands it exactly on the frame. With
				// midPoint.x 300, old left 100 and frame left 150, the factor is 150/200 = 0.75,
				// and the new left is 300 - 200*0.75 = 150.
				if ((containsLeft < 0) && (Math.min(containsLeft, containsRight) == containsLeft)
						&& (Math.min(containsLeft, containsTop) == containsLeft)
						&& (Math.min(containsLeft, containsBottom) == containsLeft)) {
					// 如果左边界超出，但其它边界都不超出，则对齐左边线
					imageMatrix
							.postScale((midPoint.x - left) / (midPoint.x - topLeft.x), (midPoint.x - left) / (midPoint.x - topLeft.x), midPoint.x, midPoint.y);
				}
				if ((containsRight < 0) && (Math.min(containsLeft, containsRight) == containsRight)
						&& (Math.min(containsRight, containsTop) == containsRight)
						&& (Math.min(containsRight, containsBottom) == containsRight)) {
					// 如果右边界超出，但其它边界都不超出，则对齐右边线
					imageMatrix.postScale((midPoint.x - right) / (midPoint.x - bottomRight.x), (midPoint.x - right) / (midPoint.x - bottomRight.x), midPoint.x, midPoint.y);
				}
				if ((containsTop < 0) && (Math.min(containsTop, containsRight) == containsTop)
						&& (Math.min(containsLeft, containsTop) == containsTop)
						&& (Math.min(containsTop, containsBottom) == containsTop)) {
					// 如果上边界超出，但其它边界都不超出，则对齐上边线
					imageMatrix.postScale((midPoint.y - (top - clipOverlay.getTopOffset())) / (midPoint.y - topLeft.y),
							(midPoint.y - (top - clipOverlay.getTopOffset())) / (midPoint.y - topLeft.y), midPoint.x, midPoint.y);
				}
				if ((containsBottom < 0) && (Math.min(containsBottom, containsRight) == containsBottom)
						&& (Math.min(containsBottom, containsTop) == containsBottom)
						&& (Math.min(containsLeft, containsBottom) == containsBottom)) {
					// 如果下边界超出，但其它边界都不超出，则对齐下边线
					imageMatrix.postScale((midPoint.y - (bottom - clipOverlay.getTopOffset())) / (midPoint.y - bottomRight.y),
							(midPoint.y - (bottom - clipOverlay.getTopOffset())) / (midPoint.y - bottomRight.y), midPoint.x, midPoint.y);
				}

			}

			break;
		}
		// The matrix is pushed to the view on every event, including DOWN and UP.
		view.setImageMatrix(imageMatrix);
		return true;
	}

	/**
	 * Reads only the translation, which is the image's top-left corner because this matrix only
	 * ever scales and translates.
	 */
	private PointF getMatrixTopLeft() {
		float[] _matrix = new float[9];
		imageMatrix.getValues(_matrix);
		float x = _matrix[Matrix.MTRANS_X];
		float y = _matrix[Matrix.MTRANS_Y];
		PointF point = new PointF(x, y);
		return point;
	}

	/**
	 * Adds the drawable's bounds times the scale to the translation; this relies on a drawable
	 * being set, which happens before the touch listener is attached.
	 */
	private PointF getMatrixBottomRight() {
		Drawable image = sourceImage.getDrawable();
		Rect bounds = image.getBounds();
		float[] _matrix = new float[9];
		imageMatrix.getValues(_matrix);
		float x = _matrix[Matrix.MTRANS_X] + bounds.width() * _matrix[Matrix.MSCALE_X];
		float y = _matrix[Matrix.MTRANS_Y] + bounds.height() * _matrix[Matrix.MSCALE_Y];
		PointF point = new PointF(x, y);
		return point;
	}

	/**
	 * Euclidean distance between the first two pointers; callers invoke it only while two fingers
	 * are down.
	 */
	private static float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Only the origin is clamped to zero. The width and height pass through unchanged, so
	 * Bitmap.createBitmap needs the region to fit inside the source.
	 */
	private static Bitmap cropBitmap(Bitmap sourceBitmap, int x, int y, int width, int height) {
		return Bitmap.createBitmap(sourceBitmap, Math.max(x, 0), Math.max(y, 0), width, height);
	}

	@Override
	public void onDestroy() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		ThemeManager.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * Whenever a saved state is present the activity finishes instead of restoring the crop
	 * session.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saving state releases the bitmap and dialog and finishes, so onRestoreInstanceState
			// never has a live session to rebuild.
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			finish();
		}
	}

	public final class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				// The dialog is created once and reused if the task runs again; it is made
				// non-cancelable while the bitmap decodes.
				progressDialog = ProgressDialog.show(self, "", self.getString(R.string.loading));
				progressDialog.setOnCancelListener(new ClipCancelListener(ClipPictureActivity.this));
			}
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected final Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;

			// 先获取原图宽、高
			InputStream input = null;
			try {
				// content and file URIs go through the ContentResolver, and any other URI string
				// is opened as a plain file path. This stream is used only to read the image size.
				if (ContentResolver.SCHEME_CONTENT.equals(pictureUri.getScheme()) || ContentResolver.SCHEME_FILE.equals(pictureUri.getScheme())) {
					input = self.getContentResolver().openInputStream(pictureUri);
				} else {
					input = new FileInputStream(new File(pictureUri.toString()));
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null, options);
				int imageWidth = options.outWidth;
				int imageHeight = options.outHeight;

				// 缩放至约25.6W像素，保持宽高比
				float targetHeight = (float) Math.sqrt(imageHeight * 256000.0f / imageWidth);
				int targetWidth = (int) (imageWidth * targetHeight / imageHeight);
				// Picasso reloads from the URI itself. onlyScaleDown leaves images that are
				// already small at their size, and the memory cache is bypassed both ways. Any
				// failure leaves bitmap null, which onPostExecute treats as a failed load.
				bitmap = com.squareup.picasso.Picasso.with(self).load(pictureUri).resize(targetWidth, (int) targetHeight).onlyScaleDown().centerInside()
						.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE).get();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(input);
			}
			return bitmap;
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
			loadTask = null;
			if (progressDialog != null) {
				progressDialog.cancel();
			}
		}

		@Override
		protected final void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				// The previous bitmap is released only when a different one replaces it.
				if (sourceBitmap != null && sourceBitmap != result) {
					try {
						DrawableUtils.recycleBitmap(sourceBitmap);
					} catch (Exception e) {
						LogUtils.logException(logTag, e);
						e.printStackTrace();
					} catch (Throwable ignored) {
						// failures while releasing the old bitmap are ignored
					}
				}
				sourceBitmap = result;
				// The image view's top within its parent becomes the overlay's top offset, which
				// converts between overlay and image-view y coordinates.
				int customTopBarHeght = sourceImage.getTop();
				clipOverlay = new ClipView(ClipPictureActivity.this, clipType);
				clipOverlay.setTopOffset(customTopBarHeght);
				clipOverlay.setCallback(() -> {
					// Clearing the callback first makes the fit below run only once.
					clipOverlay.clearCallback();
					int sourceImageHeight = clipOverlay.getInnerHeight();
					int sourceImageWidth = clipOverlay.getInnerWidth();
					int clipLeftMargin = clipOverlay.getClipLeft();
					int clipTopMargin = clipOverlay.getClipTop();

					int imageHeight = sourceBitmap.getHeight();
					int imageWidth = sourceBitmap.getWidth();

					float initScale;
					// 将图片在截图框内居中,即缩放后大小恰好与截图框相同
					initScale = sourceImageWidth * 1.0f / imageWidth;
					// If the image is relatively wider than the frame, the image is scaled to the
					// frame height, otherwise to the frame width, so it always covers the frame.
					// For a 300x300 frame and a 600x400 image, 600 > 300*400/300 = 400, so the
					// scale is 300/400 = 0.75, giving 450x300.
					if (imageWidth > sourceImageWidth * imageHeight / sourceImageHeight) {
						initScale = sourceImageHeight * 1.0f / imageHeight;
					} else {
						initScale = sourceImageWidth * 1.0f / imageWidth;
					}
					// Centres the scaled image on the frame; moveY also subtracts the top offset
					// to move from overlay into image-view coordinates.
					float moveX = sourceImageWidth / 2 + clipLeftMargin - (imageWidth * initScale) / 2;
					float moveY = sourceImageHeight / 2 + clipTopMargin
							- (clipOverlay.getTopOffset() + (imageHeight * initScale) / 2);
					sourceImage.setScaleType(ImageView.ScaleType.MATRIX);
					// 缩放矩阵
					imageMatrix.postScale(initScale, initScale);
					// 平移矩阵
					imageMatrix.postTranslate(moveX, moveY);

					sourceImage.setImageMatrix(imageMatrix);
					sourceImage.setImageBitmap(sourceBitmap);
					// Touch handling starts only after the initial fit, so gestures always begin
					// from a fitted matrix.
					sourceImage.setOnTouchListener(ClipPictureActivity.this);
					imageScale = initScale;
				});
				// The overlay is added as a full-size layer on top of the activity's content.
				addContentView(clipOverlay, new ViewGroup.LayoutParams(-1, -1));
			} else {
				loadTask = null;
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				setResult(android.app.Activity.RESULT_CANCELED);
				finish();
			}
		}
	}

}
