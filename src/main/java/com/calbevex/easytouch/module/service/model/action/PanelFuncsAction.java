/*
 * Handles a folder-style panel entry, branching first on the action id and then on
 * entity.actionType. ID_FOUR reports a stats event for the known folder types and opens the box
 * page for any type. Other ids close the panel, run the phone or sms sub-entry for type 202, or
 * open system settings for type 100. findSubEntry finds sub-entries, looking first in the loaded
 * children and then in the stored data for the type that entity.action names.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.compat.device.DeviceCompat;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.model.entity.PanelItemConverter;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;

import java.util.List;

/**
 * Opens a folder entry as a box page; the contacts (202) and settings (100)
 * folders also handle their secondary actions.
 */
public final class PanelFuncsAction extends PanelCommand {
    @Override
    public final boolean execute(View anchor, int actionId) {
        switch (actionId) {
            case ItemTypeUtils.ActionModeIds.ID_FOUR:
                // Types other than 100, 101, 102 and 202 send no stats event but still open the
                // box page below.
                switch (entity.actionType) {
                    case 100:
                        StatsReporter.reportFuncs("Mainpanel_Funcs_Setting");
                        break;
                    case 101:
                        StatsReporter.reportFuncs("Mainpanel_Funcs_Common");
                        break;
                    case 102:
                        StatsReporter.reportFuncs("Mainpanel_Funcs_VirtualButton");
                        break;
                    case 202:
                        StatsReporter.reportFuncs("Mainpanel_Funcs_Contacts");
                        break;
                }
                panel.showAppDetail(ItemTypeUtils.PanelPage.PANEL_PAGE_BOX, entity);
                break;
            default:
                switch (entity.actionType) {
                    case 202:
                        switch (actionId) {
                            case ItemTypeUtils.ActionModeIds.ID_ONE:
                                closePanel();
                                break;
                            case ItemTypeUtils.ActionModeIds.ID_TWO:
                                PanelItem phoneItem = findSubEntry("phone");
                                // The sub-entry runs its own default action with the same anchor.
                                // A missing entry, or one without a handler, is skipped silently
                                // and the panel is left as it is.
                                if (phoneItem != null && phoneItem.handler != null) {
                                    phoneItem.handler.executeDefault(anchor);
                                }
                                break;
                            case ItemTypeUtils.ActionModeIds.ID_THREE:
                                PanelItem smsItem = findSubEntry("sms");
                                if (smsItem != null && smsItem.handler != null) {
                                    smsItem.handler.executeDefault(anchor);
                                }
                                break;
                        }
                        break;
                    case 100:
                        // For type 100, ID_THREE and any other id do nothing.
                        switch (actionId) {
                            case ItemTypeUtils.ActionModeIds.ID_ONE:
                                closePanel();
                                break;
                            case ItemTypeUtils.ActionModeIds.ID_TWO:
                                DeviceCompat.openSystemSettings(context);
                                panel.setShownAnimated(false, false);
                                break;
                        }
                        break;
                    default:
                        switch (actionId) {
                            case ItemTypeUtils.ActionModeIds.ID_ONE:
                                closePanel();
                                break;
                        }
                        break;
                }
                break;
        }
        // True is returned for every id and type, even when nothing was done.
        return true;
    }

    /**
     * Finds the entry for a key such as "phone". A loaded child matches when its actionType is 46
     * and its action contains the key wrapped in '#', so "#phone#" matches while "#telephone#"
     * does not. Children are scanned in SparseArray index order and the first match wins. The
     * fallback parses entity.action with Integer.parseInt, so a non-integer there throws
     * NumberFormatException. The result is null when neither source matches.
     */
    private PanelItem findSubEntry(String compareStr) {
        SparseArray<PanelItem> children = entity.children;
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                PanelItem child = children.valueAt(i);
                if (child != null && !TextUtils.isEmpty(child.action)
                        && 46 == child.actionType) {
                    if (child.action.contains("#" + compareStr + "#")) {
                        return child;
                    }
                }
            }
        }

        // Not among the loaded children: build the entry from the stored data of this folder
        List<PanelItemEntity> dataList = ServiceModel.getInstance().getDataByType(Integer.parseInt(entity.action));
        if (dataList != null) {
            for (PanelItemEntity data : dataList) {
                if (data != null && !TextUtils.isEmpty(data.primaryValue)) {
                    // Unlike the child scan, this compares the whole primaryValue, so "phone"
                    // matches only "phone" exactly.
                    if (data.primaryValue.equals(compareStr)) {
                        PanelItem item = PanelItemConverter.CommunicationItemConverter.fromEntity(data);
                        // The built item links back to this folder through parentItem but is not
                        // added to entity.children, so each call builds a fresh one.
                        item.parentItem = entity;
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
