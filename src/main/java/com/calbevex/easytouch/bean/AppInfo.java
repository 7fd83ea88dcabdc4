package com.calbevex.easytouch.bean;

import android.content.pm.ResolveInfo;

/**
 * A launcher entry in the older app pickers, with the search keys of its label.
 */
public class AppInfo {
    public ResolveInfo resolveInfo;
    public String label;
    /** Label letters as typed for search, their initials, and the full spelled-out form. */
    public String pinyin;
    public String pinyinInitials;
    public String fullPinyin;
    public String initials;
    public boolean selected;
    public boolean checked;
}
