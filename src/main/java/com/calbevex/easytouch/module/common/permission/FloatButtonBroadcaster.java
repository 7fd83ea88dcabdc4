/*
 * Announces the float button state around a permission flow. When the rationale step arrives, it
 * broadcasts the flag false and confirms at once, so no rationale is shown. When the flow
 * finishes, it broadcasts the same action with true.
 */
package com.calbevex.easytouch.module.common.permission;

import android.content.Intent;

import com.calbevex.easytouch.application.ETApplication;

public final class FloatButtonBroadcaster implements PermissionFlowListener {
    @Override
    public final void onRationaleRequired(final PermissionDecision callback) {
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        intent.putExtra("tag_shown_float_button_type", false);
        ETApplication.getInstance().sendBroadcast(intent);
        callback.onConfirmed();
    }

    @Override
    public final void onFlowFinished() {
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        intent.putExtra("tag_shown_float_button_type", true);
        ETApplication.getInstance().sendBroadcast(intent);
    }
}
