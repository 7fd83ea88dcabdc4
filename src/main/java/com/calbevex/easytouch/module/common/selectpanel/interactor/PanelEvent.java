/*
 * Event payload for panel items, with public mutable fields. One constructor carries a list of
 * items and leaves packageName null. The other carries a single item plus a string, which
 * SaveShortcutIconTask fills with the shortcut key. EMPTY is one shared instance with every field
 * at its default.
 */
package com.calbevex.easytouch.module.common.selectpanel.interactor;

import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;

import java.util.List;

public final class PanelEvent {

    public int type;
    public String packageName;
    public List<PanelItemInfo> items;
    public PanelItemInfo item;

    public PanelEvent(int type, List<PanelItemInfo> items) {
        this.type = type;
        packageName = null;
        this.items = items;
    }

    public PanelEvent(int type, String packageName, PanelItemInfo item) {
        this.type = type;
        this.packageName = packageName;
        this.item = item;
    }

    public PanelEvent() {

    }

    public static final PanelEvent EMPTY = new PanelEvent();
}
