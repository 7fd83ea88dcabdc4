/*
 * Shows six notification shortcut slots, found by resource name as item_0 to item_5, each
 * displaying its configured icon or an add placeholder. onCreate initializes NotificationSettings,
 * which runs before the reads in onResume. The slots are refreshed on every resume, so edits made
 * in the selection screen show up on return. Tapping a slot opens
 * CustomNotificationItemSelectActivity350 with that slot's index.
 */
package com.calbevex.easytouch.ui350;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.NotificationItem;
import com.calbevex.easytouch.config.NotificationSettings;
import com.calbevex.easytouch.ui.SuiCustomBottomBar;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

public class CustomNotificationSettingActivity350 extends BaseActivity implements View.OnClickListener {

	private SuiCustomBottomBar bottomBar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_bottom_back:
		case R.id.Bottom_bar:
			CustomNotificationSettingActivity350.this.finish();
			break;
			
		default:
			// Every other clickable view here is a slot, which onResume tags with its Integer
			// index.
			int Index = (Integer) v.getTag();
			Intent intent = new Intent(getApplicationContext(),
					CustomNotificationItemSelectActivity350.class);
			intent.putExtra("position", Index);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_custom_notification_setting_350;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_notification_setting_350);
		bottomBar = (SuiCustomBottomBar) findViewById(R.id.bottom_bar);
		bottomBar.setListener(this);
		
		NotificationSettings.initialize(getApplicationContext());

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Ids are resolved by name, so the layout must define item_0 to item_5 and icon_0 to
		// icon_5, or findViewById returns null.
		for (int i = 0; i < 6; i++) {
			View itemView = findViewById(getResources().getIdentifier(
					"item_" + i, "id", getPackageName()));
			NotificationItem item = NotificationSettings
					.getNotificationItem(getApplicationContext(), i);
			ImageView ivIcon = (ImageView) itemView.findViewById(getResources()
					.getIdentifier("icon_" + i, "id", getPackageName()));
			if (item != null) {
				ivIcon.setImageDrawable(item
						.getIcon(getApplicationContext()));
			} else {
				// A null item means the slot is unset, so it shows the add icon.
				ivIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_add_round));
			}

			itemView.setTag(i);
			itemView.setOnClickListener(this);
		}
		
	}


	@Override
	public void finish() {
		super.finish();
		// Swaps the default closing animation for a fade.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}



}
