/*
 * Runnable that starts a permission request for call-log and contacts access under request code
 * 202, which LauncherModel's listener checks for. It attaches a LauncherShownNotifier for the
 * floating-panel dialog and hands the results to the given listener.
 */
package com.calbevex.easytouch.module.service.model;

import android.Manifest;

import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;

final class PermissionRequestTask implements Runnable {

	private final LauncherModel owner;
	private final PermissionResultListener callback;
	
	PermissionRequestTask(LauncherModel loader,  PermissionResultListener callback) {
		this.owner = loader;
		this.callback = callback; 
	}
		
	@Override
	public final void run() {
		LauncherModel owner = this.owner;
		PermissionResultListener callback = this.callback;
		PermissionHelper
			.createRequest(LauncherModel.appContext)
			.requestCode(202)
			.permissions(new String[]{ Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS })
			.floatPanelNotifier(new LauncherShownNotifier(owner))
			.resultListener(callback)
			.start();
	}
}
