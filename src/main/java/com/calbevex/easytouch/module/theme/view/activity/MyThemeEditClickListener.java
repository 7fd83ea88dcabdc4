/*
 * Opens the theme editor from the my-themes screen when the bound view is clicked, and waits for
 * its result under request code 200.
 */
package com.calbevex.easytouch.module.theme.view.activity;

import android.content.Intent;
import android.view.View;

final class MyThemeEditClickListener implements View.OnClickListener {

    private final MyThemeActivity activity;

    MyThemeEditClickListener(MyThemeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MyThemeActivity mythemeactivity;
        Intent intent;
        mythemeactivity = activity;
        intent = new Intent(mythemeactivity, ThemeEditActivity.class);
        // The shop screen puts 1 under this same key, so 2 is what marks this launch as coming
        // from my-themes.
        intent.putExtra("tag_enter_diy_from_where", 2);
        // FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.addFlags(0x20000);
        mythemeactivity.startActivityForResult(intent, 200);
    }
}
