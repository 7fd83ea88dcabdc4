package com.calbevex.simpletools.common.utils;

import android.content.Intent;
import android.net.Uri;

public class AppQuery {

    /** The system's uninstall screen for the given package. */
    public static Intent getUninstallIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
