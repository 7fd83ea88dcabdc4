/*
 * Keeps one camera for the whole process behind a singleton. openCamera opens it lazily, release
 * closes it and remembers its picture size, and getAspectRatio reads the size from the open camera
 * or from the remembered one. The open, release and ratio methods synchronize on the instance, so
 * they see one consistent camera field; the id lookups query camera info on their own.
 */
package com.calbevex.easytouch.module.camera.device;

import android.hardware.Camera;

import com.calbevex.easytouch.module.camera.utils.CameraException;

/**
 * Holds the one open camera. The selfie camera prefers the front-facing camera.
 */
public final class CameraSettings {
    private static final CameraSettings INSTANCE = new CameraSettings();

    private Camera camera;
    private Camera.Size pictureSize;

    private CameraSettings() {
    }

    public static CameraSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the index of the first front-facing camera; with none, or with no cameras at all, it
     * falls back to 0.
     */
    public final int getDefaultCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Once a camera is open, later calls return that same camera even for another id, so release
     * it first to switch cameras.
     */
    public final synchronized Camera openCamera(int cameraId) throws CameraException {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                throw new CameraException(e);
            }
            if (camera == null) {
                throw new CameraException(new RuntimeException("no camera " + cameraId));
            }
        }
        return camera;
    }

    public final synchronized void release() {
        if (camera != null) {
            // Saved before release so that getAspectRatio still knows the last picture size after
            // the camera is closed.
            pictureSize = camera.getParameters().getPictureSize();
            camera.release();
            camera = null;
        }
    }

    /**
     * Long side over short side of the picture size, 4:3 when no camera was opened yet.
     */
    public final synchronized double getAspectRatio() {
        Camera.Size size = camera != null ? camera.getParameters().getPictureSize() : pictureSize;
        if (size == null || size.width == 0 || size.height == 0) {
            return 4.0 / 3.0;
        }
        // E.g. 4000x3000 gives 1.333 and 1080x1920 gives 1.777, whichever side is the width.
        return (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
    }

    public final boolean isFrontFacing(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The sensor orientation of the camera; the caller adds or subtracts the device orientation.
     */
    public final int computeRotation(int cameraId, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}
