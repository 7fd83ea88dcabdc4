/*
 * Loads the two optional images for a push notification, the bar icon and the theme icon, then
 * lets the notifier post once both have settled. Each image is handled the same way. An absent or
 * blank URL is marked loaded at once. Otherwise Picasso loads it, and success or failure marks it
 * loaded, with the bitmap stored only on success. Every path ends with checkAndNotify, which posts
 * only when both flags are true, so a single posting follows the second image to settle.
 */
package com.calbevex.easytouch.module.pushmessage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class PushLoadTask implements Runnable {
    private final PushNotifier notifier;

    @Override
    public final void run() {
        final PushNotifier notifier = this.notifier;
        // A whitespace-only URL counts as absent.
        if (notifier.pushData.barIcon == null || TextUtils.isEmpty(notifier.pushData.barIcon.trim())) {
            notifier.barIconLoaded = true;
            notifier.checkAndNotify();
        } else {
            Picasso.with(notifier.context).load(notifier.pushData.barIcon).into(new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed load still counts as loaded, so the notification is posted without
                    // this icon and barIconBitmap stays null.
                    notifier.barIconLoaded = true;
                    notifier.checkAndNotify();
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    notifier.barIconLoaded = true;
                    notifier.barIconBitmap = bitmap;
                    notifier.checkAndNotify();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }

        // themeIconUrl is set only on the theme-detail path of resolveCustomAction; on every other
        // path it is null here and counts as loaded at once.
        if (notifier.themeIconUrl == null || TextUtils.isEmpty(notifier.themeIconUrl.trim())) {
            notifier.themeIconLoaded = true;
            notifier.checkAndNotify();
        } else {
            Picasso.with(notifier.context).load(notifier.themeIconUrl).into(new Target() {

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    notifier.themeIconLoaded = true;
                    notifier.checkAndNotify();
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    notifier.themeIconLoaded = true;
                    notifier.themeIconBitmap = bitmap;
                    notifier.checkAndNotify();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
    }

    PushLoadTask(PushNotifier notifier) {
        this.notifier = notifier;
    }
}
