/*
 * Shared singleton click listener with an empty body, for dialog buttons that need a listener but
 * no action.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	static final DialogInterface.OnClickListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    private NoOpDialogListener() {
    }

}
