/*
 * Button listener that ignores the dialog and button it is given and calls onConfirmed on the
 * stored PermissionDecision.
 */
package com.calbevex.easytouch.module.service.model;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	private final PermissionDecision dialog;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.onConfirmed();
	}
	
	NegativeClickListener(PermissionDecision dialog) {
		this.dialog = dialog;
	}	
}
