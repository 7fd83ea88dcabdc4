/*
 * Shows the about-and-settings screen. onCreate wires four rows and the bottom bar to one click
 * handler, and it appends the installed version name to the version label's existing text. onClick
 * dispatches on the clicked view's id to start an update check, open a share chooser, open the
 * about screen, uninstall the app, or close the screen. getVersionName reads the version from the
 * package manager, and finish adds a fade transition to every close of this screen.
 */
package com.calbevex.easytouch.ui350;

import com.calbevex.easytouch.module.main.view.activity.AboutUsActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.UninstallActivity;
import com.calbevex.easytouch.module.update.UpdateChecker;
import com.calbevex.easytouch.util.UpdateEventTracker;
import com.calbevex.easytouch.ui.SuiCustomBottomBar;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.simpletools.common.util.LogUtil;
import com.calbevex.simpletools.common.util.TipPrefs;

public class AboutSettingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = AboutSettingActivity.class
			.getSimpleName();
	private SuiCustomBottomBar bottomBar;
	private TextView versionText;

	Handler handler = new Handler();

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_about_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_setting);

		bottomBar = (SuiCustomBottomBar) findViewById(R.id.bottom_bar);
		bottomBar.setTitle(R.string.setting_system_about_35);
		bottomBar.setListener(this);

		versionText = (TextView) findViewById(R.id.tv_current_version);
		findViewById(R.id.lay_upgrade).setOnClickListener(this);
		findViewById(R.id.lay_share).setOnClickListener(this);
		findViewById(R.id.lay_about).setOnClickListener(this);
		findViewById(R.id.lay_uninstall).setOnClickListener(this);

		// The label's layout text acts as a prefix. If the version lookup fails, only that prefix
		// remains, because getVersionName then returns an empty string.
		String versionSting = getVersionName();
		String currentSting = versionText.getText().toString();
		versionText.setText(currentSting + versionSting);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_upgrade: {
			// The check runs on the update checker's worker; it offers the update or says that
			// the installed version is current.
			UpdateChecker checker = UpdateChecker.create(this);
			// The flag is set before startCheck is called, so it is already in place when the
			// check begins.
			checker.forceUpdateOnManual = true;
			UpdateEventTracker.track("check_version_update");

			// The check is started only when the network is available. The tracking call below
			// runs in both cases.
			if (TipPrefs.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(this, getString(R.string.checking_update),
						Toast.LENGTH_SHORT).show();
				checker.startCheck();
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.error_network_not_available),
						Toast.LENGTH_SHORT).show();
			}
			com.c.a.b.b(getApplicationContext(), "setting_system_more_update");
			break;
		}
		case R.id.lay_share: {
			// Wrapping the intent in a chooser makes the system ask for a target app on every
			// share instead of using a remembered default.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getString(R.string.common_share)));
			break;
		}
		case R.id.lay_about: {
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
			// This is called right after startActivity so that the fade pair applies to this
			// opening transition.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
		// Both the back button and the bar itself close the screen; the finish override below
		// supplies the fade.
		case R.id.BTN_bottom_back:
		case R.id.Bottom_bar:
			finish();
			break;
		case R.id.lay_uninstall:
			UninstallActivity.uninstallSelf(getApplicationContext());
			break;
		default:
			break;
		}
	}

	/**
	 * 获取应用程序版本
	 */
	private String getVersionName() {
		// The value starts empty, so a failed lookup yields an empty suffix instead of letting the
		// exception reach onCreate.
		String version = "";
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			LogUtil.error(TAG, e);
		}
		return version;
	}

	@Override
	public void finish() {
		// The transition override has to follow super.finish to replace the default exit animation
		// for this close.
		super.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

}
