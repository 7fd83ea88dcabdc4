/*
 * Chooses and creates the folder for saved screenshots and names each file after the current time.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.content.Context;
import android.os.Environment;

import com.calbevex.easytouch.base.util.DeviceEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScreenshotFiles {
    public static File getScreenshotDir(Context context, int i) {
        String str = "Screenshots";
        File file = null;
        // Mode 0 uses Pictures/Screenshots, mode 1 uses DCIM/Screenshots and mode 2 uses an app
        // storage folder from DeviceEnvironment.
        switch (i) {
            case 0:
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), str);
                break;
            case 1:
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), str);
                break;
            case 2:
                file = DeviceEnvironment.getAppStorageDir(context, str);
                break;
        }
        // mkdirs can fail, so existence is checked again before the fallback below.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Fall back to the app's private files directory
        if (!file.exists()) {
            file = new File(context.getFilesDir(), str);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static String createFileName() {
        Date date = new Date();
        // The name has one-second resolution in the default time zone, so two captures in the same
        // second get the same file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        StringBuilder sb = new StringBuilder();
        sb.append(simpleDateFormat.format(date));
        sb.append(".png");
        return sb.toString();
    }
}
