/*
 * A Runnable that ShortcutActivityDelegate posts to TaskRunner queue 1. It stores a shortcut icon
 * as a PNG file and then publishes the finished panel item. On success it rewrites the delegate's
 * panelItem key from the shortcut URI, the label and the icon path. It then dispatches a
 * PanelEvent that carries the delegate's requestValues.
 */
package com.calbevex.easytouch.module.common.selectpanel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calbevex.easytouch.base.util.FileUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

final class SaveShortcutIconTask implements Runnable {

    private final ShortcutActivityDelegate delegate;
    private final String packageName;
    private final String label;
    private final File iconFile;
    private final Bitmap icon;

    @Override
    public final void run() {
        ShortcutActivityDelegate delegate = this.delegate;
        String packageName = this.packageName;
        String label = this.label;
        File iconFile = this.iconFile;
        Bitmap icon = this.icon;

        // packageName here holds the shortcut intent's URI string passed in by the delegate. An
        // empty URI or label abandons the shortcut: it deletes any icon file at that path and
        // dispatches nothing.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(label)) {
            FileUtils.deleteFile(iconFile);
        } else {
            // The buffer's starting size allows four bytes per pixel for a square button. It only
            // sets the initial capacity, and the stream grows if the PNG is larger. PNG is
            // lossless, so the quality argument of 100 has no effect.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(PanelConfig.DEFAULT_BUTTON_SIZE * PanelConfig.DEFAULT_BUTTON_SIZE * 4);
            icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();

            // If writing fails, the key stays as it was and no event is sent. The icon path is
            // recorded only after writeToFile reports success.
            if (FileUtils.writeToFile(new ByteArrayInputStream(byteArray), iconFile)) {
                String iconPath = iconFile.getPath();
                // The mutated panelItem is the same object the event carries. Listeners therefore
                // see the new key both in the event's packageName field and on the item itself.
                delegate.panelItem.key = ActionHelper.joinShortcutKey(packageName, label, iconPath);
                PanelEvent event = new PanelEvent(delegate.panelItem.type, delegate.panelItem.key, delegate.panelItem);
                EventDispatcher.getInstance().dispatch(2, delegate.requestValues, event);
            }
        }
    }

    SaveShortcutIconTask(ShortcutActivityDelegate delegate, String packageName, String label, File iconFile, Bitmap icon) {
        this.delegate = delegate;
        this.packageName = packageName;
        this.label = label;
        this.iconFile = iconFile;
        this.icon = icon;
    }


}
