/*
 * Serves remote settings calls by reading and writing one shared preferences singleton, with no
 * state of its own. Typed setters take an int that is an ordinal of PanelSetting, check it against
 * the constant count, then route on the constant to a single prefs setter; indices and constants
 * with no match are dropped without error. The getters build fresh entity objects from the same
 * prefs reads, so a getter shows whatever the matching setter last stored. Several flag pairs map
 * onto prefs fields whose names differ from the remote method names, and the reader and writer of
 * each pair must keep using the same field.
 */
package com.calbevex.easytouch.module.service.binder;

import android.os.RemoteException;

import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.service.model.entity.AdvanceSettingEntity;
import com.calbevex.easytouch.module.service.model.entity.DisplaySettingEntity;
import com.calbevex.easytouch.module.service.model.entity.GestureActionEntity;
import com.calbevex.easytouch.module.service.panel.EasytouchService;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.List;

public final class SettingsBinder extends EasytouchService.EasytouchServiceStub{
    /**
     * Taken from the holder once at construction; each method below goes through this same
     * instance, which is why a setter's write is seen by the matching getter.
     */
    private ServicePrefs prefs = ServicePrefs.InstanceHolder.INSTANCE;

    @Override
    public final void setStringSetting(int index, String value)
            throws RemoteException {
        // Passes value and index to prefs in reverse order; index here is a gesture slot, not a
        // PanelSetting ordinal, and is not range checked in this method.
        prefs.setGestureAction(value, index);
    }

    @Override
    public final void setIntSetting(int index, int value) throws RemoteException {
        // Guards the array access: for a negative index, or one equal to or above the constant
        // count, values()[index] would throw, so such calls return with nothing stored. Because
        // the index is an ordinal, reordering the PanelSetting constants changes which setting a
        // given int reaches.
        if (index >= 0 && index < PanelSetting.values().length) {
            PanelSetting setting = PanelSetting.values()[index];

            // Only the lockscreen, screenshot and display constants take an int; the value is
            // stored as given with no range check, and any other constant reaches default and is
            // ignored.
            switch (setting) {
                case LOCKSCREEN_SETTING:
                    prefs.setLockscreenType(value);
                    break;
                case SCREENSHOT_DELAY:
                    prefs.setScreenshotDelayTime(value);
                    break;
                case SCREENSHOT_MODE:
                    prefs.setScreenshotMode(value);
                    break;
                case SCREENSHOT_SAVE_DIR:
                    prefs.setScreenshotSaveDir(value);
                    break;
                case DISPLAY_FLOAT_BTN_SIZE:
                    prefs.setFloatButtonSize(value);
                    break;
                case DISPLAY_FLOAT_BTN_ALPHA:
                    prefs.setFloatButtonAlpha(value);
                    break;
                case DISPLAY_PLANE_ALPHA:
                    prefs.setPanelAlpha(value);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void setFloatSetting(int index, float value) throws RemoteException {
        // The if body is empty, so this call stores nothing for any index or value.
        if (index >= 0 && index >= PanelSetting.values().length) {
        }
    }

    @Override
    public final void setTextSetting(int index, String value) throws RemoteException {
        if (index >= 0 && index < PanelSetting.values().length) {
            PanelSetting setting = PanelSetting.values()[index];
            // no setting takes a text value
            switch (setting) {
                default:
                    break;
            }
        }
    }

    @Override
    public final void setBooleanSetting(int index, boolean value) throws RemoteException {
        // Same ordinal guard as setIntSetting; an index out of range stores nothing.
        if (index >= 0 && index < PanelSetting.values().length) {
            PanelSetting setting = PanelSetting.values()[index];
            // Each boolean constant maps to one prefs flag, and these are the flags
            // getAdvanceSetting reads back.
            switch (setting) {
                case SEARCH_VIEW_SHOW:
                    prefs.setSearchViewShow(value);
                    break;
                case SMART_DISPLACEMENT:
                    prefs.setSmartDisplacement(value);
                    break;
                case SHOW_WHEN_SCREEN_OFF:
                    prefs.setShowWhenScreenOff(value);
                    break;
                case SMART_HIDE:
                    prefs.setSmartHide(value);
                    break;
                case OPTIONAL_POSITION:
                    prefs.setOptionalPosition(value);
                    break;
                case VIBRATE_SETTING:
                    prefs.setVibrateSetting(value);
                    break;
                case ANIM_SETTING:
                    prefs.setAnimSetting(value);
                    break;
                case FULLSCREEN_HIDE:
                    prefs.setFullscreenHide(value);
                    break;
                case SCREENSHOT_SILENCE:
                    prefs.setScreenshotSilence(value);
                default:
                    break;
            }
        }
    }

    @Override
    public final void setLongSetting(int index, long value) throws RemoteException {
        // As with setFloatSetting, the empty body means nothing is stored.
        if (index >= 0 && index >= PanelSetting.values().length) {
        }
    }

    @Override
    public final boolean isAutoHide() throws RemoteException {
        // Reads the has-set-notification-apps flag; setAutoHide writes that same flag.
        return prefs.hasSetNotificationApps();
    }

    @Override
    public final void setAutoHide(boolean status) throws RemoteException {
        prefs.setHasSetNotificationApps(status);
    }

    @Override
    public final List<String> getWhiteList() throws RemoteException {
        // Reads the same notificationed-apps list that setWhiteList writes through the set method.
        return prefs.getNotificationedApps();
    }

    @Override
    public final void setWhiteList(List<String> list) throws RemoteException {
        prefs.setNotificationedApps( list);
    }

    @Override
    public final void setBlackList(List<String> list) throws RemoteException {
        // Stores through storeNotificationedApps, not the setNotificationedApps call setWhiteList
        // uses; getBlackList reads the notify-widget actions that setHiddenList writes, not this
        // list.
        prefs.storeNotificationedApps( list);
    }

    @Override
    public final boolean isServiceEnabled() throws RemoteException {
        // Service-enabled state is the rate-dialog-shown flag.
        return prefs.isRateDialogShown();
    }

    @Override
    public final void setServiceEnabled(boolean status) throws RemoteException {
        // Writes the rate-dialog-shown flag that isServiceEnabled reads.
        prefs.setRateDialogShown(status);
    }

    @Override
    public final boolean isFullScreen() throws RemoteException {
        // Full-screen state is the notify-widget-enable flag that setFullScreen writes.
        return prefs.isNotifyWidgetEnable();
    }

    @Override
    public final void setFullScreen(boolean status) throws RemoteException {
        prefs.setNotifyWidgetEnable(status);
    }

    @Override
    public final AdvanceSettingEntity getAdvanceSetting() throws RemoteException {
        // Builds a new entity on each call from the current prefs values; only the setters change
        // prefs, so editing the returned entity writes nothing back.
        AdvanceSettingEntity entity = new AdvanceSettingEntity();
        entity.searchViewShow = prefs.isSearchViewShow();
        entity.smartDisplacement = prefs.isSmartDisplacement();
        entity.showWhenScreenOff = prefs.isShowWhenScreenOff();
        entity.smartHide = prefs.isSmartHide();
        entity.optionalPosition = prefs.isOptionalPosition();
        entity.vibrateSetting = prefs.isVibrateSetting();
        entity.animSetting = prefs.isAnimSetting();
        entity.fullscreenHide = prefs.isFullscreenHide();
        entity.screenshotSilence = prefs.isScreenshotSilence();
        entity.screenshotSaveDir = prefs.getScreenshotSaveDir();
        entity.screenshotMode = prefs.getScreenshotMode();
        entity.screenshotDelayTime = prefs.getScreenshotDelayTime();
        entity.lockscreenType = prefs.getLockscreenType();
        return entity;
    }

    @Override
    public final DisplaySettingEntity getDisplaySetting() throws RemoteException {
        // Gathers the three display values that the DISPLAY cases of setIntSetting write.
        DisplaySettingEntity entity = new DisplaySettingEntity();
        entity.floatButtonSize = prefs.getFloatButtonSize();
        entity.floatButtonAlpha = prefs.getFloatButtonAlpha();
        entity.panelAlpha = prefs.getPanelAlpha();
        return entity;
    }

    @Override
    public final GestureActionEntity getGestureAction() throws RemoteException {
        GestureActionEntity entity = new GestureActionEntity();
        // Gesture slots 1 to 4 are single, double, triple and long click, the index
        // setStringSetting passes on.
        entity.firstAction = prefs.getGestureAction(1);
        entity.secondAction = prefs.getGestureAction(2);
        entity.thirdAction = prefs.getGestureAction(3);
        entity.fourthAction = prefs.getGestureAction(4);
        new StringBuilder("entity=").append(entity.toString());
        return entity;
    }

    @Override
    public final List<String> getBlackList() throws RemoteException {
        return prefs.getNotifyWidgetActions();
    }

    @Override
    public final void setHiddenList(List<String> list) throws RemoteException {
        // Writes the list getBlackList returns.
        prefs.setNotifyWidgetActions( list);
    }

    @Override
    public final boolean isShowIcon() throws RemoteException {
        // Show-icon state is the receive-notificationed flag.
        return prefs.isReceiveNotificationedEnable();
    }

    @Override
    public final void setShowIcon(boolean status) throws RemoteException {
        prefs.setReceiveNotificationedEnable(status);
    }

    @Override
    public final void addName(String uri) throws RemoteException {
        // The uri argument is stored unchanged as the current theme package name.
        prefs.setCurrentThemePkgName(uri);
    }

    @Override
    public final void setLocked(boolean status) throws RemoteException {
        // The lock status is kept in the theme-push-message flag.
        prefs.setThemePushMessageExist(status);
    }
}
