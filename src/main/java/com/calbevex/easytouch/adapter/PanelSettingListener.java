package com.calbevex.easytouch.adapter;

/**
 * Held by the panel pages' adapter; it keeps a reference to the adapter only.
 */
final class PanelSettingListener {
    final PanelSettingAdapter adapter;

    PanelSettingListener(PanelSettingAdapter adapter) {
        this.adapter = adapter;
    }
}
