/*
 * Click handler that forwards any click to the start callback of the owning
 * ThemePanelEditFragment's listener, without looking at the clicked view.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.view.View;

final class PanelEditClickListener implements View.OnClickListener {

    private final ThemePanelEditFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.listener.onStart();
    }

    PanelEditClickListener(ThemePanelEditFragment fragment) {
        this.fragment = fragment;
    }
}
