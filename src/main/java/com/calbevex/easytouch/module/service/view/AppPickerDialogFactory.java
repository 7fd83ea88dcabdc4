/*
 * Builds a system-alert dialog that lets the user pick one app from a list as the default. Each
 * AppInfo becomes an inflated row with its icon and name, added to a CustomRadioGroup in list
 * order. The confirm button gets an AppPickerConfirmListener holding that same group and list, so
 * the selected index maps back to an app. The cancel button has no listener.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.common.view.common.CustomRadioGroup;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;

import java.util.List;

public final class AppPickerDialogFactory {

	public static final CustomAlertDialog create(Context context,
			List<AppInfo> apps, OnAppPickedListener listener) {
			LayoutInflater inflater = LayoutInflater.from(context);
			CustomRadioGroup radioGroup = new CustomRadioGroup(context);
			radioGroup.setDivderShown(false);
			LinearItemView defaultRadio = null;
			for (AppInfo app : apps) {
				LinearItemView radio = (LinearItemView) inflater.inflate(R.layout.communication_select_layout, null);
				radio.setPaddingRight(0);
				radio.setCustomViewType(5);
				radio.setDrawable(ActivityLauncher.loadIcon(app.componentName, 240));
				radio.setTitle(app.appName);
				// Only the first row created is remembered, so the first app in the list starts
				// out checked.
				if (defaultRadio == null) {
					defaultRadio = radio;
				}
				radioGroup.addView(radio);
			}
			radioGroup.check(defaultRadio.getCustomView().getId());

			CustomAlertDialog dialog = new CustomAlertDialog
					.CustomAlertBuilder(context)
					.setTitle2(R.string.select_default_app)
					.setView2(radioGroup)
					.setNegativeButton(R.string.dialog_cancel, null)
					.setPositiveButton(R.string.common_sure, new AppPickerConfirmListener(radioGroup, apps, listener))
					.setSystemAlert(true)
					.create();
			return dialog;
		}
	
	/**
	 * Receives the chosen app's component; AppPickerConfirmListener skips the call when it was
	 * built with a null listener.
	 */
	public interface OnAppPickedListener {
		void onAppPicked(ComponentName component);
	}
}
