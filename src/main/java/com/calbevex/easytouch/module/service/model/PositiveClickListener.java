/*
 * Button listener that ignores the dialog and button it is given and calls onCancelled on the
 * stored PermissionDecision.
 */
package com.calbevex.easytouch.module.service.model;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	private final PermissionDecision dialog;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.onCancelled();
	}
	
	PositiveClickListener(PermissionDecision dialog) {
		this.dialog = dialog;
	}
}
