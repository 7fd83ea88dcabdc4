/*
 * Builds a map from resource name to ThemeResource out of a themeColors XML file. A ComplexColor
 * element sets the current name and type, and each following item element under it adds its color
 * to that name's ThemeResource. An item with a status adds a state set, and one without a status
 * sets the default path. name, namespace and type are state shared between successive parseTag
 * calls, so items are only handled after a ComplexColor with a non-empty name.
 */
package com.calbevex.easytouch.module.theme.loader;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ComplexColorParser extends XmlThemeParser<ArrayMap<String, ThemeResource>> {
    /**
     * Maps each state name this parser accepts to its integer id; a name with a leading minus maps
     * to the negated id.
     */
    private static final ArrayMap<String, Integer> STATE_ATTRS;
    private String name;
    private String namespace;
    private int type;

    static {
        ArrayMap arrayMap = new ArrayMap();
        STATE_ATTRS = arrayMap;
        arrayMap.put("state_pressed", Integer.valueOf(16842919));
        STATE_ATTRS.put("-state_pressed", Integer.valueOf(-16842919));
        STATE_ATTRS.put("state_checked", Integer.valueOf(16842912));
        STATE_ATTRS.put("-state_checked", Integer.valueOf(-16842912));
    }

    @Override
    public final boolean matchesRoot(String rootTag) {
        if (!"themeColors".equals(rootTag)) {
            return false;
        }
        this.result = new ArrayMap();
        return true;
    }

    @Override
    public final void parseTag(XmlPullParser xmlPullParser, String str) {
        if ("ComplexColor".equals(str)) {
            // The namespace is read from the first attribute of the first ComplexColor only. It is
            // then used for every later item read by this parser instance, because matchesRoot
            // resets result but not this field.
            if (this.namespace == null) {
                this.namespace = xmlPullParser.getAttributeNamespace(0);
            }
            this.name = xmlPullParser.getAttributeValue(null, "name");
            // A missing or non-numeric type makes Integer.parseInt throw NumberFormatException,
            // which XmlThemeParser.parse catches, ending the parse.
            this.type = Integer.parseInt(xmlPullParser.getAttributeValue(null, "type"));
        } else if ("item".equals(str) && !TextUtils.isEmpty(this.name)) {
            String attributeValue = xmlPullParser.getAttributeValue(this.namespace, "status");
            String attributeValue2 = xmlPullParser.getAttributeValue(this.namespace, "color");
            // Items without a color are skipped entirely.
            if (!TextUtils.isEmpty(attributeValue2)) {
                Integer[] status = null;
                if (!TextUtils.isEmpty(attributeValue)) {
                    // For example, "state_pressed|-state_checked" gives [16842919, -16842912].
                    // Unknown names are dropped, so a status made only of unknown names yields an
                    // empty array rather than null, and it is still stored as a state set.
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
                // All items under one name accumulate on one ThemeResource, whose type comes from
                // the ComplexColor that was current when it was first created.
                ThemeResource themeResource2 = (ThemeResource) ((ArrayMap) this.result).get(this.name);
                if (themeResource2 == null) {
                    themeResource2 = new ThemeResource(this.name, this.type);
                    ((ArrayMap) this.result).put(this.name, themeResource2);
                }
                // A later item without a status overwrites the default path that an earlier one
                // set.
                if (status != null) {
                    themeResource2.addStatus(status, attributeValue2);
                } else {
                    themeResource2.resPath = attributeValue2;
                }
            }
        }
    }
}
