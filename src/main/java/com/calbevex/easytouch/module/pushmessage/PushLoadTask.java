package com.calbevex.easytouch.module.pushmessage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.a.b.ae;
import com.a.b.v;

/**
 * Loads the bar and theme icons. Each path sets its flag on success and on failure, so the
 * notification is still posted without an image.
 */
final class PushLoadTask implements Runnable {
    private final PushNotifier notifier;

    @Override
    public final void run() {
        final PushNotifier notifier = this.notifier;
        // A null or blank URL counts as loaded at once.
        if (notifier.pushData.barIcon == null || TextUtils.isEmpty(notifier.pushData.barIcon.trim())) {
            notifier.barIconLoaded = true;
            notifier.checkAndNotify();
        } else {
            v.a(notifier.context).a(notifier.pushData.barIcon).a(new ae() {
                // This callback sets the flag with no bitmap, so the icon stays null.
                public void a() {
                    notifier.barIconLoaded = true;
                    notifier.checkAndNotify();
                }

                public void a(Bitmap bitmap) {
                    notifier.barIconLoaded = true;
                    notifier.barIconBitmap = bitmap;
                    notifier.checkAndNotify();
                }
            });
        }

        // themeIconUrl is set only for theme detail pushes. Otherwise this icon is marked loaded
        // at once.
        if (notifier.themeIconUrl == null || TextUtils.isEmpty(notifier.themeIconUrl.trim())) {
            notifier.themeIconLoaded = true;
            notifier.checkAndNotify();
        } else {
            v.a(notifier.context).a(notifier.themeIconUrl).a(new ae() {

                public void a() {
                    notifier.themeIconLoaded = true;
                    notifier.checkAndNotify();
                }

                public void a(Bitmap bitmap) {
                    notifier.themeIconLoaded = true;
                    notifier.themeIconBitmap = bitmap;
                    notifier.checkAndNotify();
                }
            });
        }
    }

    PushLoadTask(PushNotifier notifier) {
        this.notifier = notifier;
    }
}
