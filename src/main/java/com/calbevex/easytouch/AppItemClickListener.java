package com.calbevex.easytouch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped app's package ("packageName") to the screen that asked for a pick.
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppSelectActivity activity;

    AppItemClickListener(AppSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("packageName", app.packageName));
        activity.finish();
    }
}
