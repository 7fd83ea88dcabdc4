/*
 * Lets the user pan and pinch-zoom a picture behind a crop overlay, then cuts the framed region
 * out of the image view's drawing cache and passes the encoded bytes back through static ClipCache
 * fields. onCreate starts ClipBitmapLoadTask. onBitmapLoaded takes the result, keeps it in bitmap
 * and adds a ClipView on top of the content. onTouch rebuilds imageMatrix on every gesture from a
 * snapshot taken when the gesture started, and keeps the image edges outside the clip window. The
 * confirm menu item reads the same ClipView geometry to decide which pixels to crop. The static
 * helpers work on an activity passed in as an argument rather than on this.
 */
package com.calbevex.easytouch.ui350;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.image.BitmapHelper;
import com.calbevex.easytouch.image.ClipCache;
import com.calbevex.easytouch.image.DensityUtil;
import com.calbevex.easytouch.ui.ClipView;
import com.calbevex.simpletools.common.BaseActivity;

import java.io.ByteArrayOutputStream;

public class ClipPictureActivity extends BaseActivity implements View.OnTouchListener {


    ImageView pictureView;
    ClipView clipView;
    Bitmap bitmap;
    ProgressDialog progressDialog;
    /**
     * Set to this in onCreate; the crop code uses it as the Context for the dp-to-pixel
     * conversion.
     */
    ClipPictureActivity activityRef;
    int clipType;
    Uri pictureUri;
    /**
     * Applied to pictureView at the end of every touch event; it holds only translation and
     * uniform scale.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * Copy of imageMatrix taken when a drag or pinch starts, so each move event is computed from
     * the start state instead of adding up small steps.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * 0 means idle, 1 means one-finger drag and 2 means two-finger pinch, as set in onTouch.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    protected float baseScale;
    /**
     * Pivot for pinch scaling; it is fixed at the centre of the clip window, not between the
     * fingers.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second pointer goes down; the initial value of 1 keeps the division
     * in the pinch step finite.
     */
    private float startDistance = 1f;
    private MenuItem confirmItem;
    AsyncTask loadTask = null;

    /**
     * Distance between the first two pointers, for example (0,0) and (3,4) give 5; the event must
     * carry at least two pointers.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Entries 2 and 5 of the matrix are the x and y translation, so this is where the image's
     * top-left corner lands in view coordinates.
     */
    private PointF getTranslation() {
        pictureView.getDrawable().getBounds();
        float[] values = new float[9];
        imageMatrix.getValues(values);

        float x = values[2];
        float y = values[5];

        return new PointF(x, y);
    }

    /**
     * Bottom-right corner in view coordinates: translation plus drawable size times scale, e.g.
     * translation (10,20), bounds 100x50, scale 2 give (210,120).
     */
    private PointF getImageBounds() {
        Rect bounds = pictureView.getDrawable().getBounds();
        float[] values = new float[9];
        imageMatrix.getValues(values);

        float x = values[2];
        float y = values[5];

        float right = x + bounds.width() * values[Matrix.MSCALE_X];
        float bottom = y + bounds.height() * values[Matrix.MSCALE_Y];
        return new PointF(right, bottom);
    }

    // Replaces the current bitmap and attaches a new clip overlay above the picture.
    static void onBitmapLoaded(ClipPictureActivity activity, Bitmap loadedBitmap) {
        // The old bitmap is recycled only when it is a different object, so a repeated delivery of
        // the same bitmap does not recycle the one about to be shown.
        if (activity.bitmap != null && activity.bitmap != loadedBitmap) {
            Bitmap oldBitmap = activity.bitmap;
            if (oldBitmap != null) {
                // Recycling errors are swallowed so that the overlay below is still attached.
                try {
                    try {
                        BitmapHelper.recycle(oldBitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        activity.bitmap = loadedBitmap;
        int top = activity.pictureView.getTop();
        activity.clipView = new ClipView(activity, activity.clipType);
        // onTouch and the crop code subtract this top offset from the clip's vertical coordinates
        // to turn them into pictureView coordinates.
        activity.clipView.setTopOffset(top);
        activity.clipView.setClipListener(new ClipViewListener(activity));
        // Each call adds another full-screen overlay on top of the existing layout.
        activity.addContentView(activity.clipView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static AsyncTask clearLoadTask(ClipPictureActivity activity) {
        activity.loadTask = null;
        // Always returns null, whatever the task's state.
        return null;
    }

    static void cancelProgressDialog(ClipPictureActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
    }

    static void showProgressDialog(ClipPictureActivity activity) {
        if (activity.progressDialog == null) {
            // The dialog is created once and reused; later calls only show it again.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setOnCancelListener(new ProgressCancelListener(activity));
        }
        // Back cannot dismiss it, so it stays up until cancelProgressDialog or onDestroy closes
        // it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_clip_picture);
        activityRef = this;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // If getExtras() is null the exception is caught by the outer handler and no load
                // task starts, so clipType stays 0.
                clipType = intent.getExtras().getInt("cliptype");
                picturePath = intent.getExtras().getString("picture_path_key");
                pictureUri = (Uri) intent.getParcelableExtra("picture_imageuri");
                if (picturePath == null) {
                    picturePath = null;
                }
                try {
                    loadTask = new ClipBitmapLoadTask(this);
                    // Decoding runs off the UI thread; onBitmapLoaded receives the result.
                    loadTask.execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {

            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.crop_size));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // clip type 1: notification picture
        if (clipType == 1) {
            toolbar.setTitle(getString(R.string.crop_size));
        } else {
            // Any clipType other than 1, including 0, gets the circle title.
            toolbar.setTitle(getString(R.string.crop_circel));
        }
        pictureView = (ImageView) findViewById(R.id.image_background);
        pictureView.setOnTouchListener(this);
        // ClipLayoutListener is called on global layout passes, after pictureView has been
        // measured and placed.
        pictureView.getViewTreeObserver().addOnGlobalLayoutListener(new ClipLayoutListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clip_picture, menu);
        // confirmItem's id is the one onOptionsItemSelected handles as the confirm action.
        confirmItem = menu.findItem(R.id.motify);
        confirmItem.setIcon(R.drawable.ic_action_done);
        confirmItem.setTitle(getString(R.string.done));
        return true;
    }

    public void onDestroy() {
        // The bitmap and dialog are released here because the activity is going away.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    String picturePath;

    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean flag = true;
        switch (menuitem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.motify:
                // Type 1 produces two crops from one clip window: a square of innerWidth per side,
                // and a strip above it.
                if (clipType == 1) {
                    pictureView.setDrawingCacheEnabled(true);
                    pictureView.buildDrawingCache();

                    // A fixed 56 dp is subtracted to move from overlay coordinates into the
                    // drawing cache; e.g. clip top 300, handle 60, border 2, 56 dp = 168 px gives
                    // a square top of 300+60+4-168 = 196.
                    Bitmap bigBitmap = Bitmap.createBitmap(pictureView.getDrawingCache(), clipView.getClipLeft(), clipView.getClipTop() + clipView.getHandleSize() + clipView.getBorderWidth() * 2 - DensityUtil.dpToPx(this.activityRef, 56F), clipView.getInnerWidth(), clipView.getInnerWidth());
                    pictureView.destroyDrawingCache();
                    ByteArrayOutputStream bigOut = new ByteArrayOutputStream();
                    // PNG is chosen when the picture URI's path ends in ".png", otherwise JPEG at
                    // quality 100; pictureUri must be non-null here.
                    bigBitmap.compress(pictureUri.getPath().endsWith(".png") ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 100, bigOut);

                    byte[] b = bigOut.toByteArray();
                    // The cache is rebuilt because it was destroyed after the first crop.
                    pictureView.setDrawingCacheEnabled(true);
                    pictureView.buildDrawingCache();

                    // Strip with the same left and width, height handleSize minus borderWidth;
                    // with the numbers above, top 300-168 = 132 and height 58.
                    Bitmap bigBitmap1 = Bitmap.createBitmap(pictureView.getDrawingCache(), clipView.getClipLeft(), clipView.getClipTop() - DensityUtil.dpToPx(this.activityRef, 56F), clipView.getInnerWidth(), clipView.getHandleSize() - clipView.getBorderWidth());
                    pictureView.destroyDrawingCache();
                    ByteArrayOutputStream bigOut2 = new ByteArrayOutputStream();
                    bigBitmap1.compress(pictureUri.getPath().endsWith(".png") ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 100, bigOut2);
                    byte[] b2 = bigOut2.toByteArray();

                    Intent intent = new Intent();
                    // The bytes travel through static fields; the result intent carries no data.
                    ClipCache.notificationSquareData = b;
                    ClipCache.notificationStripData = b2;
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (clipType == 0) {
                    pictureView.setDrawingCacheEnabled(true);
                    pictureView.buildDrawingCache();

                    // Type 0 cuts a single innerWidth by innerHeight rectangle; for any other type
                    // nothing happens and the activity stays open.
                    Bitmap bigBitmap = Bitmap.createBitmap(pictureView.getDrawingCache(), clipView.getClipLeft(), clipView.getClipTop() - DensityUtil.dpToPx(this.activityRef, 56F), clipView.getInnerWidth(), clipView.getInnerHeight());
                    pictureView.destroyDrawingCache();
                    ByteArrayOutputStream bigOut = new ByteArrayOutputStream();
                    bigBitmap.compress(pictureUri.getPath().endsWith(".png") ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 100, bigOut);
                    byte[] bigData = bigOut.toByteArray();
                    Intent intent = new Intent();
                    ClipCache.homePictureData = bigData;
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                flag = super.onOptionsItemSelected(menuitem);
                break;
        }
        return flag;
    }

    @Override
    protected void onRestoreInstanceState(Bundle b) {
        super.onRestoreInstanceState(b);
        // Any restored instance closes at once instead of loading the picture again.
        if (b != null) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // Saving state also frees the bitmap and dialog and finishes, so the screen does not
        // survive an event that saves its state.
        if (b != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            finish();
        }
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        ImageView imageview = (ImageView) view;
        motionevent.getPointerCount();
        // Masking with 0xff drops the pointer index; 0, 1, 2, 5 and 6 are ACTION_DOWN, UP, MOVE,
        // POINTER_DOWN and POINTER_UP.
        switch (motionevent.getAction() & 0xff) {
            case 0:
                savedMatrix.set(imageMatrix);
                startPoint.set(motionevent.getX(), motionevent.getY());
                touchMode = 1;
                break;
            case 1:
                touchMode = 0;
                break;
            case 5:
                startDistance = spacing(motionevent);
                savedMatrix.set(imageMatrix);
                // Vertical position has the top offset subtracted, so zoom pivots on the clip
                // window's centre in view coordinates.
                midPoint.set(clipView.getClipLeft() + clipView.getInnerWidth() / 2, clipView.getClipTop() - clipView.getTopOffset() + clipView.getInnerHeight() / 2);
                touchMode = 2;
                break;
            case 6:
                touchMode = 0;
                break;
            case 2:
                PointF startLeft = this.getTranslation();
                PointF startRight = this.getImageBounds();
                // Clip edges are in overlay coordinates; the vertical ones need the top offset
                // subtracted before they are compared with image coordinates.
                int clipLeft = clipView.getClipLeft();
                int clipRight = clipView.getClipLeft() + clipView.getInnerWidth();
                int clipTop = clipView.getClipTop();
                int clipBottom = clipView.getClipTop() + clipView.getInnerHeight();
                if (touchMode == 1) {
                    float dx = motionevent.getX() - startPoint.x;
                    float dy = motionevent.getY() - startPoint.y;
                    // The matrix is reset to the snapshot and the total offset since the down
                    // event is applied.
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(dx, dy);
                    PointF left = getTranslation();
                    // Each edge is clamped so the image always covers the clip window, e.g.
                    // clipLeft 100 and image left 130 after the drag give a shift of -30.
                    if (left.x > clipLeft) {
                        imageMatrix.postTranslate(-left.x + clipLeft, 0);
                    }
                    PointF right = getImageBounds();
                    if (right.x < clipRight) {
                        imageMatrix.postTranslate(clipRight - right.x, 0);
                    }
                    PointF top = getTranslation();
                    if (top.y > clipTop - clipView.getTopOffset()) {
                        imageMatrix.postTranslate(0, -top.y + clipTop - clipView.getTopOffset());
                    }
                    PointF bottom = getImageBounds();
                    if (bottom.y < clipBottom - clipView.getTopOffset()) {
                        imageMatrix.postTranslate(0, clipBottom - clipView.getTopOffset() - bottom.y);
                    }
                } else if (touchMode == 2) {
                    float newDist = spacing(motionevent);
                    imageMatrix.set(savedMatrix);
                    float scale = (newDist / startDistance);
                    // Shrinking is damped by half: a raw scale of 0.6 becomes 0.6 + 0.2 = 0.8.
                    if (scale < 1) {
                        scale = scale + (1 - scale) / 2;
                    }
                    PointF pLeft = getTranslation();
                    PointF pRight = getImageBounds();
                    // Predicted edge after scaling about midPoint: mid - (mid - edge) * scale.
                    float testLeft = midPoint.x - (midPoint.x - pLeft.x) * scale;
                    float testTop = midPoint.y - (midPoint.y - pLeft.y) * scale;
                    float testRight = midPoint.x - (midPoint.x - pRight.x) * scale;
                    float testBottom = midPoint.y - (midPoint.y - pRight.y) * scale;
                    // The full scale is applied only if all four predicted edges stay strictly
                    // outside the clip window.
                    if (testLeft < clipLeft && testTop < clipTop - clipView.getTopOffset() && testRight > clipRight && testBottom > clipBottom - clipView.getTopOffset()) {
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        break;
                    } else {
                        // A negative margin means that edge would cut into the window; the most
                        // negative side wins, and on ties the earlier branch wins.
                        float lMax = clipLeft - testLeft;
                        float rMax = testRight - clipRight;
                        float tMax = clipTop - clipView.getTopOffset() - testTop;
                        float bMax = testBottom - (clipBottom - clipView.getTopOffset());
                        if (lMax < 0 && Math.min(lMax, rMax) == lMax && Math.min(lMax, tMax) == lMax && Math.min(lMax, bMax) == lMax) {
                            // Scale that puts the left edge exactly on clipLeft, e.g. mid 300,
                            // left 50, clipLeft 100 give 200/250 = 0.8, and the left edge lands at
                            // 300 - 250*0.8 = 100.
                            float newScale = (midPoint.x - clipLeft) / (midPoint.x - pLeft.x);
                            imageMatrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                        } else if (rMax < 0 && Math.min(lMax, rMax) == rMax && Math.min(rMax, tMax) == rMax && Math.min(rMax, bMax) == rMax) {
                            float newScale = (midPoint.x - clipRight) / (midPoint.x - pRight.x);
                            imageMatrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                        } else if (tMax < 0 && Math.min(tMax, rMax) == tMax && Math.min(lMax, tMax) == tMax && Math.min(tMax, bMax) == tMax) {
                            float newScale = (midPoint.y - (clipTop - clipView.getTopOffset())) / (midPoint.y - pLeft.y);
                            imageMatrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                        } else if (bMax < 0 && Math.min(bMax, rMax) == bMax && Math.min(bMax, tMax) == bMax && Math.min(lMax, bMax) == bMax) {
                            float newScale = (midPoint.y - (clipBottom - clipView.getTopOffset())) / (midPoint.y - pRight.y);
                            imageMatrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
                        }
                    }
                }
                break;
        }
        // The matrix is set on every event, and returning true consumes all of them so the view
        // keeps receiving the gesture.
        imageview.setImageMatrix(imageMatrix);
        return true;
    }

}
