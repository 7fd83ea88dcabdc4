/*
 * Checks for the package-replaced action but takes no step for it or for any other action.
 */
package com.calbevex.easytouch.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdatePackageReplacedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(Intent.ACTION_PACKAGE_REPLACED)){
			
		}
	}

}
