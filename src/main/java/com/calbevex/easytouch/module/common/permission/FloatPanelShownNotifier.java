/*
 * Flow listener that, when a rationale is needed, broadcasts that the float panel and float button
 * are hidden, then hands the decision to the subclass through onShown. When the flow finishes, it
 * broadcasts that the float button is shown again.
 */
package com.calbevex.easytouch.module.common.permission;

import android.content.Intent;

import com.calbevex.easytouch.application.ETApplication;

public abstract class FloatPanelShownNotifier implements PermissionFlowListener {


    @Override
    public final void onRationaleRequired(PermissionDecision callback) {
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
        intent.putExtra("tag_shown_float_panel", false);
        ETApplication.getInstance().sendBroadcast(intent);


        intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        intent.putExtra("tag_shown_float_button_type", false);
        ETApplication.getInstance().sendBroadcast(intent);

        // The subclass gets the callback only after both hide broadcasts are sent.
        onShown(callback);
    }

    @Override
    public void onFlowFinished() {
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
        intent.putExtra("tag_shown_float_button_type", true);
        ETApplication.getInstance().sendBroadcast(intent);
    }

    protected abstract void onShown(PermissionDecision callback);

}
