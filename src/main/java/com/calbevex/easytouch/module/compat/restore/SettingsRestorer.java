/*
 * Migrates settings stored in an older layout into ServicePrefs and the launcher model on a
 * background task. restoreAll reads old values from PrefStore and from SharedPreferences files,
 * maps old codes through LookupTables and PanelMappings, and hands the results to ServicePrefs
 * setters before saving them with commit2. restoreMainPanels walks three panels of nine cells and
 * turns each stored cell into a PanelItem via loadMainPanelItem. It inserts each such item, and
 * for box types also inserts a 3x3 set of child items whose containerId is the box's id. New items
 * take their ids from PanelItem.nextId, and all helpers share the static appContext.
 */
package com.calbevex.easytouch.module.compat.restore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.LauncherModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SettingsRestorer {

    /**
     * Application instance, used to open the old SharedPreferences files and to reach the files
     * directory that holds shortcut icons.
     */
    public static Context appContext = ETApplication.getInstance();

    /**
     * 恢复所有设置
     *
     * @param completeAction 设置完成后要执行的Runnable，
     */
    public static void restoreAll(final Runnable completeAction) {
        // completeAction runs inside this task only after commit2. An exception escaping any step
        // outside the per-cell catch skips both commit2 and completeAction, and a null
        // completeAction throws only after saving.
        TaskRunner.execute(1, new Runnable() {
            @Override
            public void run() {
                // theme
                String savePkgName = PrefStore.getString("theme_package_name");
                // An empty or absent stored name leaves the current theme untouched.
                if (!TextUtils.isEmpty(savePkgName)) {
                    ServicePrefs.InstanceHolder.INSTANCE.setCurrentThemePkgName(savePkgName);
                }

                // gesture action
                restoreClickAction(1);
                restoreClickAction(2);
                restoreClickAction(3);
                restoreClickAction(4);

                // notification widget actions
                List<String> slots = new ArrayList<String>(ActionHelper.quickSettingActions.length);
                for (int i = 0, len = ActionHelper.quickSettingActions.length; i < len; i++) {
                    String oldKey = "notification_" + i;
                    SharedPreferences sp = appContext.getSharedPreferences("notification_config", Context.MODE_PRIVATE);
                    int code = sp.getInt(oldKey, -1);
                    // Absent entries read as -1, and unknown codes map to -1; both fall through to
                    // the slot's default action below.
                    int actionType = LookupTables.notificationTypes.get(code, -1);

                    String key = null;
                    if (actionType != -1) {
                        String actionKey = null;
                        // Only code 100 takes its value from a package name stored under a second
                        // key; an empty name also falls back to the default.
                        if (code == 100) {
                            String oldKey2 = "notification_pkgname_" + i;
                            actionKey = sp.getString(oldKey2, "");

                        } else {
                            actionKey = String.valueOf(actionType);
                        }

                        if (!TextUtils.isEmpty(actionKey)) {
                            key = ActionHelper.formatItemKey(actionType, actionKey);
                        }
                    }

                    // The default for slot i is quickSettingActions[i], keyed with its own id as
                    // the value.
                    if (TextUtils.isEmpty(key)) {
                        ActionHelper.ActionType defAction = ActionHelper.quickSettingActions[i];
                        key = ActionHelper.formatItemKey(defAction.id, String.valueOf(defAction.id));
                    }
                    slots.add(key);

                }
                ServicePrefs.InstanceHolder.INSTANCE.setNotifyWidgetActions(slots);

                ServicePrefs servicePrefs = ServicePrefs.InstanceHolder.INSTANCE;
                servicePrefs.setSmartDisplacement(PrefStore.getBoolean("smart_displacement", false));
                servicePrefs.setOptionalPosition(PrefStore.getBoolean("optional_position", false));
                servicePrefs.setSmartHide(PrefStore.getBoolean("smart_hide", true));

                // The old setting stored "hide" and the new one stores "show", so the value is
                // inverted: an absent key reads true and gives false.
                servicePrefs.setShowWhenScreenOff(!PrefStore.getBoolean("hide_when_screen_off", true));
                servicePrefs.setVibrateSetting(PrefStore.getBoolean("vibrate_open_enable", false));
                servicePrefs.setAnimSetting(PrefStore.getBoolean("anim_open_enable", true));
                servicePrefs.setFullscreenHide(PrefStore.getBoolean("full_screen_hide_switch", true));

                int oldLockScreenType = PrefStore.getInt("lock_screen_type", 1);
                // The old lock-screen type is translated through LookupTables.lockScreenTypes; no
                // fallback value is passed here.
                servicePrefs.setLockscreenType(LookupTables.lockScreenTypes.get(oldLockScreenType));
                // Also inverted: a stored sound status of true means silence is off.
                servicePrefs.setScreenshotSilence(!PrefStore.getBoolean("screenshotvoicestatus", true));

                // screen shot mode, default: 0
                servicePrefs.setScreenshotMode(PrefStore.getInt("screenshot_mode", 0));
                // save dir type, default 0; only 0, 1 and 2 are accepted
                int saveDir = PrefStore.getInt("screenshot_dir_type", 0);
                // A stored 3, for instance, is replaced by 0.
                if (saveDir != 0 && saveDir != 1 && saveDir != 2) {
                    saveDir = 0;
                }
                servicePrefs.setScreenshotSaveDir(saveDir);
                // delay time, default: 0
                int oldDelayTime = PrefStore.getInt("screenshot_delay", 0);
                int newDelayTime = LookupTables.convertDelay(oldDelayTime);
                servicePrefs.setScreenshotDelayTime(newDelayTime);
                servicePrefs.setPanelAlpha(PrefStore.getInt("alpha2", 255));
                servicePrefs.setFloatButtonAlpha(PrefStore.getInt("alpha", 153));

                // size default: twice the minimum size, as ServicePrefs
                int oldSize = PrefStore.getInt("size", PanelConfig.MIN_BUTTON_SIZE * 2);
                servicePrefs.setFloatButtonSize(oldSize);
                servicePrefs.setSearchViewShow(PrefStore.getBoolean("searchHaveShown", true));

                restoreNotifyGuide();
                // Runs after all ServicePrefs setters and before commit2, so panel items exist
                // before the migration is marked done.
                restoreMainPanels();

                // These markers are set before commit2 so they are saved together with the
                // restored values.
                ServicePrefs.InstanceHolder.INSTANCE.markUpdateFromOlderVersion();
                // clear first launcher
                ServicePrefs.InstanceHolder.INSTANCE.clearFirstLauncher();
                ServicePrefs.InstanceHolder.INSTANCE.setLongPressGuildShownCount(10);

                // save the preferences
                ServicePrefs.InstanceHolder.INSTANCE.commit2();
                // execute complete action
                completeAction.run();
            }
        });

    }

    /**
     * Restores one old click action into a gesture slot. For index 2, the code comes from
     * click_action_2. If that code is 1000, the value is the package name stored in
     * click_action_apppackagename_2; otherwise it is the mapped action number as text. A missing
     * or unmapped code, or an empty package name, sets nothing and keeps the current gesture.
     */
    private static void restoreClickAction(int index) {
        // click action
        String oldKey = "click_action_" + index;
        int code = PrefStore.getInt(oldKey, -1);
        int action = LookupTables.clickActionTypes.get(code, -1);

        if (action != -1) {
            String actionValue = null;
            if (code == 1000) {
                String key2 = "click_action_apppackagename_" + index;
                actionValue = PrefStore.getString(key2);
            } else {
                actionValue = String.valueOf(action);
            }

            if (!TextUtils.isEmpty(actionValue)) {
                String key = ActionHelper.formatItemKey(action, actionValue);
                // gestureSlots converts the old index (1 to 4) into the slot position that
                // setGestureAction expects.
                int slotIndex = LookupTables.gestureSlots.get(index);
                ServicePrefs.InstanceHolder.INSTANCE.setGestureAction(key, slotIndex);
            }
        }
    }

    /**
     * Copies the notification switch (default on) and the comma-separated app list from the
     * sp_notifyguide file. For example, "a,b" becomes [a, b], and an empty string leaves the saved
     * app list unchanged.
     */
    private static void restoreNotifyGuide() {
        String spName = "sp_notifyguide";
        SharedPreferences sp = appContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.getBoolean("notification_switch_isOpen", true);
        ServicePrefs.InstanceHolder.INSTANCE.setReceiveNotificationedEnable(sp.getBoolean("notification_switch_isOpen", true));

        String oldAllNotifyApps = sp.getString("all_notify_app", "");
        if (!TextUtils.isEmpty(oldAllNotifyApps)) {
            String[] apps = oldAllNotifyApps.split(",");
            List<String> appList = new ArrayList<String>(apps.length);
            for (String s : apps) {
                appList.add(s);
            }

            ServicePrefs.InstanceHolder.INSTANCE.setNotificationedApps(appList);
        }
    }

    /**
     * Each of the 27 cells is handled inside its own try. An exception in one cell, such as a
     * non-numeric contact priority, skips only that cell, and the loop continues.
     */
    private static void restoreMainPanels() {
        // main panel
        for (int i = 0; i <= 2; i++) {
            for (int l = 0; l < 9; l++) {
                try {
                    PanelItem itemInfo = loadMainPanelItem(i, l);
                    if (itemInfo != null) {
                        final StringBuilder builder = new StringBuilder(" info=");
                        builder.append(itemInfo.toString());

                        // The box is inserted before its children, which all use its id as
                        // containerId; types not listed below, including the contacts box, get no
                        // children.
                        LauncherModel.insertItem(itemInfo);
                        switch (itemInfo.itemType) {
                            case ITEM_TYPE_SETTING_BOX:
                                restoreSettingItems(itemInfo, i, l);
                                break;
                            case ITEM_TYPE_TOOL_BOX:
                            case ITEM_TYPE_CAMARA_BOX:
                            case ITEM_TYPE_PHONE_BOX:
                            case ITEM_TYPE_ROOT_BOX:
                                restoreBoxItems(itemInfo, i);
                                break;
                            case ITEM_TYPE_FARVO_BOX:
                                restoreFavorItems(itemInfo, i, l);
                                break;
                            default:break;
                        }
                    }

                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    ex.toString();
                }
            }
        }
    }

    /**
     * Fills a favorites box's 3x3 grid. slotIndex maps the box's own cell. Each child cell i other
     * than the centre looks up the old key favor_<panel>_<slot>_<k+1>, where k =
     * panelIndexes.get(i), and adds an app item only if a package name is stored there. Child i=5,
     * for example, lands at cellX 2, cellY 1.
     */
    private static void restoreFavorItems(PanelItem boxInfo, int panelIndex, int cellIndex) {

        int slotIndex = LookupTables.panelIndexes.get(cellIndex);
        for (int i = 0; i < 9; i++) {
            // The centre cell (i=4, cellX 1, cellY 1) always gets the fixed item with action 13,
            // whatever the old config held.
            if (i == 4) { // 中间
                // 添加返回按钮
                PanelItem backItemInfo = new PanelItem();
                backItemInfo.actionType = 13;
                backItemInfo.id = PanelItem.nextId();
                backItemInfo.intent = null;
                backItemInfo.containerId = boxInfo.id;
                backItemInfo.panel = PanelMappings.panelKeys.get(panelIndex);
                backItemInfo.cellX = 1;
                backItemInfo.cellY = 1;
                backItemInfo.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_FUNC;
                backItemInfo.action = "13";
                backItemInfo.priority = 0;
                final StringBuilder backItemBuilder = new StringBuilder(" backItemInfo=");
                backItemBuilder.append(backItemInfo.toString());
                LauncherModel.insertItem(backItemInfo);
            } else {
                // Cells with no entry in panelIndexes are left empty.
                int key = LookupTables.panelIndexes.get(i, -1);
                if (key != -1) {
                    int newCellIndex = key + 1;
                    String pKeyName = "favor_" + panelIndex + "_" + slotIndex + "_" + newCellIndex;
                    String packageName = PrefStore.getString(pKeyName);
                    if (!TextUtils.isEmpty(packageName)) {
                        PanelItem itemInfo = new PanelItem();
                        itemInfo.actionType = 200;
                        itemInfo.id = PanelItem.nextId();
                        itemInfo.intent = null;
                        itemInfo.containerId = boxInfo.id;
                        itemInfo.panel = PanelMappings.panelKeys.get(panelIndex);
                        itemInfo.cellX = i % 3;
                        itemInfo.cellY = i / 3;
                        itemInfo.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_APP;
                        itemInfo.action = packageName;
                        itemInfo.priority = 0;
                        final StringBuilder builder = new StringBuilder(" itemInfo=");
                        builder.append(itemInfo.toString());

                        LauncherModel.insertItem(itemInfo);
                    }
                }
            }
        }
    }

    /**
     * Fills a fixed-content box from ItemTypeUtils.getBoxActions rather than from stored keys. A
     * null action list returns before anything is inserted, not even the centre item.
     */
    private static void restoreBoxItems(PanelItem boxInfo, int panelIndex) {
        ActionHelper.ActionType[] actionTypes = ItemTypeUtils.getBoxActions(boxInfo.itemType);
        if (actionTypes == null) {
            return;
        }

        for (int j = 0; j < 9; j++) {
            // old config, only the odd cells hold items
            if (j == 4) { // 中间
                // 添加返回按钮
                PanelItem backItemInfo = new PanelItem();
                backItemInfo.actionType = 13;
                backItemInfo.id = PanelItem.nextId();
                backItemInfo.intent = null;
                backItemInfo.containerId = boxInfo.id;
                backItemInfo.panel = PanelMappings.panelKeys.get(panelIndex);
                backItemInfo.cellX = 1;
                backItemInfo.cellY = 1;
                backItemInfo.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_FUNC;
                backItemInfo.action = "13";
                backItemInfo.priority = 0;
                final StringBuilder backItemBuilder = new StringBuilder(" backItemInfo=");
                backItemBuilder.append(backItemInfo.toString());
                LauncherModel.insertItem(backItemInfo);
            } else if ((j & 1) != 0) {
                int m = j / 2;

                int actionType = actionTypes[m].id;
                PanelItem itemInfo = new PanelItem();
                itemInfo.actionType = actionType;
                itemInfo.id = PanelItem.nextId();
                itemInfo.intent = null;
                itemInfo.containerId = boxInfo.id;
                itemInfo.panel = PanelMappings.panelKeys.get(panelIndex);
                itemInfo.cellX = j % 3;
                itemInfo.cellY = j / 3;
                itemInfo.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_FUNC;
                itemInfo.action = String.valueOf(actionType);
                itemInfo.priority = 0;

                final StringBuilder builder = new StringBuilder(" itemInfo=");
                builder.append(itemInfo.toString());

                LauncherModel.insertItem(itemInfo);
            }
        }
    }

    /**
     * Same layout as restoreFavorItems. Here each value stored under setting_<panel>_<slot>_<k+1>
     * is an old code, mapped through PanelMappings.settingCodes with 0 for an unknown code, and it
     * becomes a function item.
     */
    private static void restoreSettingItems(PanelItem boxInfo, int panelIndex, int cellIndex) {

        int slotIndex = LookupTables.panelIndexes.get(cellIndex);
        for (int i = 0; i < 9; i++) {
            if (i == 4) { // 中间
                // 添加返回按钮
                PanelItem backItemInfo = new PanelItem();
                backItemInfo.actionType = 13;
                backItemInfo.id = PanelItem.nextId();
                backItemInfo.intent = null;
                backItemInfo.containerId = boxInfo.id;
                backItemInfo.panel = PanelMappings.panelKeys.get(panelIndex);
                backItemInfo.cellX = 1;
                backItemInfo.cellY = 1;
                backItemInfo.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_FUNC;
                backItemInfo.action = "13";
                backItemInfo.priority = 0;
                final StringBuilder backItemBuilder = new StringBuilder(" backItemInfo=");
                backItemBuilder.append(backItemInfo.toString());
                LauncherModel.insertItem(backItemInfo);

            } else {
                int key = LookupTables.panelIndexes.get(i, -1);
                if (key != -1) {
                    int newCellIndex = key + 1;
                    String pKeyName = "setting_" + panelIndex + "_" + slotIndex + "_" + newCellIndex;

                    int code = PrefStore.getInt(pKeyName, -1);
                    // Only -1 (absent) skips the cell; an unknown code still inserts an item, with
                    // action type 0.
                    if (code != -1) {
                        int actionType = PanelMappings.settingCodes.get(code, 0);
                        PanelItem itemInfo = new PanelItem();
                        itemInfo.actionType = actionType;
                        itemInfo.id = PanelItem.nextId();
                        itemInfo.intent = null;
                        itemInfo.containerId = boxInfo.id;
                        itemInfo.panel = PanelMappings.panelKeys.get(panelIndex);
                        itemInfo.cellX = i % 3;
                        itemInfo.cellY = i / 3;
                        itemInfo.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_FUNC;
                        itemInfo.action = String.valueOf(actionType);
                        itemInfo.priority = 0;
                        final StringBuilder builder = new StringBuilder(" itemInfo=");
                        builder.append(itemInfo.toString());

                        LauncherModel.insertItem(itemInfo);
                    }
                }
            }
        }
    }

    /**
     * Builds the top-level item for one main-panel cell, or returns null. The cell's type code is
     * read from main_panel_<panel>_<index> and mapped through itemTypeCodes, with 0 if unknown.
     * The resulting type selects where the action comes from. An item is built only when action
     * ends up non-empty, so PanelItem.nextId is consumed only for cells that produce an item.
     */
    private static PanelItem loadMainPanelItem(int panelIndex, int cellIndex) {
        PanelItem itemInfo = null;

        int priority = 0;
        String action = "";
        ItemTypeUtils.ItemType itemType = null;
        int actionType = 0;

        // index is the old storage position of display cell cellIndex, and it names every old key
        // this method reads.
        int index = LookupTables.panelIndexes.get(cellIndex);
        String pKey = "main_panel_" + panelIndex + "_" + index;

        int itemTypeIntVal = PrefStore.getInt(pKey, -1);
        // A value of -1 means nothing was stored; itemType stays null, action stays empty, and
        // null is returned.
        if (itemTypeIntVal != -1) {
            itemTypeIntVal = PanelMappings.itemTypeCodes.get(itemTypeIntVal, 0);
            itemType = ItemTypeUtils.itemTypeFromCode(itemTypeIntVal);

            switch (itemType) {
                case ITEM_TYPE_ROOT_BOX:
                case ITEM_TYPE_TOOL_BOX:
                case ITEM_TYPE_CAMARA_BOX:
                case ITEM_TYPE_FARVO_BOX:
                case ITEM_TYPE_PHONE_BOX:
                case ITEM_TYPE_SETTING_BOX:
                case ITEM_TYPE_FUNC:
                    // Box and function types use their mapped code as both the action and the
                    // action type.
                    action = String.valueOf(itemTypeIntVal);
                    actionType = itemTypeIntVal;
                    break;
                case ITEM_TYPE_APP:  // app
                    pKey = "mainpanel_pkgname_acname_" + panelIndex + "_" + index;
                    String actionInfo = PrefStore.getString(pKey);
                    if (!TextUtils.isEmpty(actionInfo)) {
                        String[] infos = actionInfo.split("_easytouch_");
                        // A value without the separator yields a single part, which leaves action
                        // empty, so no item is built.
                        if (infos.length > 1) {
                            action = infos[0];
                        }

                        // An app entry whose first part contains appRecommend is turned into a
                        // function item with action type 48.
                        if (!TextUtils.isEmpty(action) && action.contains("appRecommend")) {
                            actionType = 48;
                            itemType = ItemTypeUtils.ItemType.ITEM_TYPE_FUNC;
                            action = String.valueOf(actionType);
                        } else {
                            actionType = itemTypeIntVal;
                        }
                    }

                    break;
                case ITEM_TYPE_CONTACTS_BOX: // contact app
                    pKey = "mainpanel_cid_cname_" + panelIndex + "_" + index;
                    actionInfo = PrefStore.getString(pKey);
                    if (!TextUtils.isEmpty(actionInfo)) {
                        String[] infos = actionInfo.split("_etcontact_");
                        // Needs at least four parts: the first becomes the action and the fourth
                        // the priority; fewer parts leave action empty.
                        if (infos.length >= 4) {
                            action = infos[0];
                            // A non-numeric fourth part throws here, outside any inner catch, so
                            // restoreMainPanels skips the whole cell.
                            priority = Integer.parseInt(infos[3]);

                            actionType = itemTypeIntVal;
                        }
                    }

                    break;
                case ITEM_TYPE_SHORTCUT:// shortcut item
                    pKey = "mainpanel_intent_name_" + panelIndex + "_" + index;
                    actionInfo = PrefStore.getString(pKey);
                    if (!TextUtils.isEmpty(actionInfo)) {
                        String[] infos = actionInfo.split("_easytouch_");

                        // Expects exactly three parts: an intent URI, a second field passed on to
                        // joinShortcutKey, and the old icon file name.
                        if (infos.length == 3) {

                            try {
                                Intent intent = Intent.parseUri(infos[0], 0);
                                ComponentName componentName = intent.getComponent();

                                // The icon is copied to <package>_<class> in the files directory.
                                // If no icon file ends up there, action stays empty and the cell
                                // yields no item, even though actionType is set.
                                File newTarget = new File(appContext.getFilesDir(), componentName.getPackageName() + "_" + componentName.getClassName());
                                // old
                                String oldPath = infos[2];
                                if (!TextUtils.isEmpty(oldPath)) {
                                    File oldFile = new File(appContext.getFilesDir(), "mailpanelshortcut" + File.separator + oldPath + ".png");
                                    if (oldFile.exists()) {
                                        FileUtils.copyFile(oldFile.getPath(), newTarget.getPath());
                                    }
                                }
                                if (newTarget.exists()) {
                                    action = ActionHelper.joinShortcutKey(infos[0], infos[1], newTarget.getPath());
                                }

                                actionType = itemTypeIntVal;
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        if (!TextUtils.isEmpty(action)) {
            itemInfo = new PanelItem();

            itemInfo.id = PanelItem.nextId();
            itemInfo.actionType = actionType;
            itemInfo.intent = null;
            // -1 marks a top-level item that no box contains.
            itemInfo.containerId = -1;
            itemInfo.panel = PanelMappings.panelKeys.get(panelIndex);
            // The grid is row-major 3x3: cellIndex 7 gives cellX 1, cellY 2.
            itemInfo.cellX = cellIndex % 3;
            itemInfo.cellY = cellIndex / 3;
            itemInfo.itemType = itemType;
            itemInfo.action = action;
            itemInfo.priority = priority;
            final StringBuilder builder = new StringBuilder(" iteminfo=");
            builder.append(itemInfo.toString());
        }

        return itemInfo;
    }


}
