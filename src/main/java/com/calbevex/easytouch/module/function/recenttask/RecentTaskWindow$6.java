/*
 * Link span for the missing-contact-permission hint. A tap requests READ_CONTACTS and
 * READ_CALL_LOG under request code 203 and removes the window at once, without animation. A grant
 * reloads contacts through the window's taskLoader with a new RecentTaskWindow$5 and shows the
 * window again, while a denial shows a permission dialog. The link is drawn underlined in the
 * primary color.
 */
package com.calbevex.easytouch.module.function.recenttask;

import android.Manifest;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.function.recenttask.data.RecentContactLoader;

import com.calbevex.easytouch.module.service.model.action.OpenPermissionSettingsListener;

import java.util.List;

final class RecentTaskWindow$6 extends ClickableSpan {
    final RecentTaskWindow window;
    /**
     * Used for the request, the denial dialog and the link color; the reload and the new loader
     * still go through window.getContext().
     */
    final Context context;

    RecentTaskWindow$6(RecentTaskWindow window, Context context) {
        super();
        this.window = window;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        PermissionHelper.createRequest(context)
                .setRequestCode(203)
                .setPermissions(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_CALL_LOG)
                .setShownNotifier(new FloatPanelShownNotifier() {

                    @Override
                    protected void onShown(PermissionDecision decision) {
                        // The decision is cancelled as soon as it is shown, so no explanation
                        // dialog appears.
                        decision.onCancelled();
                    }
                })
                .setResultListener(new PermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int requestCode,
                                                    List<String> perms) {

                        // The dismiss below removes the window, after which onDetachedFromWindow
                        // sets taskLoader to null, so a new instance may be needed here.
                        if (window.taskLoader == null) {
                            window.taskLoader = new RecentContactLoader();
                        }

                        window.taskLoader.load(new RecentTaskWindow$5(window),
                                window.getContext());
                        window.show(false);
                    }

                    @Override
                    public void onPermissionDenied(int requestCode,
                                                   List<String> perms) {
                        PermissionDialogs.createPermissionDialog(context, 2,
                                OpenPermissionSettingsListener.SETTINGS_LISTENER, null)
                                .show();
                    }
                }).request();
        // Happens before any permission result arrives; dismiss is skipped while the window is
        // animating or already detached.
        window.dismiss(false);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(context, R.color
                .common_primary));
        ds.setUnderlineText(true);
    }
}
