/*
 * A preference store named "et_theme_pref" that keeps the theme tab list and the current theme
 * package. Access goes through the single Holder.INSTANCE. Tabs are packed into one string and
 * rebuilt on each read.
 */
package com.calbevex.easytouch.module.theme.prefs;

import android.text.TextUtils;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.PreferenceStore;
import com.calbevex.easytouch.module.theme.model.entity.TabInfo;

import java.util.ArrayList;
import java.util.List;

public final class ThemePrefs extends PreferenceStore {

    public static final class Holder {
        /**
         * Created when Holder is first touched, giving one lazily built instance.
         */
        public static final ThemePrefs INSTANCE = new ThemePrefs();
    }

    private ThemePrefs() {
        super("et_theme_pref");
    }

    /**
     * For example, "3|Hot;7|New;" splits into two entries, since split drops the trailing empty
     * string. This gives TabInfo(3, 0, "Hot") and TabInfo(7, 1, "New"), with the position used as
     * the second argument.
     */
    public final ArrayList<TabInfo> getTabs() {
        ArrayList<TabInfo> result = new ArrayList();
        String tagStr = getString("key_theme_tags", "");
        if (!TextUtils.isEmpty(tagStr)) {
            String[] tags = tagStr.split(";");
            for (int i = 0; i < tags.length; i++) {
                String[] tagArray = tags[i].split("\\|");
                result.add(new TabInfo(Integer.parseInt(tagArray[0]), i, tagArray[1]));
            }
        }
        return result;
    }

    // Stored as "id|label;" entries
    public final void saveTabs(List<TabInfo> tabs) {
        StringBuilder tagBuilder = new StringBuilder();
        for (TabInfo tabInfo : tabs) {
            tagBuilder.append(tabInfo.getId());
            tagBuilder.append("|");
            tagBuilder.append(tabInfo.getLabel());
            tagBuilder.append(";");
        }
        putString2("key_theme_tags", tagBuilder.toString());
    }

    public final void setCurrentThemePkg(String pkg) {
        putString2("key_current_theme_pkg_name", pkg);
    }

    public final String getCurrentThemePkg() {
        // Falls back to this app's own package when nothing was saved.
        return getString("key_current_theme_pkg_name", ETApplication.getInstance().getPackageName());
    }
}
