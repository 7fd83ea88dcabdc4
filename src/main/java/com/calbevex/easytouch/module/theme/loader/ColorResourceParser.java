/*
 * Parses a resources XML file into a map from each color element's first attribute value to the
 * packed int color parsed from its text.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class ColorResourceParser extends XmlThemeParser<ArrayMap<String, Integer>> {
    @Override
    public final boolean matchesRoot(String rootTag) {
        if (!"resources".equals(rootTag)) {
            return false;
        }
        // A fresh map for each matching root, so a reused parser never carries colors over from an
        // earlier file.
        this.result = new ArrayMap();
        return true;
    }

    @Override
    public final void parseTag(XmlPullParser xmlPullParser, String str) {
        if ("color".equals(str)) {
            // The key is attribute index 0, whatever its name. A color text that Color.parseColor
            // rejects throws IllegalArgumentException, which is not caught here; it reaches the
            // catch in XmlThemeParser.parse and ends the whole parse.
            try {
                ((ArrayMap) this.result).put(xmlPullParser.getAttributeValue(0), Integer.valueOf(Color.parseColor(xmlPullParser.nextText())));
            } catch (XmlPullParserException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
    }
}
