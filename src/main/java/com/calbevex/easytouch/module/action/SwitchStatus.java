/*
 * States a panel switch can report: invalid, on or off, ringer modes and screen brightness levels.
 */
package com.calbevex.easytouch.module.action;

public enum SwitchStatus {
    STATUS_INVALIDE, SWITCH_STATUS_OFF, SWITCH_STATUS_ON, RINGER_MODE_NORMAL, RINGER_MODE_SILENT, RINGER_MODE_VIBRATE, SCREEN_BRIGHT_AUTO, SCREEN_BRIGHT_LOW, SCREEN_BRIGHT_MIDDLE, SCREEN_BRIGHT_HEIGHT
}
