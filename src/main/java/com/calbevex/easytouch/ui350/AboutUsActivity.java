/*
 * Shows the about-us screen: a toolbar whose up arrow closes it, a version row filled from the
 * package manager, and rows that open an email composer or web, social and privacy pages. onClick
 * maps each row id to one target. The web rows go through IntentUtils.openUrl with the URL fields,
 * and the email row builds a mailto intent from the address text shown in that row. The overridden
 * startActivity checks any mailto intent against installed apps first and shows a toast instead of
 * launching when none can handle it. The extra web row is shown and clickable only when the app
 * language is "ru".
 */
package com.calbevex.easytouch.ui350;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.helper.AppUtils;
import com.calbevex.easytouch.util.AnalyticsUtil;
import com.calbevex.easytouch.util.IntentUtils;
import com.calbevex.simpletools.common.BaseActivity;
import com.calbevex.simpletools.common.util.LogUtil;

import java.util.List;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = AboutUsActivity.class.getSimpleName();

	/**
	 * This is kept as a field because onClick reads the recipient address from its description
	 * text.
	 */
	private ClientSettingItemView emailItem;

	private ClientSettingItemView versionItem;
	/**
	 * These fields hold the destinations for the web, social and privacy rows, and onClick passes
	 * them unchanged to IntentUtils.openUrl.
	 */
	private String websiteUrl = "http://www.product-site.example";
	private String twitterUrl = "https://twitter.com/SampleAppAccount";
	private String facebookUrl = "https://www.facebook.com/pages/SamplePage/100000000000000";
	private String vkUrl = "http://vk.com/samplepage";

	private String privacyPolicyUrl = "https://s3-us-west-2.amazonaws.com/sample-bucket/web/en_privacy.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_453);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setTitle(getResources().getString(R.string.about_us));

		emailItem = (ClientSettingItemView) findViewById(R.id.lay_us_email);
		emailItem.setOnClickListener(this);

		findViewById(R.id.lay_webset).setOnClickListener(this);

		findViewById(R.id.lay_privacy_policy).setOnClickListener(this);

		versionItem = (ClientSettingItemView) findViewById(R.id.lay_version);
		versionItem.setOnClickListener(this);
		// The version appears as this row's description text; it is an empty string if the package
		// lookup failed.
		versionItem.getDescription().setVisibility(View.VISIBLE);
		versionItem.getDescription().setText(getVersionName());

		findViewById(R.id.lay_facebook).setOnClickListener(this);
		findViewById(R.id.lay_twitter).setOnClickListener(this);

		AppUtils.getInstance();
		// For any other language, both the row and its divider are hidden and no listener is
		// attached, so the row cannot be clicked.
		if (AppUtils.getLanguage().equals("ru")) {
			findViewById(R.id.lay_russia_web).setVisibility(View.VISIBLE);
			findViewById(R.id.view_russia_web_divider).setVisibility(View.VISIBLE);
			findViewById(R.id.lay_russia_web).setOnClickListener(this);

		} else {
			findViewById(R.id.lay_russia_web).setVisibility(View.GONE);
			findViewById(R.id.view_russia_web_divider).setVisibility(View.GONE);
		}

		AnalyticsUtil.sendEvent("mainmenu","click","update");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow arrives as android.R.id.home, enabled by
		// setDisplayHomeAsUpEnabled in onCreate. It closes the screen and consumes the event.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_us_email:
			try {
				// Uri.fromParts builds a mailto URI whose address is the displayed text, so
				// changing the row's text changes the recipient. The launch passes through the
				// startActivity override below.
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri
						.fromParts("mailto", emailItem.getDescription()
								.getText().toString(), null)));
			} catch (Exception e) {
				// Any exception while building or starting the intent is only logged, and the
				// click then does nothing.
				LogUtil.error(TAG, e);
			}
			break;
		case R.id.lay_webset:
			IntentUtils.openUrl(this, websiteUrl);
			break;

		case R.id.lay_facebook:
			IntentUtils.openUrl(this, facebookUrl);
			break;
		case R.id.lay_twitter:
			IntentUtils.openUrl(this, twitterUrl);
			break;
		case R.id.lay_privacy_policy:
			IntentUtils.openUrl(this, privacyPolicyUrl);
			break;
		case R.id.lay_russia_web:
			IntentUtils.openUrl(this, vkUrl);
			break;
		}
	}

	/**
	 * 获取应用程序版本
	 */
	private String getVersionName() {
		// An empty string is returned when the package lookup throws; the exception is logged and
		// not rethrown.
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
	public void startActivity(Intent intent) {
		// The match is on the intent's string form, so any intent from this activity whose
		// description contains "mailto" is checked, not only the email row's. Other intents go
		// straight to the platform.
		if (intent.toString().indexOf("mailto") != -1) {
			List<ResolveInfo> list = getPackageManager()
					.queryIntentActivities(intent, 0);
			// With no matching activity the launch could not be handled, so the user gets a toast
			// and the intent is dropped.
			if (list == null || list.size() == 0) {
				Toast.makeText(
						this,
						getResources().getString(R.string.about_email_no_app),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		super.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}

}
