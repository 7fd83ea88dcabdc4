/*
 * Opens the theme editor from the theme shop when the bound view is clicked, and waits for its
 * result under request code 0.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.Intent;
import android.view.View;

final class ThemeShopEditClickListener implements View.OnClickListener {

    private final ThemeShopActivity activity;

    ThemeShopEditClickListener(ThemeShopActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ThemeShopActivity themeShopactivity;
        Intent intent;
        themeShopactivity = activity;
        intent = new Intent(themeShopactivity, ThemeEditActivity.class);
        // The my-themes screen puts 2 under this same key, so 1 marks this launch as coming from
        // the shop.
        intent.putExtra("tag_enter_diy_from_where", 1);
        // FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.addFlags(0x20000);
        themeShopactivity.startActivityForResult(intent, 0);
    }
}
