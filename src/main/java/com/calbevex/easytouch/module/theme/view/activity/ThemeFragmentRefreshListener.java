/*
 * Turns a swipe-to-refresh gesture in a theme fragment into a refresh call on the fragment's
 * listener.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class ThemeFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ThemeFragment fragment;

    ThemeFragmentRefreshListener(ThemeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh()
    {
        // The listener is read at gesture time, not captured when this object is built.
        fragment.listener.refresh();
    }
}
