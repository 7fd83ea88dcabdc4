/*
 * Forwards a click on the bound view to the float-button edit fragment's presenter via
 * onButtonClick.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.view.View;

final class ThemeFloatButtonClickListener implements View.OnClickListener {

    /**
     * The presenter is read at click time, so it must be set before the view can be clicked.
     */
    private final ThemeFloatButtonEditFragment fragment;

    ThemeFloatButtonClickListener(ThemeFloatButtonEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.presenter.onButtonClick();
    }
}
