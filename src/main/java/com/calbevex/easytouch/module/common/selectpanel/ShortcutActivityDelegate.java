/*
 * Acts as the listener of a BlankActivity and lets the user create an app shortcut for a panel
 * item. onStart fires the target component's CREATE_SHORTCUT activity for a result. onResult turns
 * the returned shortcut into an icon bitmap and hands it to SaveShortcutIconTask. The panelItem
 * and requestValues fields are set in onStart from the launching intent, and onResult and the task
 * read them later, so onStart must run first. The BlankActivity is finished either at once in
 * onStart, when the extra is missing, or at the end of onResult.
 */
package com.calbevex.easytouch.module.common.selectpanel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.view.common.BlankActivity;

import java.io.File;

public final class ShortcutActivityDelegate implements BlankActivity.BlankActivityListener {

    /**
     * Both fields are read through the delegate by SaveShortcutIconTask when it rebuilds the item
     * key and dispatches the PanelEvent.
     */
    RequestValues requestValues;
    PanelItemInfo panelItem;

    @Override
    public final void onStart(BlankActivity blankActivity) {
        boolean hasShortCut = false;
        Intent intent = blankActivity.getIntent();
        // Both extras are taken only when shortcut_app_info is present; without it the activity
        // simply finishes.
        if (intent != null && intent.hasExtra("shortcut_app_info")) {
            panelItem = intent.getParcelableExtra("shortcut_app_info");
            requestValues = intent.getParcelableExtra("shortcut_request_value");
            hasShortCut = true;
        }

        if (hasShortCut) {
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction("android.intent.action.CREATE_SHORTCUT");
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", panelItem.extra);
            // panelItem.extra serves both as the target activity class name and as the shortcut
            // name, and the intent is sent explicitly to that component.
            shortcutIntent.setClassName(panelItem.packageName, panelItem.extra);
            shortcutIntent.putExtra("android.intent.extra.INTENT", new Intent("android.intent.action.CREATE_SHORTCUT"));

            ComponentName localComponentName = new ComponentName(panelItem.packageName, panelItem.extra);
            Drawable drawable = ActivityLauncher.getActivityIcon(localComponentName, 160);

            Bitmap icon = null;
            if (drawable != null) {
                // A drawable taller than 96 px is rendered and scaled to 96 x 96. A smaller
                // BitmapDrawable is used as it is, while any other smaller drawable, or a null
                // one, leaves icon null. For example, a 144 px drawable becomes a 96 x 96 bitmap,
                // but a 72 px drawable that is not a BitmapDrawable sends no usable icon.
                if (drawable.getIntrinsicHeight() > 96) {
                    icon = DrawableUtils.scaleBitmap(DrawableUtils.toBitmap(drawable), 96.0, 96.0);
                } else if (drawable instanceof BitmapDrawable) {
                    icon = ((BitmapDrawable) drawable).getBitmap();
                }
            }
            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);

            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Request code 10999 is the value onResult checks for. FLAG_ACTIVITY_NO_HISTORY keeps
            // the shortcut screen off the back stack once the user leaves it.
            ActivityLauncher.startActivityForResult(blankActivity, shortcutIntent, 10999);
        } else {
            blankActivity.finish();
        }
    }

    @Override
    public final void onResult(BlankActivity blankActivity, int requestCode, Intent intent) {
        // Any other request code or a null result skips straight to finish.
        if (requestCode == 10999 && intent != null) {
            try {
                Intent intentShortcut = intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                String shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
                // toUri(0) turns the returned shortcut intent into a string that later becomes
                // part of the panel key. If the INTENT extra is missing, this call throws, the
                // catch logs it, and nothing is saved.
                String strUri = intentShortcut.toUri(0);
                Bitmap icon = extractIcon(blankActivity, intent);

                // When the result carries no usable bitmap, the target activity's own icon at
                // DEFAULT_BUTTON_PX is used instead.
                if (icon == null || icon.isRecycled()) {
                    Drawable drawable = ActivityLauncher.getActivityIcon(new ComponentName(panelItem.packageName, panelItem.extra), PanelConfig.DEFAULT_BUTTON_PX);
                    icon = DrawableUtils.toBitmap(drawable);
                }
                if (icon != null && !icon.isRecycled()) {
                    Bitmap newIcon = DrawableUtils.normalizeIcon(icon);
                    // The file name is packageName_extra inside the app's files directory; for
                    // example, package a.b with class a.b.C gives a.b_a.b.C. Every shortcut from
                    // the same activity therefore reuses the same path.
                    File iconFile = new File(blankActivity.getFilesDir(), new StringBuilder(panelItem.packageName).append("_").append(panelItem.extra).toString());
                    // Writing the file and dispatching the event are left to SaveShortcutIconTask
                    // on TaskRunner queue 1, and the finish below does not wait for them.
                    TaskRunner.post(1, new SaveShortcutIconTask(this, strUri, shortcutName, iconFile, newIcon));
                }
            } catch (Exception e) {
                LogUtils.logException("ShortcutBlankActivityDelegate", e);
                ThrowableExtension.printStackTrace(e);
            }
        }
        blankActivity.finish();
    }

    /**
     * Prefers a bitmap decoded from ICON_RESOURCE, which is looked up by resource name under the
     * drawable type in the named package. The raw ICON bitmap is the fallback when decoding yields
     * null. Any exception, such as an unknown package or an extra of another type, discards both
     * and returns null, which sends the caller to its own fallback icon.
     */
    private static Bitmap extractIcon(Context context, Intent data) {
        Bitmap icon = null;
        try {
            icon = (Bitmap) data.getParcelableExtra("android.intent.extra.shortcut.ICON");
            Parcelable extra = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
            PackageManager pkgm = context.getPackageManager();
            if (extra != null) {
                Resources resources = pkgm.getResourcesForApplication(((Intent.ShortcutIconResource) extra).packageName);
                int iconId = resources.getIdentifier(((Intent.ShortcutIconResource) extra).resourceName, "drawable",
                        ((Intent.ShortcutIconResource) extra).packageName);
                Bitmap tmp = BitmapFactory.decodeResource(resources, iconId);
                if (tmp != null) {
                    icon = tmp;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            icon = null;
        }
        return icon;
    }


}
