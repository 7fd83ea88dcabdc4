/*
 * When the permission flow reports its floating panel shown, shows a permission info dialog. Its
 * two buttons pass the given PermissionDecision to PositiveClickListener and
 * NegativeClickListener.
 */
package com.calbevex.easytouch.module.service.model;

import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;

final class LauncherShownNotifier extends FloatPanelShownNotifier {
	final LauncherModel owner;
	
	LauncherShownNotifier(LauncherModel edition) {
		super();
		this.owner = edition;
	}
	
	@Override
	public final void onShown(PermissionDecision dialog) {
		PermissionDialogs.createPermissionInfoDialog(LauncherModel.appContext, 
				1, 
				new PositiveClickListener(dialog),  new NegativeClickListener(dialog)).show();
	}
}
