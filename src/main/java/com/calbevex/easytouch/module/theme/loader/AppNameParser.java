/*
 * Pulls the text of the string element named app_name out of an XML document rooted at resources
 * and stores it under the key app_name. matchesRoot creates a fresh map for each matching root,
 * and parseTag fills that map.
 */
package com.calbevex.easytouch.module.theme.loader;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Parses theme XML files to extract the app_name string resource.
 * Stores results in a HashMap keyed by resource name.
 */
public final class AppNameParser extends XmlThemeParser<HashMap<String, String>> {

    @Override
    public final boolean matchesRoot(String rootTag) {
        if ("resources".equals(rootTag)) {
            result = new HashMap<>();
            return true;
        }
        return false;
    }

    @Override
    public final void parseTag(XmlPullParser parser, String tagName) {
        if ("string".equals(tagName)) {
            try {
                // The name comes from attribute index 0, so an app_name string whose name is not
                // its first attribute is not matched.
                String name = parser.getAttributeValue(0);
                if ("app_name".equals(name)) {
                    String value = parser.nextText();
                    result.put("app_name", value);
                }
            } catch (XmlPullParserException e) {
                // A parse or I/O failure only prints the trace, and that entry is skipped.
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
