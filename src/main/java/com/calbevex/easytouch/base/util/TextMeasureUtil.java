package com.calbevex.easytouch.base.util;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Measures the ink bounds of drawn text.
 */
public final class TextMeasureUtil {

    /** Width and height of the text's ink, in pixels. */
    public static final class TextBounds {
        public final int width;
        public final int height;

        TextBounds(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private TextMeasureUtil() {
    }

    public static TextBounds getTextBounds(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return new TextBounds(rect.width(), rect.height());
    }
}
