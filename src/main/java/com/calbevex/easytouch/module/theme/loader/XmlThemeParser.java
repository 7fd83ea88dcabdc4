/*
 * Base for the theme XML parsers. parse skips to the document's first start tag and asks
 * matchesRoot whether the root is accepted; matchesRoot must also set a fresh result. It then
 * passes every start tag below the root, at any depth, to parseTag, which fills result. Any
 * exception stops the walk and the partial result is returned. The input stream is closed on every
 * path.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.util.Xml;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlThemeParser<R> {
    /**
     * Filled by subclasses during parseTag and returned from parse and parseFile.
     */
    public R result;

    public abstract boolean matchesRoot(String str);

    public abstract void parseTag(XmlPullParser xmlPullParser, String str);

    public final R parseFile(String path) {
        File file = new File(path);
        // A missing file returns null without touching result.
        if (!file.exists()) {
            return null;
        }
        try {
            parse(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return this.result;
    }

    public final R parse(InputStream input) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int type;
            // Skip to the root start tag
            do {
                type = parser.next();
                // 2 is XmlPullParser.START_TAG and 1 is END_DOCUMENT; a document with no start tag
                // throws and is reported through the catch below.
                if (type == 2) {
                    break;
                }
            } while (type != 1);
            if (type != 2) {
                throw new XmlPullParserException("No start tag found");
            }
            int outerDepth = parser.getDepth();
            // An unaccepted root returns null, though the finally block still closes the stream.
            if (!matchesRoot(parser.getName())) {
                return null;
            }
            while (true) {
                type = parser.next();
                // 3 is END_TAG, and its depth at or above the root's marks the root's close.
                // Nested start tags reach parseTag flat, without their nesting.
                if ((type == 3 && parser.getDepth() <= outerDepth) || type == 1) {
                    break;
                } else if (type == 2) {
                    parseTag(parser, parser.getName());
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            new StringBuilder("parse theme e:").append(e.getMessage());
        } finally {
            IoUtils.closeQuietly(input);
        }
        // After an exception this is whatever the subclass had put into result by then.
        return this.result;
    }
}
