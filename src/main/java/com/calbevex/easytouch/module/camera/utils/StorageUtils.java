package com.calbevex.easytouch.module.camera.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space for new pictures, in megabytes: -1 when there is no external storage, -2 when it
 * cannot be accessed.
 */
public final class StorageUtils {
    public static final int NO_STORAGE = -1;
    public static final int CANNOT_STAT = -2;

    public static int getFreeSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return NO_STORAGE;
        }
        try {
            File dir = new File(ImageManager.IMAGE_DIRECTORY);
            dir.mkdirs();
            if (!dir.isDirectory() || !dir.canWrite()) {
                return CANNOT_STAT;
            }
            StatFs stat = new StatFs(ImageManager.IMAGE_DIRECTORY);
            return (int) (stat.getAvailableBytes() / (1024L * 1024L));
        } catch (Exception e) {
            return CANNOT_STAT;
        }
    }
}
