/*
 * Turns a cached AppInfo into an app-type PanelItem so the app can be shown and launched as a
 * panel entry.
 */
package com.calbevex.easytouch.module.common.appinfo;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

/**
 * 应用信息和 {@link PanelItem}对象转换器
 *
 */
public interface AppInfoConverter {

    public static final class EntityConverter {

        /**
         * Fills the entity from the app's package, class and name, then loads the icon for the
         * app's componentName. It then asks ActionHelper for a handler matching the entity's
         * action type. If a handler comes back, it receives the entity and supplies the status; if
         * not, status keeps its default.
         */
        public static PanelItem toEntity(AppInfo appInfo) {
            PanelItem entity = new PanelItem();
            entity.action = appInfo.packageName;
            entity.component = new ComponentName(appInfo.packageName,
                    appInfo.className);
            entity.itemType = ItemTypeUtils.ItemType.ITEM_TYPE_APP;
            entity.actionType = 200;
            entity.title = appInfo.appName;
            Drawable icon = ActivityLauncher.loadIcon(appInfo.componentName);
            entity.icon = icon;
            entity.handler = ActionHelper.createActionHandler(entity.actionType);
            if (entity.handler != null) {
                entity.handler.setEntity(entity);
                entity.status = entity.handler.getStatus();
            }
            return entity;
        }
    }
}
