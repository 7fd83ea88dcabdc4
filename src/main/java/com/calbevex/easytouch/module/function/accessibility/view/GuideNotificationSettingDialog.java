/*
 * Builds the notification guide dialog in two flavours, request and response, choosing the title
 * and button texts from the type. Its buttons are wired to the static actions below through
 * GuideSettingClickListener and GuideConfirmClickListener. The dialog body is
 * NotificationSettingView, which binds its views, sets its text and starts a loader over its icon
 * slots.
 */
package com.calbevex.easytouch.module.function.accessibility.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.guildtip.SettingsNavigator;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;

public final class GuideNotificationSettingDialog {
	
	public static int TYPE_REQUEST = 0;
	public static int TYPE_RESPONSE = 1;

	public static CustomAlertDialog createDialog(Context context, int type) {
		// Any type other than TYPE_REQUEST is treated as a response.
		boolean isRequest = type == TYPE_REQUEST;
		
		int titleId = isRequest? R.string.str_guide_notification_request_title : R.string.str_guide_notification_response_title;
		int negativeBtnTextId = isRequest? R.string.updatedialog_no : R.string.str_guide_notification_goto_modify;
		int positiveBtnTextId = isRequest? R.string.text_autostart_dialog_btn_goset : R.string.str_guide_notification_not_modify;
		
		// For a request, negative does nothing, since openAppSettings ignores requests, and
		// positive opens settings. For a response, negative opens NotificationAppSettingActivity
		// and positive broadcasts the float-panel action. A context that is not an Activity gets a
		// system alert window.
		CustomAlertDialog dialog = new CustomAlertDialog.CustomAlertBuilder(context)
        .setTitle2(titleId).setView2(new NotificationSettingView(context, type))
        .setNegativeButton(negativeBtnTextId, new GuideSettingClickListener(isRequest, context))
        .setPositiveButton(positiveBtnTextId, new GuideConfirmClickListener(isRequest, context))
        .setCancelable(true).setCanceledOnTouchOutside(false).setSystemAlert(!(context instanceof Activity))
        .create();
		
		dialog.getWindow().setBackgroundDrawableResource(R.color.common_transparent);
		return dialog;
	}

	static class NotificationSettingView extends LinearLayout{
		@BindView(R.id.app_container)
		ViewGroup appImgContainer;
		@BindView(R.id.desc_tv)
		TextView descTextView;
		ImageView[] appIcons;
		private int settingType;
		Context context;
		
        public NotificationSettingView(Context context, int settingType) {
			super(context);
			this.settingType = settingType;
			this.context = context;
			setOrientation(VERTICAL);
			initViews();
			// descTextView is set only after initViews has bound it.
			descTextView.setText(this.settingType == GuideNotificationSettingDialog.TYPE_REQUEST ? R.string.str_guide_notification_request_content1 : R.string.str_guide_notification_response_content);
			// The loader gets this view and the last index of appIcons.
			TaskRunner.execute(2, new RecentAppsLoader(this, appIcons.length-1));
		}
        
		private void initViews() {
			LayoutInflater.from(getContext())
					.inflate(R.layout.notification_setting_dialog_layout, this);
			ButterKnife.bind(this, this);
			
			final int childrenCount = appImgContainer.getChildCount();
			appIcons = new ImageView[childrenCount];
			for (int index = 0; index < childrenCount; index++) {
				// Every child of app_container must be an ImageView, or this cast throws.
				ImageView iconView = (ImageView) appImgContainer.getChildAt(index);
				appIcons[index] = iconView;
			}
		}
	}
	
	static final void openAppSettings(boolean isRequest, Context context) {
		if (!isRequest) {
			Intent intent = new Intent();
			intent.setAction("com.calbevex.easytouch.easytouchservice.CLOSE_TOUCH");
			context.sendBroadcast(intent);
			
			// Closes the touch first, then starts the activity; FLAG_ACTIVITY_NEW_TASK is needed
			// because context may not be an Activity.
			Intent intent2 = new Intent(context, NotificationAppSettingActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}
	}
	
	static final void showFloatPanel(boolean isRequest, Context context) {
		if (isRequest) {
			// Request dialogs call SettingsNavigator with 2; others broadcast the
			// float-panel-shown action with its flag set to true.
			SettingsNavigator.openSettings(context, 2);
		} else {
			Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_PANEL_SHOWN");
			intent.putExtra("tag_shown_float_panel", true);
			context.sendBroadcast(intent);
		}
	}
}
