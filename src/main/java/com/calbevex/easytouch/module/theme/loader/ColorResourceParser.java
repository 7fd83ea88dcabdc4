package com.calbevex.easytouch.module.theme.loader;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorResourceParser extends XmlThemeParser<ArrayMap<String, Integer>> {
    @Override
    public final boolean matchesRoot(String rootTag) {
        if (!"resources".equals(rootTag)) {
            return false;
        }
        this.result = new ArrayMap();
        return true;
    }

    @Override
    public final void parseTag(XmlPullParser xmlPullParser, String str) {
        if ("color".equals(str)) {
            try {
                ((ArrayMap) this.result).put(xmlPullParser.getAttributeValue(0), Integer.valueOf(Color.parseColor(xmlPullParser.nextText())));
            } catch (XmlPullParserException e) {
                com.google.a.a.a.a.a.a_2.a(e);
            } catch (IOException e2) {
                com.google.a.a.a.a.a.a_2.a(e2);
            }
        }
    }
}
