/*
 * Builds the entries for one PanelItemCache data type on a background thread, chosen by its index.
 * Index 0 lists actions from a table picked by the cache's panelType, 1 lists installed apps, 2
 * lists contacts that have a phone number (only with READ_CONTACTS), and 3 lists shortcut-creating
 * activities through loadShortcuts. Each run fills a new list, gives every entry a type, id,
 * label, icon, pinyin search fields and a key, then publishes it. Publishing puts the list into
 * items, sets the loaded flag and counts down the latch, in that order. The cache reuses one
 * instance per type for first loads and for contact reloads.
 */
package com.calbevex.easytouch.module.common.selectpanel.modle;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.ContactNumberUtils;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.util.NameUtils;
import com.calbevex.easytouch.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PanelLoadTask implements Runnable {
    private final PanelItemCache owner;
    /**
     * Picks the data type to build, and the slots in items, loaded and loadLatches that are
     * written at the end.
     */
    private final int index;

    PanelLoadTask(PanelItemCache owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        PanelItemCache self = owner;
        int id = index;
        // Returning here skips publishing and the latch countdown. Once past this check, the run
        // always reaches the end, even if it builds nothing.
        if (self.released.get()) return;
        // A fresh list is filled and published only when complete, so readers such as search
        // keep the previous list until then.
        List list = new ArrayList<>();
        switch (id) {
            case 0:
                if (!self.released.get()) {
                    // gestureActions is the default, so panel types not named below also get the
                    // gesture table.
                    ActionHelper.ActionType[] actions = ActionHelper.gestureActions;
                    if (self.panelType == 6) {
                        actions = ActionHelper.settingActions;
                    } else if (self.panelType == 1
                            || self.panelType == 2
                            || self.panelType == 3
                            || self.panelType == 4) {
                        actions = ActionHelper.gestureActions;
                    } else if (self.panelType == 7) {
                        actions = ActionHelper.allActions;
                    } else if (self.panelType == 9) {
                        actions = ActionHelper.settingToggleActions;
                    }
                    for (ActionHelper.ActionType action : actions) {
                        // These two actions are never offered in the panel, whichever table is
                        // used.
                        if (action == ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL)
                            continue;
                        if (action == ActionHelper.ActionType.ACTION_NEWS) {
                            continue;
                        }

                        PanelItemInfo info = new PanelItemInfo();
                        info.type = 0;
                        info.id = action.id;
                        // Two actions use a fixed drawable tinted with the primary color; every
                        // other action tints its own icon.
                        if (action == ActionHelper.ActionType.ACTION_APP_RECOMMEND) {
                            info.icon = DrawableUtils.tint(ContextCompat.getDrawable(ETApplication.getInstance(), R.drawable.featured), ContextCompat.getColor(ETApplication.getInstance(), R.color.common_primary));
                        } else if (action == ActionHelper.ActionType.ACTION_APP_EASY_CLEANER_AD) {
                            info.icon = DrawableUtils.tint(ContextCompat.getDrawable(ETApplication.getInstance(), R.drawable.clean_icon_white), ContextCompat.getColor(ETApplication.getInstance(), R.color.common_primary));
                        } else {
                            Drawable actionIcon1 = DrawableUtils.tint(action.getIcon(true), ContextCompat.getColor(ETApplication.getInstance(), R.color.common_primary));
                            // Setting the selected state before getCurrent picks the selected
                            // frame when the icon is a state list. For a plain drawable,
                            // getCurrent returns the drawable itself.
                            actionIcon1.setState(new int[]{android.R.attr.state_selected});
                            info.icon = actionIcon1.getCurrent();
                        }

                        info.label = action.label;

                        String pinyin = PinyinUtils.toPinyin(info.label);
                        info.activityName = NameUtils.getFullPinyin(pinyin).toLowerCase();
                        info.action = NameUtils.getInitials(pinyin);
                        info.shortcut = PanelItemCache.indexLetter(info.activityName);

                        // Actions are keyed by their id as text, e.g. id 12 gives the key "12".
                        info.key = String.valueOf(action.id);

                        list.add(info);

                    }
                }
                break;
            case 1:
                if (!self.released.get()) {
                    final List<AppInfo> appList = AppInfoManager.getInstance().getAppListByFlag(1);
                    for (AppInfo appInfo : appList) {
                        PanelItemInfo info = new PanelItemInfo();
                        info.label = appInfo.appName;
                        info.type = 1;
                        info.id = 200;

                        // Icons above 96 pixels tall are scaled to 96 by 96, the same rule the
                        // shortcut loader applies.
                        Drawable drawable = ActivityLauncher.getActivityIcon(appInfo.componentName, 160);
                        if (drawable != null && drawable.getIntrinsicHeight() > 96) {
                            Bitmap bitmap = DrawableUtils.toBitmap(drawable);
                            bitmap = DrawableUtils.scaleBitmap(bitmap, 96.0, 96.0);
                            drawable = new BitmapDrawable(bitmap);
                        }
                        info.icon = drawable;
                        info.packageName = appInfo.packageName;
                        info.extra = appInfo.className;
                        String pinyin = PinyinUtils.toPinyin(info.label);
                        info.activityName = NameUtils.getFullPinyin(pinyin).toLowerCase();
                        info.action = NameUtils.getInitials(pinyin);
                        info.shortcut = PanelItemCache.indexLetter(info.activityName);

                        // Apps are keyed by package name alone, so two launcher activities of one
                        // package share a key.
                        info.key = info.packageName;

                        list.add(info);
                    }
                    if (list.size() > 1) {
                        Collections.sort(list, self.pinyinComparator);
                    }
                }
                break;
            case 2:
                if (!self.released.get()) {
                    Context context = ETApplication.getInstance();
                    // Without the permission the list stays empty but is still published and
                    // marked loaded. The cache's permission event later reruns this type once the
                    // permission is granted.
                    if (PermissionHelper.hasPermissions(context, "android.permission.READ_CONTACTS")) {

                        try {
                            final String[] CONTACT_PROJECTION =
                                    new String[]{
                                            ContactsContract.Contacts._ID,
                                            ContactsContract.Contacts.PHOTO_ID,
                                            ContactsContract.Contacts.DISPLAY_NAME,
                                    };
                            // The bound argument "1" keeps only contacts that have at least one
                            // phone number.
                            String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ? ";
                            String[] selectionArgs = new String[]{"1"};
                            Cursor cursor = context.getContentResolver()
                                    .query(ContactsContract.Contacts.CONTENT_URI, CONTACT_PROJECTION,
                                            selection, selectionArgs, null);
                            // Maps contact ids to other ids. SparseIntArray.get returns 0 for an
                            // absent id, so unmatched contacts get mappedContactId 0.
                            SparseIntArray contactIdMap = ContactNumberUtils.getContactIdMap(context);

                            while (cursor != null && cursor.moveToNext()) {
                                // A row that throws is logged and skipped, and the remaining rows
                                // still load.
                                try {
                                    int contactId = cursor.getInt(cursor
                                            .getColumnIndex(ContactsContract.Contacts._ID));
                                    PanelItemInfo info = new PanelItemInfo();
                                    info.type = 2;
                                    info.id = 202;
                                    info.mappedContactId = contactIdMap.get(contactId);
                                    // The raw contact id is kept both here and, as text, in key,
                                    // e.g. contact 57 gets key "57".
                                    info.position = contactId;
                                    info.label = cursor.getString(cursor
                                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                    info.icon = ContactNumberUtils.getContactPhoto(contactId, 48, 48);

                                    String pinyin = PinyinUtils.toPinyin(info.label);
                                    info.activityName = NameUtils.getFullPinyin(pinyin).toLowerCase();
                                    info.action = NameUtils.getInitials(pinyin);
                                    info.shortcut = PanelItemCache.indexLetter(info.activityName);

                                    info.key = String.valueOf(contactId);

                                    list.add(info);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            // Contacts are sorted by pinyin like the apps; a single contact needs
                            // no sort.
                            if (list.size() > 1) {
                                Collections.sort(list, self.pinyinComparator);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                }
                break;
            case 3:
                // loadShortcuts fills the list in place and sorts it itself, returning at once
                // after release.
                self.loadShortcuts(list);
                break;
        }
        // The order matters: the list is put first, then the flag, then the latch. A thread woken
        // by the latch, or one that sees isLoaded true, therefore finds the new list.
        self.items.put(id, list);
        self.loaded[id].set(true);
        self.loadLatches[id].countDown();
    }
}
