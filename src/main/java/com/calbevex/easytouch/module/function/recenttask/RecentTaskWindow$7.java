/*
 * Link span for the missing-usage-permission hint. A tap calls SettingsNavigator.openSettings with
 * argument 3 and then hides the window, with or without animation according to the animation
 * preference. The link is drawn underlined in the primary color.
 */
package com.calbevex.easytouch.module.function.recenttask;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;

final class RecentTaskWindow$7 extends ClickableSpan {
    final RecentTaskWindow window;
    final Context context;

    RecentTaskWindow$7(RecentTaskWindow window, Context context) {
        super();
        this.context = context;
        this.window = window;
    }

    @Override
    public void onClick(View widget) {
        SettingsNavigator.openSettings(context, 3);
        window.hide();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(context, R.color
                .common_primary));
        ds.setUnderlineText(true);
    }
}
