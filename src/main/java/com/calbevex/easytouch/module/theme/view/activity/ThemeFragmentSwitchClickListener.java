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
        // 4 is INVISIBLE, 0 is VISIBLE: show loading in place of the error before retrying.
        fragment.errorContainer.setVisibility(4);
        fragment.loadingView.setVisibility(0);
        fragment.listener.retry();
    }
}
