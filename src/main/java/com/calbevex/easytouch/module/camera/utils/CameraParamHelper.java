/*
 * Reads the device's exposure-compensation bounds from a Camera.Parameters object as integers, and
 * resets the current compensation. Both bounds are parsed from raw string keys, so a missing or
 * non-numeric value gives 0 for that bound. The reset only changes the parameters object; it takes
 * effect once the caller applies those parameters to the camera.
 */
package com.calbevex.easytouch.module.camera.utils;

import android.hardware.Camera;

import com.calbevex.easytouch.base.util.LogUtils;

/**
 * Camera参数的一些操作
 */
public class CameraParamHelper {

    private static final String TAG = CameraParamHelper.class.getSimpleName();

    /**
     * 最大的曝光补偿，有些手机获取到的曝光补偿是null
     *
     * @param params Camera.Parameters params
     * @return 最大曝光补偿
     */
    public static int getMaxExposureCompensation(Camera.Parameters params) {
        int max = 0;
        // Reading the raw key lets a missing value arrive as null; both null and unparsable text
        // leave max at 0, so such devices report a range of 0..0.
        String maxStr = params.get("max-exposure-compensation");
        if (maxStr != null) {
            try {
                max = Integer.parseInt(maxStr);
            } catch (NumberFormatException e) {
                LogUtils.logException(TAG, e);
            }
        }
        return max;
    }

    /**
     * 最小的曝光补偿
     *
     * @param params Camera.Parameters params
     * @return 最小曝光补偿
     */
    public static int getMinExposureCompensation(Camera.Parameters params) {
        int min = 0;
        // Same handling as the maximum: absent or unparsable text keeps min at 0.
        String minStr = params.get("min-exposure-compensation");
        if (minStr != null) {
            try {
                min = Integer.parseInt(minStr);
            } catch (NumberFormatException e) {
                LogUtils.logException(TAG, e);
            }
        }
        return min;
    }

    /**
     * 重置为默认属性值
     *
     * @param params Camera.Parameters params
     */
    public static void resetExposureCompensation(Camera.Parameters params) {
        // 0 means no compensation; only the params object is changed here.
        params.set("exposure-compensation", 0);
    }

}
