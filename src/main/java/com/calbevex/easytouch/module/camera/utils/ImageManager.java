/*
 * Places new pictures in the public DCIM/Camera folder, registers them in the external images
 * table of the media store, and lists that table oldest first through a MediaCursor. insertImage
 * writes the JPEG first and then reads its EXIF orientation back from the written file, so the
 * file exists before the media store row is built.
 */
package com.calbevex.easytouch.module.camera.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.camera.media.MediaCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores the pictures in the camera folder and in the media store.
 */
public final class ImageManager {

    public enum StorageType {
        EXTERNAL
    }

    /**
     * Resolved once, when the class loads; StorageUtils measures free space in this same folder.
     */
    public static final String IMAGE_DIRECTORY = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).toString() + "/Camera";

    public static final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN
    };

    /**
     * The file that keeps the last thumbnail between two openings of the camera.
     */
    public static String getLastImagePath() {
        // Lives in the app's private files directory, not in the camera folder.
        return new File(ETApplication.getInstance().getFilesDir(), "last_thumb").getPath();
    }

    public static void initStorage() {
        new File(IMAGE_DIRECTORY).mkdirs();
    }

    public static MediaCursor queryImages(ContentResolver resolver, StorageType type, String[] projection) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return new MediaCursor(resolver, uri, resolver.query(uri, projection, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " ASC, " + MediaStore.Images.Media._ID + " ASC"));
    }

    /**
     * Writes the JPEG to directory/filename and adds it to the media store. The orientation read
     * from the picture's EXIF data is returned in orientationOut[0].
     */
    public static Uri insertImage(ContentResolver resolver, String title, long dateTaken,
                                  String directory, String filename, byte[] jpeg, int[] orientationOut) throws IOException {
        File dir = new File(directory);
        dir.mkdirs();
        File file = new File(dir, filename);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(jpeg);
        } finally {
            // If the write throws, the stream is still closed and the IOException leaves the
            // method before any media store row is added.
            CameraUtils.closeQuietly(out);
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; a missing tag, a normal orientation
            // or a flipped one gives 0.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // An unreadable EXIF block does not fail the save; the picture is stored as unrotated.
            degree = 0;
        }
        // The caller passes an array of at least one element to receive the degree.
        orientationOut[0] = degree;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, degree);
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.SIZE, jpeg.length);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
