/*
 * Converts entities emitted by the MainLoaders use cases into other model objects, each class
 * being a raw RxJava Function passed to Observable.map. Every apply first casts its input, so an
 * emission of another type throws ClassCastException and ends the stream with an error. The
 * mappers keep no state and build a fresh result on each call.
 */
package com.calbevex.easytouch.module.main.mapper;

import android.util.SparseArray;

import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.main.model.entity.SettingsState;
import com.calbevex.easytouch.module.main.model.entity.DisplaySettingInfo;
import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;
import com.calbevex.easytouch.module.service.model.entity.AdvanceSettingEntity;
import com.calbevex.easytouch.module.service.model.entity.DisplaySettingEntity;
import com.calbevex.easytouch.module.service.model.entity.GestureActionEntity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public interface DataMappers {

    final class AdvanceSettingMapper implements Function {

        @Override
        public final Object apply( Object o) throws Exception {
            AdvanceSettingEntity entity = (AdvanceSettingEntity) o;
            // Thirteen fields are copied one to one; two names differ between the types,
            // screenshotDelayTime becoming screenshotDelay and lockscreenType becoming
            // lockscreenSetting, and a new entity field is dropped unless a line is added here.
            SettingsState state = new SettingsState();
            state.searchViewShow = entity.searchViewShow;
            state.smartDisplacement = entity.smartDisplacement;
            state.showWhenScreenOff = entity.showWhenScreenOff;
            state.smartHide = entity.smartHide;
            state.optionalPosition = entity.optionalPosition;
            state.vibrateSetting = entity.vibrateSetting;
            state.animSetting = entity.animSetting;
            state.fullscreenHide = entity.fullscreenHide;
            state.screenshotSilence = entity.screenshotSilence;
            state.screenshotSaveDir = entity.screenshotSaveDir;
            state.screenshotMode = entity.screenshotMode;
            state.screenshotDelay = entity.screenshotDelayTime;
            state.lockscreenSetting = entity.lockscreenType;
            return state;
        }
    }

    final class DisplaySettingMapper implements Function {

        @Override
        public final Object apply( Object o) throws Exception {
            DisplaySettingEntity entity = (DisplaySettingEntity) o;
            // Only size, button alpha and panel alpha are carried over; nothing else on the entity
            // reaches DisplaySettingInfo.
            DisplaySettingInfo info = new DisplaySettingInfo();
            info.floatButtonSize = entity.floatButtonSize;
            info.floatButtonAlpha = entity.floatButtonAlpha;
            info.panelAlpha = entity.panelAlpha;
            return info;
        }
    }

    final class ShortcutListMapper implements Function {

        @Override
        public final Object apply( Object o) throws Exception {
            List<String> list = (List) o;
            // The unchecked cast lets non-String elements through until the loop reads them. The
            // result holds one WidgetInfo per key in the same order, so positions survive the
            // round trip.
            List<WidgetInfo> widgetList = new ArrayList<>(list.size());

            // each key is "<actionCode>_<data>"; code 200 carries a package name
            for (String actionKey: list) {
                // split cuts at the first underscore only, so "200_a_b" yields "a_b" as data. A
                // key with no "_" throws ArrayIndexOutOfBoundsException at codeAndData[1]. A
                // non-numeric code throws NumberFormatException, and either of these errors ends
                // the stream.
                String[] codeAndData = actionKey.split("_", 2);

                int actionCode = Integer.parseInt(codeAndData[0]);
                // Holds the data part for every code but is only used when the code is 200; for
                // "200_a.b", actionCode is 200 and packageName is "a.b".
                String packageName = codeAndData[1];

                WidgetInfo info;

                if (actionCode == 200) {
                    AppInfo appInfo = AppInfoManager.getInstance().getAppInfo(packageName);
                    // A package that AppInfoManager cannot find becomes an ACTION_NULL entry
                    // instead of being skipped, which keeps the list length equal to the key
                    // count.
                    if (appInfo != null) {
                        info = new WidgetInfo();
                        info.state = 200;
                        info.idText = appInfo.packageName;
                        // The icon is loaded from the app's component name at
                        // PanelConfig.DEFAULT_BUTTON_PX; under ShortcutLoader this runs on
                        // TaskRunner scheduler 2.
                        info.icon = ActivityLauncher.loadIcon(appInfo.componentName, PanelConfig.DEFAULT_BUTTON_PX);
                    } else {
                        info = new WidgetInfo(ActionHelper.ActionType.ACTION_NULL);
                    }
                } else {
                    // Any other code, for example 5 from "5_x", keeps only its action type; the
                    // data after the underscore is discarded.
                    ActionHelper.ActionType thisType = ActionHelper.findActionType(actionCode);
                    info = new WidgetInfo(thisType);
                }

                widgetList.add(info);
            }

            return widgetList;
        }
    }

    final class GestureSparseMapper implements Function {

        @Override
        public final Object apply( Object o) throws Exception {
            GestureActionEntity entity = (GestureActionEntity) o;
            // Keys 1 to 4 hold the names of the first to fourth gesture actions; key 0 is never
            // set, so get(0) returns null.
            SparseArray sparseArray = new SparseArray<>(4);
            sparseArray.put(1, ActionHelper.getItemName(entity.firstAction));
            sparseArray.put(2, ActionHelper.getItemName(entity.secondAction));
            sparseArray.put(3, ActionHelper.getItemName(entity.thirdAction));
            sparseArray.put(4, ActionHelper.getItemName(entity.fourthAction));
            return sparseArray;
        }
    }
}
