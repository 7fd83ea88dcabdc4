/*
 * Lets the user pick the city used for weather, either by device location or by keyword search,
 * and keeps a stored history of chosen cities. The work runs on three threads. A plain thread
 * loads the history from LocationStore. The HandlerThread behind locationHandler starts location
 * requests and debounced searches. uiHandler, on the main thread, applies every result to the
 * views. Search results come back through a WeatherApi.CitySearchCallback that posts
 * MSG_SEARCH_CITY_COMPLETE, while location and selection results arrive as uiHandler messages from
 * LocationLogic and the adapters, which were handed uiHandler. The chosen name, code and auto flag
 * are kept in fields, written through LocationLogic, and returned to the caller by finish.
 */
package com.calbevex.easytouch.ui350;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.adapter.LocationAdapter;
import com.calbevex.easytouch.bean.CityResult;
import com.calbevex.easytouch.bean.LocationEntry;
import com.calbevex.easytouch.bean.WeatherInfo;
import com.calbevex.easytouch.storage.LocationStore;
import com.calbevex.easytouch.network.WeatherApi;
import com.calbevex.easytouch.network.WeatherSearchTask;
import com.calbevex.easytouch.logic.LocationLogic;
import com.calbevex.easytouch.util.ConnectionChecker;
import com.calbevex.easytouch.base.util.ToastUtils;
import com.calbevex.easytouch.ui.ClearHistoryDialog;
import com.calbevex.simpletools.common.BaseServiceActivity;
import com.calbevex.simpletools.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherLocationActivity extends BaseServiceActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = WeatherLocationActivity.class
			.getSimpleName();
	/**
	 * Codes 10001 and 10002 are handled only by locationHandler and the rest only by uiHandler, so
	 * a code sent to the other handler falls through its switch and is ignored.
	 */
	private static final int MSG_AUTO_LOCATION_START = 10001;
	private static final int MSG_SEARCH_CITY_TIME_OUT = 10002;
	private static final int MSG_LOAD_SAVE_DATA_COMPLETE = 10000;
	private static final int MSG_AUTO_LOCATION_COMPLETE = 10003;
	private static final int MSG_SEARCH_CITY_COMPLETE = 10004;
	private static final int MSG_SELECT_SEARCH_CITY = 10005;
	private static final int MSG_SHOW_LOCATION_LIST = 10006;
	private Toolbar toolbar;
	private ImageView searchIcon;
	private EditText searchEdit;
	ImageView deleteIcon;
	private TextView cancelText;
	private LinearLayout locationLayout;
	private LinearLayout autoLocationLayout;
	private ImageView autoLocationIcon;
	private TextView autoLocationText;
	private ImageView autoLocationDeleteIcon;
	private ListView locationListView;
	private LocationAdapter locationAdapter;
	private ListView resultListView;
	private LocationAdapter resultAdapter;
	private LinearLayout notFoundLayout;
	private ImageView refreshIcon;
	private TextView notFoundText;
	LocationStore locationStore;
	/**
	 * Filled by the background load in onCreate. locationAdapter wraps this same list, so adds and
	 * clears on it appear after notifyDataSetChanged.
	 */
	ArrayList<LocationEntry> savedLocations;
	/**
	 * Every result adapter wraps this one list, which each new search clears before refilling it.
	 */
	ArrayList<LocationEntry> searchResults;
	/**
	 * The current selection is seeded from LocationLogic in onCreate, updated when a city is
	 * located or picked, and sent back to the caller by finish.
	 */
	private boolean isAutoLocation = false;
	private String locationName;
	private String locationCode;
	LocationLogic locationLogic;
	/**
	 * Bound to the looper of the auto_location HandlerThread, so its messages run one at a time
	 * off the main thread; onDestroy quits that looper.
	 */
	private Handler locationHandler;
	WeatherApi weatherApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_location);
		this.toolbar = ((Toolbar) findViewById(R.id.weather_location_toolbar));
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		this.searchIcon = ((ImageView) findViewById(R.id.iv_weather_location_search_icon));
		this.searchIcon.setOnClickListener(this);
		this.deleteIcon = ((ImageView) findViewById(R.id.iv_weather_location_delete_icon));
		this.deleteIcon.setOnClickListener(this);
		this.searchEdit = ((EditText) findViewById(R.id.iv_weather_location_search_edit_words));
		// Gaining focus switches the search icon to its selected look and shows the delete icon;
		// losing focus restores the plain icon and hides the delete icon.
		this.searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focusChange) {
				if (focusChange) {
					WeatherLocationActivity.this.searchIcon
							.setImageResource(R.drawable.ic_search_selected);
					WeatherLocationActivity.this.searchIcon
							.setBackgroundResource(R.drawable.bg_weather_location_search_shape_selected);
					WeatherLocationActivity.this.deleteIcon
							.setVisibility(View.VISIBLE);
				} else {
					WeatherLocationActivity.this.searchIcon
							.setImageResource(R.drawable.ic_search);
					WeatherLocationActivity.this.searchIcon
							.setBackgroundResource(R.drawable.bg_weather_location_search_shape);
					WeatherLocationActivity.this.deleteIcon
							.setVisibility(View.GONE);
				}
			}
		});
		// Text changes in searchEdit drive the switch between the saved list, the searching state
		// and the result list.
		this.searchEdit.addTextChangedListener(this);
		this.cancelText = ((TextView) findViewById(R.id.tv_weather_location_cancel));
		this.cancelText.setOnClickListener(this);
		this.locationLayout = ((LinearLayout) findViewById(R.id.ll_weather_location_layout));
		this.autoLocationLayout = ((LinearLayout) findViewById(R.id.ll_weather_auto_location_layout));
		this.autoLocationLayout.setOnClickListener(this);
		this.autoLocationIcon = ((ImageView) findViewById(R.id.iv_weather_auto_location));
		this.autoLocationText = ((TextView) findViewById(R.id.tv_weather_auto_location));
		LocationLogic.getLocationName();
		this.autoLocationText.setText(getResources().getString(
				R.string.str_auto_locate));
		this.autoLocationDeleteIcon = ((ImageView) findViewById(R.id.iv_weather_auto_location_delete));
		this.autoLocationDeleteIcon.setOnClickListener(this);
		this.locationListView = ((ListView) findViewById(R.id.lv_weather_location_list));
		this.resultListView = ((ListView) findViewById(R.id.lv_weather_location_result_list));
		this.notFoundLayout = ((LinearLayout) findViewById(R.id.ll_weather_location_not_found));
		this.refreshIcon = ((ImageView) findViewById(R.id.iv_weather_location_refresh));
		this.notFoundText = ((TextView) findViewById(R.id.tv_weather_location_not_found));
		// Created before any search so that afterTextChanged can clear it safely on the first
		// keystroke.
		this.searchResults = new ArrayList();
		this.locationStore = new LocationStore(getApplicationContext());
		this.isAutoLocation = LocationLogic.isAutoLocation();
		this.locationName = LocationLogic.getLocationName();
		this.locationCode = LocationLogic.getLocationNameCode();
		// The history is read off the main thread, and locationAdapter does not exist until
		// MSG_LOAD_SAVE_DATA_COMPLETE has been handled on uiHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeatherLocationActivity.this.savedLocations = WeatherLocationActivity.this.locationStore
						.queryAll();
				WeatherLocationActivity.this.uiHandler
						.sendEmptyMessage(MSG_LOAD_SAVE_DATA_COMPLETE);
			}
		}).start();
		// LocationLogic is given uiHandler so that location outcomes can be delivered to the main
		// thread.
		this.locationLogic = new LocationLogic(this, this.uiHandler);
		weatherApi = WeatherApi.getInstance(this);
		HandlerThread handlerThread = new HandlerThread(
				"auto_location");
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		this.locationHandler = new Handler(looper) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// The request is made from the background thread; onClick has already switched
					// the views to the locating state.
					case MSG_AUTO_LOCATION_START: {
						WeatherLocationActivity.this.locationLogic
								.requestLocation(true, 1);
						break;
					}
					case MSG_SEARCH_CITY_TIME_OUT: {
						String keywords = (String) msg.obj;
						// An empty keyword shows the saved list instead of starting a search.
						if (keywords.length() > 0) {
							WeatherApi.CitySearchCallback callback = new WeatherApi.CitySearchCallback() {
								@Override
								public void onCitiesFound(List<CityResult> result) {
									// Results are replaced, not merged. Entries are collected on
									// the task's thread, and the list and views change only after
									// MSG_SEARCH_CITY_COMPLETE reaches uiHandler. arg1 0 means
									// success and -1 means failure.
									ArrayList<LocationEntry> found = new ArrayList<LocationEntry>();
									LocationEntry entry;
									// An empty result still counts as success and produces an
									// empty list, which uiHandler then shows as not found.
									for (CityResult city : result){
										entry = new LocationEntry();
										entry.cityName = city.name;
										entry.cityCode = city.code;
										found.add(entry);
									}
									Message msg = new Message();
									msg.what = WeatherLocationActivity.MSG_SEARCH_CITY_COMPLETE;
									msg.arg1 = 0;
									msg.obj = found;
									WeatherLocationActivity.this.uiHandler.sendMessage(msg);
								}
								@Override
								public void onCitiesFailed() {
									Message msg = new Message();
									msg.what = WeatherLocationActivity.MSG_SEARCH_CITY_COMPLETE;
									msg.arg1 = -1;
									WeatherLocationActivity.this.uiHandler.sendMessage(msg);
								}
							};
							// The task is started and left to run, and its callback is the only
							// path back to the views.
							new WeatherSearchTask(weatherApi, keywords, callback).start();

						} else
							WeatherLocationActivity.this.uiHandler
									.sendEmptyMessage(MSG_SHOW_LOCATION_LIST);
						break;
					}
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Emptying the field makes onTextChanged cancel any pending search and show the saved
			// list.
			case R.id.iv_weather_location_delete_icon:
				this.searchEdit.setText("");
				break;
			case R.id.tv_weather_location_cancel:
				// When the saved list is showing, cancel leaves the screen through finish, which
				// returns the current selection.
				if (this.locationLayout.isShown()) {
					finish();
				} else {
					showLocationList();
					// Clearing the text also fires the text-watcher callbacks, and onTextChanged
					// shows the saved list again.
					this.searchEdit.setText("");
				}
				break;
			case R.id.ll_weather_auto_location_layout: {
				// The spinner starts only if none is running, but a start message is queued on
				// every click.
				if (this.autoLocationIcon.getAnimation() == null) {
					Animation autoLocationAnim = AnimationUtils.loadAnimation(
							this, R.anim.refresh_rotating);
					autoLocationAnim.setInterpolator(new LinearInterpolator());
					this.autoLocationText.setText(getResources().getString(
							R.string.position_in));
					this.autoLocationIcon
							.setImageResource(R.drawable.ic_refreshing);
					this.autoLocationIcon.startAnimation(autoLocationAnim);
				}
				Message msg = new Message();
				msg.what = MSG_AUTO_LOCATION_START;
				this.locationHandler.sendMessage(msg);
				break;
			}

			// History is cleared only when the dialog confirms through onClear. Because
			// locationAdapter wraps savedLocations, clearing the list and notifying the adapter
			// empties the view.
			case R.id.iv_weather_auto_location_delete: /* Clear histories */
				try {
					ClearHistoryDialog dialog = new ClearHistoryDialog(this);
					dialog.listener = new ClearHistoryDialog.ClearListener() {

						@Override
						public void onClear() {
							WeatherLocationActivity.this.locationStore.deleteAll();
							WeatherLocationActivity.this.savedLocations.clear();
							WeatherLocationActivity.this.locationAdapter
									.notifyDataSetChanged();
						}
					};
					dialog.show();
				} catch (Exception exception) {
					LogUtil.error(TAG, exception);
					exception.printStackTrace();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start,
								  int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence sequence, int start,
							  int before, int count) {

		// Text cleared by the user or by setText("") drops a pending debounced search, so no stale
		// query runs after the saved list is back.
		if (sequence.toString().length() == 0) {
			this.locationHandler.removeMessages(MSG_SEARCH_CITY_TIME_OUT);
			showLocationList();
		}

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Without a network only a toast is shown; no search is queued and the views are left as
		// they were.
		if (!ConnectionChecker.isNetworkAvailable(this))
			ToastUtils.showToast(this,
					R.string.load_theme_edit_icon_network_error);
		else if (editable.length() > 0) {
			// Old results are cleared at once, so the result list never shows entries for a
			// previous keyword.
			searchResults.clear();
			if (this.resultAdapter != null)
				this.resultAdapter.notifyDataSetChanged();
			// Search only once typing has paused for a moment
			this.locationHandler.removeMessages(MSG_SEARCH_CITY_TIME_OUT);
			// Each edit replaces the queued search. Typing L, Lo and Lon within 1200 ms leaves
			// only the Lon message, which runs 1200 ms after the last keystroke.
			Message msg = new Message();
			msg.what = MSG_SEARCH_CITY_TIME_OUT;
			msg.obj = editable.toString();
			this.locationHandler.sendMessageDelayed(msg, 1200);
			// Until results arrive, the not-found area serves as a searching indicator, with a
			// spinning refreshIcon and the searching text.
			this.resultListView.setVisibility(View.GONE);
			this.locationLayout.setVisibility(View.GONE);
			this.notFoundLayout.setVisibility(View.VISIBLE);
			this.refreshIcon.setVisibility(View.VISIBLE);
			// The rotation starts only when none is attached, so fast typing does not restart it.
			if (this.refreshIcon.getAnimation() == null) {
				Animation autoLocationAnim = AnimationUtils.loadAnimation(
						this, R.anim.refresh_rotating);
				autoLocationAnim
						.setInterpolator(new LinearInterpolator());
				this.refreshIcon
						.setImageResource(R.drawable.ic_refreshing);
				this.refreshIcon.startAnimation(autoLocationAnim);
			}
			this.notFoundText.setVisibility(View.VISIBLE);
			this.notFoundText.setText(getResources().getString(
					R.string.str_is_searching_city));
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only from the saved list. From the result or not-found view it
		// returns to the saved list and clears the field.
		if (!this.resultListView.isShown() && !this.notFoundLayout.isShown()) {
			super.onBackPressed();
		} else {
			showLocationList();
			this.searchEdit.setText("");
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed on the main
	 * thread, so it runs on the main looper. It is handed to LocationLogic and to both adapters.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LOAD_SAVE_DATA_COMPLETE:
					// This adapter is built once, after the load, over savedLocations itself.
					WeatherLocationActivity.this.locationAdapter = new LocationAdapter(
							WeatherLocationActivity.this,
							WeatherLocationActivity.this.savedLocations,
							WeatherLocationActivity.this.uiHandler, 1);
					WeatherLocationActivity.this.locationListView
							.setAdapter(WeatherLocationActivity.this.locationAdapter);
					break;
				case MSG_AUTO_LOCATION_COMPLETE: {
					// The locating spinner is stopped on both success and failure.
					if (WeatherLocationActivity.this.autoLocationIcon != null) {
						WeatherLocationActivity.this.autoLocationIcon
								.clearAnimation();
						WeatherLocationActivity.this.autoLocationIcon
								.setImageResource(R.drawable.selector_ic_auto_locate);
					}
					// An arg1 of -1 marks a failed location: the text shows the error and nothing
					// is stored.
					if (msg.arg1 == -1) {
						WeatherLocationActivity.this.autoLocationText
								.setText(WeatherLocationActivity.this
										.getResources().getString(
												R.string.position_error));
					} else {
						LocationEntry locationEntry = (LocationEntry) msg.obj;
						// A null name or code returns here without persisting, leaving
						// isAutoLocation and both fields as they were.
						if (locationEntry.cityName == null
								|| locationEntry.cityCode == null) {
							WeatherLocationActivity.this.autoLocationText
									.setText(WeatherLocationActivity.this
											.getResources().getString(
													R.string.position_error));
							return;
						}
						// A located city becomes the selection, is written through LocationLogic
						// and is added to the history at most once. The duplicate check uses
						// List.contains, so it depends on LocationEntry.equals.
						WeatherLocationActivity.this.isAutoLocation = true;
						WeatherLocationActivity.this.locationName = locationEntry
								.cityName;
						WeatherLocationActivity.this.locationCode = locationEntry
								.cityCode;
						WeatherLocationActivity.this.autoLocationText
								.setText(WeatherLocationActivity.this.locationName);
						new StringBuilder(
								"MESSAGE_AUTO_LOCATION_COMPLETE locationCode = ")
								.append(WeatherLocationActivity.this.locationCode);
						LocationLogic.setAutoLocation(true);
						LocationLogic
								.setLocationName(WeatherLocationActivity.this.locationName);
						LocationLogic
								.setLocationNameCode(WeatherLocationActivity.this.locationCode);
						if (!WeatherLocationActivity.this.savedLocations
								.contains(locationEntry)) {
							WeatherLocationActivity.this.savedLocations
									.add(locationEntry);
							WeatherLocationActivity.this.locationStore
									.insert(locationEntry);
							WeatherLocationActivity.this.locationAdapter
									.notifyDataSetChanged();
						}
						// Weather for the new code is fetched on a separate thread with
						// weatherCallback, and the screen stays open afterwards.
						new Thread(new Runnable() {

							@Override
							public void run() {
								weatherApi.requestWeather(WeatherLocationActivity.this.locationCode, weatherCallback, false);
							}
						}).start();
					}
					break;
				}
				case MSG_SEARCH_CITY_COMPLETE: {
					// Results that arrive after the saved list has come back, for example after
					// cancel, are dropped.
					if (msg.arg1 == 0 && !WeatherLocationActivity.this.locationLayout
							.isShown()) {
						WeatherLocationActivity.this.searchResults.clear();
						WeatherLocationActivity.this.searchResults
								.addAll((List<LocationEntry>) msg.obj);
						if (WeatherLocationActivity.this.searchResults != null
								&& WeatherLocationActivity.this.searchResults
								.size() > 0) {
							WeatherLocationActivity.this.resultListView
									.setVisibility(View.VISIBLE);
							WeatherLocationActivity.this.notFoundLayout
									.setVisibility(View.GONE);
							WeatherLocationActivity.this.locationLayout
									.setVisibility(View.GONE);
							// A new adapter is built over searchResults on each successful search.
							WeatherLocationActivity.this.resultAdapter = new LocationAdapter(
									WeatherLocationActivity.this,
									WeatherLocationActivity.this.searchResults,
									WeatherLocationActivity.this.uiHandler, 0);
							WeatherLocationActivity.this.resultListView
									.setAdapter(WeatherLocationActivity.this.resultAdapter);
						} else {
							// A successful search with zero entries leads to the same not-found
							// view as a failed one.
							if (!WeatherLocationActivity.this.locationLayout
									.isShown()) {
								WeatherLocationActivity.this.resultListView
										.setVisibility(View.GONE);
								WeatherLocationActivity.this.locationLayout
										.setVisibility(View.GONE);
								WeatherLocationActivity.this.notFoundLayout
										.setVisibility(View.VISIBLE);
								// The spinner is cleared and hidden only if it is still animating.
								if (WeatherLocationActivity.this.refreshIcon != null) {
									if (WeatherLocationActivity.this.refreshIcon
											.getAnimation() != null) {
										WeatherLocationActivity.this.refreshIcon
												.clearAnimation();
										WeatherLocationActivity.this.refreshIcon
												.setVisibility(View.GONE);
									}
								}
								WeatherLocationActivity.this.notFoundText
										.setVisibility(View.VISIBLE);
								WeatherLocationActivity.this.notFoundText
										.setText(WeatherLocationActivity.this
												.getResources()
												.getString(
														R.string.str_not_found_result));
							}
						}
					} else if (!WeatherLocationActivity.this.locationLayout
							.isShown()) {
						// A failed search shows the not-found view, but only while the saved list
						// is hidden.
						WeatherLocationActivity.this.resultListView
								.setVisibility(View.GONE);
						WeatherLocationActivity.this.locationLayout
								.setVisibility(View.GONE);
						WeatherLocationActivity.this.notFoundLayout
								.setVisibility(View.VISIBLE);
						if (WeatherLocationActivity.this.refreshIcon != null) {
							if (WeatherLocationActivity.this.refreshIcon
									.getAnimation() != null) {
								WeatherLocationActivity.this.refreshIcon
										.clearAnimation();
								WeatherLocationActivity.this.refreshIcon
										.setVisibility(View.GONE);
							}
						}
						WeatherLocationActivity.this.notFoundText
								.setVisibility(View.VISIBLE);
						WeatherLocationActivity.this.notFoundText
								.setText(WeatherLocationActivity.this
										.getResources().getString(
												R.string.str_not_found_result));
					}
					break;
				}
				case MSG_SELECT_SEARCH_CITY: {
					// A picked search result turns auto location off and is stored through
					// LocationLogic as the selection.
					WeatherLocationActivity.this.isAutoLocation = false;
					LocationEntry locationEntry = (LocationEntry) msg.obj;
					WeatherLocationActivity.this.locationName = locationEntry
							.cityName;
					WeatherLocationActivity.this.locationCode = locationEntry
							.cityCode;
					LocationLogic
							.setAutoLocation(WeatherLocationActivity.this.isAutoLocation);
					LocationLogic
							.setLocationName(WeatherLocationActivity.this.locationName);
					LocationLogic
							.setLocationNameCode(WeatherLocationActivity.this.locationCode);
					new StringBuilder(
							"MESSAGE_SELECT_SEARCH_CITY locationCode = ")
							.append(WeatherLocationActivity.this.locationCode);
					// The city is added to the history only when arg1 is 0, and only if it is not
					// already there by LocationEntry.equals.
					if (msg.arg1 == 0
							&& !WeatherLocationActivity.this.savedLocations
							.contains(locationEntry)) {
						WeatherLocationActivity.this.savedLocations
								.add(locationEntry);
						WeatherLocationActivity.this.locationStore
								.insert(locationEntry);
					}
					// The weather request starts on its own thread before the screen closes;
					// finish then returns the picked city.
					new Thread(new Runnable() {

						@Override
						public void run() {
							weatherApi.requestWeather(WeatherLocationActivity.this.locationCode, weatherCallback, false);
						}
					}).start();
					WeatherLocationActivity.this.finish();
					break;
				}
				case MSG_SHOW_LOCATION_LIST:
					WeatherLocationActivity.this.showLocationList();
					break;
			}
		}
	};

	/**
	 * Used by the weather requests started here. Only onError acts, and only when weather is
	 * non-null.
	 */
	private WeatherApi.WeatherCallback weatherCallback = new WeatherApi.WeatherCallback() {
		@Override
		public void onResponse(WeatherInfo weather) {
			if (weather != null && weather.status.equals("200")) {
				new StringBuilder(
						"WeatherLocationActivity loadCallBack onResponse weather.getLocation().getCode() =")
						.append(weather.location.code);
				new StringBuilder(
						"WeatherLocationActivity loadCallBack onResponse weather.getLocation().getRegion() =")
						.append(weather.location.region);
				new StringBuilder(
						"WeatherLocationActivity loadCallBack onResponse LocationLogic.getLocationNameCode() =")
						.append(LocationLogic.getLocationNameCode());
			}
		}
		@Override
		public void onError(VolleyError error, WeatherInfo weather) {
			if (weather != null) {
				new StringBuilder(
						"WeatherLocationActivity onErrorResponse weather.getLocation().getCode() =")
						.append(weather.location.code);
				new StringBuilder(
						"WeatherLocationActivity onErrorResponse weather.getLocation().getRegion() =")
						.append(weather.location.region);
				new StringBuilder(
						"WeatherLocationActivity onErrorResponse LocationLogic.getLocationNameCode() =")
						.append(LocationLogic.getLocationNameCode());
				// A retry happens when the returned code differs from the stored code or the
				// status is not "200". After 3 s the stored code is requested again with a null
				// callback, so this callback is not called for that retry.
				if (!TextUtils.equals(weather.location.code, LocationLogic.getLocationNameCode())
						|| !weather.status.equals("200"))
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000L);
							} catch (InterruptedException err) {
								LogUtil.error(WeatherLocationActivity.TAG,
										err);
								err.printStackTrace();
							}
							weatherApi.requestWeather(LocationLogic.getLocationNameCode(), null, false);
						}
					}).start();
			}
		}
	};

	/**
	 * Shared by cancel, back, empty text and MSG_SHOW_LOCATION_LIST. It changes only visibility
	 * and leaves searchEdit and searchResults as they are.
	 */
	private void showLocationList() {
		this.notFoundLayout.setVisibility(View.GONE);
		this.resultListView.setVisibility(View.GONE);
		this.locationLayout.setVisibility(View.VISIBLE);
		if (this.refreshIcon != null)
			if (this.refreshIcon.getAnimation() != null) {
				this.refreshIcon.clearAnimation();
				this.refreshIcon.setVisibility(View.GONE);
			}
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the auto_location thread and drops its pending messages,
		// including a queued search.
		this.locationHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every close that goes through finish, including cancel, selection and Activity's default
		// back handling, returns the current name, code and auto flag; -1 is Activity.RESULT_OK.
		Intent localIntent = new Intent();
		localIntent.putExtra("isAutoLocation", this.isAutoLocation);
		localIntent.putExtra("locationName", this.locationName);
		localIntent.putExtra("locationCode", this.locationCode);
		setResult(-1, localIntent);
		super.finish();
	}
}
