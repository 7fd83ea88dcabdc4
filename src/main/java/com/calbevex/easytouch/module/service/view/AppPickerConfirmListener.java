/*
 * Positive-button handler for the app picker dialog. When the user confirms, it reads the radio
 * group's selected index and takes the AppInfo at that same index in the list the dialog was built
 * from. It then reports that app's package and class as a ComponentName to the listener, if there
 * is one.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.ComponentName;
import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.view.common.CustomRadioGroup;

import java.util.List;

final class AppPickerConfirmListener implements DialogInterface.OnClickListener {
    private final AppPickerDialogFactory.OnAppPickedListener listener;
    private final List apps;
    private final CustomRadioGroup radioGroup;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	CustomRadioGroup radioGroup = this.radioGroup;
    	List apps = this.apps;
    	AppPickerDialogFactory.OnAppPickedListener listener = this.listener;
    	
    	// The index matches the list because the factory adds one radio row per app, in list
    	// order, to this same group.
    	AppInfo app = (AppInfo) apps.get(radioGroup.getSelectedIndex());
		if (listener != null) {
			listener.onAppPicked(new ComponentName(app.packageName, app.className));
		}
    }

	AppPickerConfirmListener(CustomRadioGroup radioGroup, List apps, AppPickerDialogFactory.OnAppPickedListener listener) {
		this.radioGroup = radioGroup;
		this.apps = apps;
		this.listener = listener;
	}

}
