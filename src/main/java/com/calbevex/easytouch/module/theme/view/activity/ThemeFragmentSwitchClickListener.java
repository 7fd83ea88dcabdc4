/*
 * Retry button handler for a theme fragment: hides the error view, shows the loading view, then
 * asks the fragment's listener to retry.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.view.View;

final class ThemeFragmentSwitchClickListener implements View.OnClickListener {

    private final ThemeFragment fragment;

    ThemeFragmentSwitchClickListener(ThemeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Show loading in place of the error before retrying.
        fragment.errorContainer.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the error container's space in the layout, so the loading view replaces
        // it without shifting the page.
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.listener.retry();
    }
}
