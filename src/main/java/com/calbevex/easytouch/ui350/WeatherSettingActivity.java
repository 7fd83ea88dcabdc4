/*
 * Shows the weather settings: the temperature unit label and the chosen city, with a location
 * marker when the city came from auto location. The unit is read from PrefsUtil and the city from
 * LocationLogic. The city row starts WeatherLocationActivity with request code 10001, and
 * onActivityResult refreshes the row from the returned extras. Leaving by Up or Back schedules
 * WeatherCommentActivity for the stored location code 100 ms later.
 */
package com.calbevex.easytouch.ui350;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.logic.LocationLogic;
import com.calbevex.easytouch.ui.TempUnitDialog;
import com.calbevex.simpletools.common.BaseServiceActivity;
import com.calbevex.simpletools.common.prefs.PrefsUtil;

public class WeatherSettingActivity extends BaseServiceActivity implements
		View.OnClickListener {
	private TextView tempUnitsText;
	private TextView cityText;
	private View layoutTempSetting;
	private View layoutCitySetting;
	private ImageView locationIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_setting);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		this.layoutTempSetting = findViewById(R.id.layout_temp_setting);
		this.layoutCitySetting = findViewById(R.id.layout_city_setting);
		this.tempUnitsText = ((TextView) findViewById(R.id.tv_temp_units));
		this.cityText = ((TextView) findViewById(R.id.tv_weather_setting_city));
		this.locationIcon = ((ImageView) findViewById(R.id.iv_city_location));
		this.layoutTempSetting.setOnClickListener(this);
		this.layoutCitySetting.setOnClickListener(this);
		// A stored 0 selects the setting_weather_temp_units_1 label. Any other value, including
		// the default 1 when nothing is stored, selects setting_weather_temp_units_2.
		int weatherUnitType = PrefsUtil.getInt("weather_temp_unit", 1);
		boolean isF = weatherUnitType == 0;
		this.tempUnitsText.setText(Html.fromHtml(getString(isF ? R.string.setting_weather_temp_units_1
				: R.string.setting_weather_temp_units_2)));
		boolean isAutoLocation = LocationLogic.isAutoLocation();
		String locationName = LocationLogic.getLocationName();
		// An empty or missing name leaves the layout's default text.
		if (!TextUtils.isEmpty(locationName))
			this.cityText.setText(extractCityName(locationName));
		this.locationIcon.setVisibility(isAutoLocation ? View.VISIBLE
				: View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on each resume, so a change made while another screen was open shows on
		// return.
		boolean autoLocation = LocationLogic.isAutoLocation();
		this.locationIcon.setVisibility(autoLocation ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_temp_setting: {
				TempUnitDialog dialog = new TempUnitDialog(this);
				dialog.listener = new TempUnitDialog.TempUnitListener() {

					@Override
					public void onUnitSelected(int val) {
						// Only the label changes here, using the same rule as onCreate: 0 selects
						// units_1 and anything else selects units_2.
						boolean isF = val == 0;
						WeatherSettingActivity.this.tempUnitsText
								.setText(Html.fromHtml(getString(isF ? R.string.setting_weather_temp_units_1
										: R.string.setting_weather_temp_units_2)));
					}
				};
				dialog.show();
				break;
			}
			case R.id.layout_city_setting:
				Intent intent = new Intent(getApplicationContext(),
						WeatherLocationActivity.class);
				// Request code 10001 must match the check in onActivityResult.
				startActivityForResult(intent, 10001);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// finish runs first, and the delayed post from showWeatherComment still runs on the
			// main looper after this activity has closed.
			finish();
			showWeatherComment();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showWeatherComment();
	}

	private void showWeatherComment() {
		// Handler() binds to the calling thread's looper, the main thread here, and the runnable
		// runs 100 ms after finish has been called.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WeatherCommentActivity.show(getApplicationContext(),
						LocationLogic.getLocationNameCode());
			}
		}, 100L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, which WeatherLocationActivity.finish always sets. A missing
		// isAutoLocation extra counts as true.
		if ((requestCode == 10001) && (resultCode == -1) && (data != null)) {
			String locationName = data.getStringExtra("locationName");
			boolean isAutoLocation = data.getBooleanExtra("isAutoLocation",
					true);
			if (!TextUtils.isEmpty(locationName))
				this.cityText.setText(extractCityName(locationName));
			this.locationIcon.setVisibility(isAutoLocation ? View.VISIBLE
					: View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the text after the last '-'. For example, "A-B-C" gives "C", "AB" stays "AB", and
	 * "A-" gives "A" because split drops trailing empty strings. "-" splits to an empty array, so
	 * "-" is returned unchanged.
	 */
	private static String extractCityName(String locationName) {
		String cityName = locationName;
		if (locationName != null) {
			String[] nameArr = locationName.split("-");
			if (nameArr.length > 0) {
				cityName = nameArr[(nameArr.length - 1)];
			}
		}
		return cityName;
	}
}
