/*
 * Builds a map from drawable name to ThemeResource out of a themeIcons XML file. A drawable
 * element sets the current name and type, and each following icon element adds its icon path to
 * that name's ThemeResource, either under a state set or as the default path. name, namespace and
 * type carry over between parseTag calls, so icon elements seen before any drawable with a
 * non-empty name are ignored. It mirrors ComplexColorParser but accepts different tags and states.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class IconResourceParser extends XmlThemeParser<ArrayMap<String, ThemeResource>> {
    /**
     * Accepts selected, pressed and enabled states; the minus-prefixed form of each maps to the
     * negated id.
     */
    private static final ArrayMap<String, Integer> STATE_ATTRS;
    private String name;
    private String namespace;
    private int type;

    static {
        ArrayMap arrayMap = new ArrayMap();
        STATE_ATTRS = arrayMap;
        arrayMap.put("state_selected", Integer.valueOf(16842913));
        STATE_ATTRS.put("-state_selected", Integer.valueOf(-16842913));
        STATE_ATTRS.put("state_pressed", Integer.valueOf(16842919));
        STATE_ATTRS.put("-state_pressed", Integer.valueOf(-16842919));
        STATE_ATTRS.put("state_enabled", Integer.valueOf(16842910));
        STATE_ATTRS.put("-state_enabled", Integer.valueOf(-16842910));
    }

    @Override
    public final boolean matchesRoot(String rootTag) {
        if (!"themeIcons".equals(rootTag)) {
            return false;
        }
        this.result = new ArrayMap();
        return true;
    }

    @Override
    public final void parseTag(XmlPullParser xmlPullParser, String str) {
        if ("drawable".equals(str)) {
            // Only the first drawable element supplies the namespace. It then applies to all later
            // icon attributes read by this instance, even after matchesRoot starts a new result.
            if (this.namespace == null) {
                this.namespace = xmlPullParser.getAttributeNamespace(0);
            }
            this.name = xmlPullParser.getAttributeValue(null, "name");
            // A missing or non-numeric type throws NumberFormatException, which is caught in
            // XmlThemeParser.parse and stops the parse there.
            this.type = Integer.parseInt(xmlPullParser.getAttributeValue(null, "type"));
        } else if ("icon".equals(str) && !TextUtils.isEmpty(this.name)) {
            String attributeValue = xmlPullParser.getAttributeValue(this.namespace, "status");
            String attributeValue2 = xmlPullParser.getAttributeValue(this.namespace, "icon");
            // An icon element with no icon value adds nothing.
            if (!TextUtils.isEmpty(attributeValue2)) {
                Integer[] status = null;
                if (!TextUtils.isEmpty(attributeValue)) {
                    // For example, "state_enabled|-state_pressed" gives [16842910, -16842919].
                    // Names outside STATE_ATTRS are dropped silently, and a status with none left
                    // produces an empty, non-null state set.
                    String[] split = attributeValue.split("\\|");
                    List arrayList = new ArrayList(split.length);
                    for (String str2 : split) {
                        Integer num = STATE_ATTRS.get(str2);
                        if (num != null) {
                            arrayList.add(num);
                        }
                    }
                    status = (Integer[]) arrayList.toArray(new Integer[arrayList.size()]);
                }
                // The ThemeResource is created once per name, taking the type current at that
                // moment; further icons under the same name are appended to it.
                ThemeResource themeResource2 = (ThemeResource) ((ArrayMap) this.result).get(this.name);
                if (themeResource2 == null) {
                    themeResource2 = new ThemeResource(this.name, this.type);
                    ((ArrayMap) this.result).put(this.name, themeResource2);
                }
                // Icons without a status replace the default path, so the last such icon wins.
                if (status != null) {
                    themeResource2.addStatus(status, attributeValue2);
                } else {
                    themeResource2.resPath = attributeValue2;
                }
            }
        }
    }
}
