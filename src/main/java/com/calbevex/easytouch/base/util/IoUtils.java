package com.calbevex.easytouch.base.util;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Closing streams and cursors without throwing, and reading text assets.
 */
public final class IoUtils {

    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that won't close
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * The lines of the asset {@code dir/name}, in a list the caller may change; empty when the
     * asset is missing or unreadable.
     */
    public static List<String> readAssetLines(Context context, String dir, String name) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(dir + "/" + name), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            LogUtils.logException(TAG, e);
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }
}
