package com.calbevex.easytouch.ui350;

import android.view.View;

/**
 * The OK button of a guide tip ends the guide.
 */
final class GuildTipClickListener implements View.OnClickListener {
    final ETGuildTipActivity activity;

    GuildTipClickListener(ETGuildTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishGuide();
    }
}
