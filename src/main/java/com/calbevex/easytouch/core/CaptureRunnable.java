/*
 * Saves the newest frame of a screen capture as a PNG, shuts the capture down and broadcasts the
 * outcome. run reads the single plane of the frame from the ImageReader held by the shared
 * PanelController and copies it into a bitmap. It then crops that bitmap to the screen size and
 * writes it to the chosen screenshot folder. The finally block closes the frame and releases the
 * display and projection on both success and failure. Only after that does it broadcast the
 * result, with "code" true exactly when a file path was recorded.
 */
package com.calbevex.easytouch.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Image;

import com.calbevex.easytouch.config.AppSettings;
import com.calbevex.easytouch.module.function.screenshot.ScreenshotFiles;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.simpletools.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Takes the newest frame of the mirrored screen, saves it as a PNG in the screenshot folder and
 * ends the capture. The result is broadcast as EasyTouchService.ACTION_SCREENSHOT_RESULT with
 * "code" (saved or not) and "path".
 */
public final class CaptureRunnable implements Runnable {
    /**
     * Shared holder of the reader, screen size, context and capture objects; release() clears its
     * display and projection fields.
     */
    final PanelController controller;

    public CaptureRunnable(PanelController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Stays empty unless the PNG is fully written, so the broadcast reports failure for a
        // missing frame or any caught error.
        String path = "";
        Image image = null;
        try {
            image = controller.imageReader.acquireLatestImage();
            if (image != null) {
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                int pixelStride = plane.getPixelStride();
                // Rows in the buffer can be longer than the visible width; e.g. width 1080, pixel
                // stride 4 and row stride 4352 give 4352 - 4320 = 32 padding bytes.
                int rowPadding = plane.getRowStride() - pixelStride * controller.screenWidth;
                // The padding is turned into pixels so each buffer row fills one bitmap row; in
                // the example 32 / 4 = 8, giving a 1088-pixel-wide bitmap.
                Bitmap padded = Bitmap.createBitmap(controller.screenWidth + rowPadding / pixelStride,
                        controller.screenHeight, Bitmap.Config.ARGB_8888);
                padded.copyPixelsFromBuffer(buffer);
                // Crops off the padding columns so the saved image is exactly screenWidth by
                // screenHeight.
                Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, controller.screenWidth, controller.screenHeight);
                File dir = ScreenshotFiles.getScreenshotDir(controller.context, AppSettings.getScreenshotDirType() - 1);
                File file = new File(dir, ScreenshotFiles.createFileName());
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                path = file.getAbsolutePath();
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e(PanelController.TAG, e);
        } finally {
            // The frame must be closed so the reader can hand out later frames; it is null when no
            // frame was available or acquiring it threw.
            if (image != null) {
                image.close();
            }
            // Runs even after an error, so the capture always ends.
            release();
        }
        Intent result = new Intent(EasyTouchService.ACTION_SCREENSHOT_RESULT);
        result.putExtra("code", path.length() > 0);
        result.putExtra("path", path);
        controller.context.sendBroadcast(result);
    }

    private void release() {
        if (controller.virtualDisplay != null) {
            controller.virtualDisplay.release();
            controller.virtualDisplay = null;
        }
        if (controller.mediaProjection != null) {
            controller.mediaProjection.stop();
            controller.mediaProjection = null;
        }
    }
}
