/*
 * Holds one snapshot of the settings as plain mutable fields: nine boolean switches and four
 * integer choices. SettingPresenter reads and writes these fields directly. It compares a freshly
 * loaded snapshot against the one it holds through equals, so an unchanged load causes no copy and
 * no extra redraw.
 */
package com.calbevex.easytouch.module.main.model.entity;

public final class SettingsState {
    public boolean searchViewShow;
    public boolean smartDisplacement;
    public boolean showWhenScreenOff;
    public boolean smartHide;
    public boolean optionalPosition;
    public boolean vibrateSetting;
    public boolean animSetting;
    public boolean fullscreenHide;
    public boolean screenshotSilence;
    public int screenshotSaveDir;
    public int screenshotMode;
    /**
     * Milliseconds. SettingPresenter.formatValue shows zero or less as no delay and shows larger
     * values as whole seconds.
     */
    public int screenshotDelay;
    public int lockscreenSetting;

    @Override
    public final boolean equals(Object obj) {
        // Stays false for null and for any object that is not a SettingsState, because instanceof
        // is false for both. Otherwise it becomes true only when all thirteen fields match.
        boolean result = false;

        if (obj instanceof SettingsState) {
            SettingsState other = (SettingsState) obj;
            result = searchViewShow == other.searchViewShow
                    && smartDisplacement == other.smartDisplacement
                    && showWhenScreenOff == other.showWhenScreenOff
                    && smartHide == other.smartHide
                    && optionalPosition == other.optionalPosition
                    && vibrateSetting == other.vibrateSetting
                    && animSetting == other.animSetting
                    && fullscreenHide == other.fullscreenHide
                    && screenshotSilence == other.screenshotSilence
                    && screenshotSaveDir == other.screenshotSaveDir
                    && screenshotMode == other.screenshotMode
                    && lockscreenSetting == other.lockscreenSetting
                    && screenshotDelay == other.screenshotDelay;
        }

        return result;
    }
}
