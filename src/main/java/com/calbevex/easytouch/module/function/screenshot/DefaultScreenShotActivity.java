/*
 * The activity only obtains a MediaProjection: onCreate asks for consent, and onActivityResult
 * turns the grant into a Capture and finishes at once. Capture builds its reader and virtual
 * display in the constructor, so the display is already mirroring during the delay. Its run on
 * queue 0 grabs the latest frame and releases the projection, then hands the bitmap to queue 1 for
 * the PNG write. The write's outcome goes back to queue 0 for the animation or the failure path.
 * The failure paths end in fail, which also returns the float button through event 25.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Screenshot without root (SDK 21 and up): an invisible screen that asks for the screen-capture
 * consent, then mirrors the display into an image reader, saves one frame as PNG in the chosen
 * folder and plays the capture animation.
 */
public class DefaultScreenShotActivity extends Activity {
    private static final String TAG = "DefaultScreenShot";
    /**
     * Matched in onActivityResult to tell the consent result apart from any other result.
     */
    private static final int REQUEST_CAPTURE = 1;

    /**
     * NEW_TASK is needed because the caller may be a service or another non-activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DefaultScreenShotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        try {
            // A null manager or a failed launch is caught, reported through fail, and the screen
            // closes.
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            fail(getApplicationContext());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal (RESULT_CANCELED) or null data falls through to fail below.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            MediaProjection projection = manager.getMediaProjection(resultCode, data);
            if (projection != null) {
                // Built before the delay, so the virtual display is already mirroring when run
                // reads the frame.
                Capture capture = new Capture(getApplicationContext(), projection);
                // The float button leaves the screen for the capture; 25/true brings it back.
                EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(false), null);
                // The consent dialog has to leave the screen before the frame is taken.
                TaskRunner.postDelayed(0, capture, Math.max(ServicePrefs.InstanceHolder.INSTANCE.getScreenshotDelayTime(), 500));
                // Finishing right away removes the invisible screen before the capture; Capture
                // holds only the application context.
                finish();
                return;
            }
        }
        fail(getApplicationContext());
        finish();
    }

    /**
     * Shared failure path: shows a toast, brings the float button back, and posts a screenshot
     * event with false and no file path.
     */
    static void fail(Context context) {
        Toast.makeText(context, R.string.screenshot_fail_title, Toast.LENGTH_SHORT).show();
        EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
        ScreenshotController.postScreenshotEvent(false, null);
    }

    /**
     * Takes one frame of the mirrored display, then saves it on a worker.
     */
    static final class Capture implements Runnable {
        private final Context context;
        private final MediaProjection projection;
        /**
         * Both live from construction until the finally in run, which releases them and stops the
         * projection whether or not a frame was read, so a Capture can run only once.
         */
        private ImageReader reader;
        private VirtualDisplay display;
        private int width;
        private int height;

        Capture(Context context, MediaProjection projection) {
            this.context = context;
            this.projection = projection;
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // Two buffers let a newer frame arrive while acquireLatestImage drops older ones.
            reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            display = projection.createVirtualDisplay("screenshot", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            Image image = null;
            try {
                // Null when no frame has arrived yet; that ends in fail below.
                image = reader.acquireLatestImage();
                if (image != null) {
                    Image.Plane plane = image.getPlanes()[0];
                    ByteBuffer buffer = plane.getBuffer();
                    int pixelStride = plane.getPixelStride();
                    // Rows may be padded past width*pixelStride; e.g. width 1080, pixelStride 4,
                    // rowStride 4352 gives rowPadding 32 bytes.
                    int rowPadding = plane.getRowStride() - pixelStride * width;
                    // Widened by rowPadding/pixelStride pixels (32/4 = 8, so 1088) so
                    // copyPixelsFromBuffer matches the buffer's row layout; the crop on the next
                    // step drops the extra columns.
                    Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                    padded.copyPixelsFromBuffer(buffer);
                    bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
                }
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            } finally {
                if (image != null) {
                    image.close();
                }
                // Runs in finally, so the projection stops even after an exception while reading.
                display.release();
                reader.close();
                projection.stop();
            }
            if (bitmap == null) {
                fail(context);
                return;
            }
            final Bitmap shot = bitmap;
            // PNG encoding and the file write go to queue 1 instead of running on queue 0.
            TaskRunner.execute(1, new Runnable() {
                @Override
                public void run() {
                    save(shot);
                }
            });
        }

        private void save(final Bitmap bitmap) {
            // The folder comes from the saved prefs and the file name from ScreenshotFiles.
            File dir = ScreenshotFiles.getScreenshotDir(context, ServicePrefs.InstanceHolder.INSTANCE.getScreenshotSaveDir());
            final File file = new File(dir, ScreenshotFiles.createFileName());
            FileOutputStream out = null;
            boolean saved = false;
            try {
                out = new FileOutputStream(file);
                // compress returning false, or any exception, leaves saved false and sends the
                // result to fail.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                        // nothing left to do
                    }
                }
            }
            final boolean ok = saved;
            // The result goes back to queue 0, where the toast, animation and event dispatch run.
            TaskRunner.post(0, new Runnable() {
                @Override
                public void run() {
                    if (!ok) {
                        fail(context);
                        return;
                    }
                    ScreenshotController controller = new ScreenshotController(context);
                    String message = context.getString(R.string.advance_screenshot_save_dir) + ": " + file.getPath();
                    // Shows the bitmap just saved; AnimEndListener gets the controller, path and
                    // message to use once the overlay closes.
                    ScreenShotAnimManager.startAnimation(context, bitmap, new AnimEndListener(controller, file.getPath(), message));
                    // The float button comes back when the animation starts, not when it ends.
                    EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
                }
            });
        }
    }
}
