/*
 * Static camera helpers: rotating a bitmap, closing streams while ignoring errors, and converting
 * the screen's rotation code into degrees. That angle is combined with the camera's mounting angle
 * to set the preview orientation, and there is a check for whether an activity tops a running
 * task. setCameraDisplayOrientation depends on getDisplayRotation for the screen angle; the other
 * helpers stand alone.
 */
package com.calbevex.easytouch.module.camera.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.Closeable;
import java.util.List;

/**
 * Camera相关的工具类
 */

public final class CameraUtils {

    /**
     * Rotates about the bitmap's centre; an orientation of 0 or a null source returns the input as
     * is. On success the source is recycled, so callers must stop using the bitmap they passed in
     * and use the return value.
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        if (orientation == 0 || source == null) return source;
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation, source.getWidth() / 2.0F, source.getHeight() / 2.0F);

        try {
            Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
            // createBitmap can return the same object when nothing changes; recycling it then
            // would destroy the result.
            if (source != b2) {
                source.recycle();
                source = b2;
            }
        } catch (OutOfMemoryError e) {
            // 内存不足时返回原图
        }
        // If allocation fails with OutOfMemoryError, the original bitmap comes back unrotated and
        // not recycled.
        return source;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Throwable is caught, so errors as well as exceptions from close are swallowed.
                closeable.close();
            } catch (Throwable e) {
                // 忽略关闭异常
            }

        }
    }

    public static void assertTrue(boolean expression) {
        if (!expression) {
            // Throws an Error rather than an Exception, so catch (Exception) blocks do not stop
            // it.
            throw new AssertionError();
        }
    }

    public static int getDisplayRotation(Context context) {
        //Surface.ROTATION_0 = 0 --> 0
        //Surface.ROTATION_90 = 1 -->  90
        //Surface.ROTATION_180 = 2--> 180
        //Surface.ROTATION_270 = 3--> 270
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getRotation exists from FROYO on; older releases fall back to getOrientation, which
        // yields the same 0..3 codes.
        int rotation = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO
                ? display.getRotation() : display.getOrientation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Any code outside the four constants leaves degrees at 0.
        return degrees;
    }

    /**
     * 根据屏幕旋转角度设置相机预览方向
     */
    @SuppressLint("NewApi")
    public static void setCameraDisplayOrientation(Context context, int cameraId, Camera camera) {
        if (camera == null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getDisplayRotation(context);

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: mounting 270 with the screen at 0 gives 270, then
            // (360-270)%360=90; at rotation 90 it gives (270+90)%360=0, then 0. The second step
            // offsets the mirrored preview.
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back camera example: mounting 90 with the screen at 90 gives (90-90+360)%360=0;
            // adding 360 keeps the value non-negative before the modulo.
            result = (info.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }

    /**
     * 判断Activity是是否运行中
     */
    public static boolean isActivityRunning(Context context, String activityName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList;
        try {
            // Only the top activity of up to 100 tasks is compared, by fully qualified class name,
            // so activities lower in a stack never match. activityName must be non-null because
            // equals is called on it. A SecurityException counts as not running.
            taskInfoList = activityManager.getRunningTasks(100);
            if (taskInfoList != null) {
                for (int i = 0; i < taskInfoList.size(); i++) {
                    if (activityName.equals(taskInfoList.get(i).topActivity.getClassName()))
                        return true;
                }
            }
        } catch (SecurityException e) {
            return false;
        }
        return false;
    }

}
