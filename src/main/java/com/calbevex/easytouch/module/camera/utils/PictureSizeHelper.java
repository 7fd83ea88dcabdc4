package com.calbevex.easytouch.module.camera.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the picture size of the panel camera: the largest size the camera supports.
 */
public final class PictureSizeHelper {

    public static void apply(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        parameters.setPictureSize(largest.width, largest.height);
    }
}
