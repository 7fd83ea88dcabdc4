/*
 * Main settings screen that builds the list of setting rows, routes every row click through
 * onClick to other screens or the floating-button switch, and logs usage events. onCreate also
 * handles cloud-messaging registration: it reuses the stored registration id only while the stored
 * version code matches the installed one, otherwise it starts ClientRegisterTask. When an id
 * exists and the stored server reply code is not 0, it fills uuid, packageName and versionName and
 * starts the upload. postJsonToServer reads those fields into its JSON body and writes the
 * server's "code" into registerCode, which storeRegisterCode persists. The static helpers take the
 * activity as an argument so that helper threads and tasks can reach its fields and preferences.
 */
package com.calbevex.easytouch.ui350;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.helpdesk.HelpDeskActivity;
import cn.jj.helpdesk.request.LoginRequest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.calbevex.easytouch.Application;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.UninstallActivity;
import com.calbevex.easytouch.controller.BatteryInfo;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.messagenotification.guide.GuideDialog;
import com.calbevex.easytouch.theme.ThemeManager;
import com.calbevex.easytouch.image.ClipCache;
import com.calbevex.easytouch.image.DebugUtil;
import com.calbevex.easytouch.image.DeviceUtil;
import com.calbevex.easytouch.util.IntervalChecker;
import com.calbevex.easytouch.image.NetworkUtil;
import com.calbevex.simpletools.common.BaseActivity;
import com.calbevex.simpletools.common.network.NetworkUtils;
import com.calbevex.simpletools.common.network.Tracker;
import com.statistics.agent.StatsAgent;
import com.statistics.agent.util.AppInfoUtil;
import com.statistics.agent.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One instance serves as both the app bar offset listener (title fading) and the click listener
 * for every setting row.
 */
@SuppressLint("NewApi")
public class ClientMainActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

	static final String logTag = ClientMainActivity.class.getSimpleName();

	/**
	 * Set in onCreate before any of the registration fields are filled, and used there to look up
	 * package name, uuid and version name.
	 */
	Context appContext;
	/**
	 * versionCode, versionName, packageName, uuid and regId are read by postJsonToServer when it
	 * builds the request, so they must be assigned before an upload starts; onCreate assigns them
	 * only on the branch that re-uploads a stored id.
	 */
	int versionCode;
	String versionName;
	String packageName;
	String uuid;
	String regId;
	com.google.android.gms.gcm.GoogleCloudMessaging gcmInstance;
	/**
	 * -1 from the constructor means no reply has been parsed yet; postJsonToServer overwrites it
	 * with the response's "code", and onCreate re-uploads on any stored value other than 0.
	 */
	int registerCode;
	/**
	 * Right-hand icon of the theme shop row, hidden when that row is clicked.
	 */
	ImageView themeBadge;

	Toolbar toolbar;
	private CollapsingToolbarLayout collapsingToolbar;
	private AppBarLayout appBarLayout;
    private TextView titleView;
    private ImageView logoView;
    private ClientSettingItemView floatingSwitchItem;
    /**
     * Created in the constructor rather than in onCreate, so it already exists when onCreate posts
     * its delayed runnable and step messages.
     */
    Handler uiHandler;

	/**
	 * What codes for the handler; onCreate sends msgFirstStep after 300 ms and msgThirdStep after
	 * 500 ms.
	 */
	private final int msgFirstStep = 3;
	private final int msgSecondStep = 4;
	private final int msgThirdStep = 5;
	private final int msgFourthStep = 6;
	private final int msgFifthStep = 7;
	private final int msgSixthStep = 8;

	boolean isDeviceRegistering = false;
	boolean isBackgroundTaskRunning = false;
	/**
	 * Remembers which way the title last faded, so onOffsetChanged starts an animation only when
	 * the state actually flips rather than on every scroll pixel.
	 */
	private boolean isTitleShown = false;
	private boolean mainInitDone;

	/**
	 * Null until loginHelpDesk assigns it; onStop checks for null before using it.
	 */
	cn.jj.helpdesk.volley.s requestQueue;

	/**
	 * registerCode starts at -1 so an upload with no parsed reply is never taken for a 0 code.
	 */
	public ClientMainActivity() {
		registerCode = -1;
		uiHandler = new ClientMainActivityHandler(this);
	}

	/**
	 * 提交数据到服务器
	 * @param serverUrl
	 *            The web address of the server.
	 */
		final String postJsonToServer(String serverUrl) throws IOException {

		// Returns the response body with a "\n" after each line, or an empty string when the
		// status is not 200 or the request fails. Every exception inside the try is caught and
		// printed, so callers see an empty or partial result rather than an error. If the body is
		// not JSON or lacks an integer "code", registerCode keeps its previous value but the body
		// read so far is still returned.
		StringBuffer sb = new StringBuffer();
		HttpURLConnection conn = null;
		try {

			URL url = new URL(serverUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Reads may stall for up to 10 s and connecting for up to 15 s before an exception
			// ends the attempt.
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);

			// For this use case, set HTTP method to POST.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.connect();

			// org.json drops a key whose value is null, so any string field not yet assigned is
			// left out of the body rather than sent as null; an unassigned versionCode is sent as
			// 0.
			JSONObject json = new JSONObject();
			json.put("uuid", uuid);
			json.put("regid", regId);

			json.put("packagename", packageName);
			json.put("versioncode", versionCode); // this is an int
			json.put("versionname", versionName);
			json.put("countrycode", ThemeManager.getInstance().getCountryCode());
			json.put("nativelang", ThemeManager.getInstance().getNativeLanguage());

			// The body is a single form field, content, whose value is the raw JSON text with no
			// URL encoding applied.
			OutputStreamWriter out = new OutputStreamWriter(conn
					.getOutputStream());
			out.write("content=" + json.toString());

			out.flush();
			out.close();

			// Sends the request and blocks until the status line arrives.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				reader.close();
				// The reply must be one JSON object; getInt throws if "code" is missing or not a
				// number, and the catch below swallows it.
				JSONObject json2 = new JSONObject(sb.toString());
				registerCode = json2.getInt("code");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return sb.toString();
	}

	/**
	 * One AlphaAnimation instance drives both views so they fade in step. setFillAfter keeps the
	 * final alpha after it ends, which is why a 0 ms fade-out in onCreate hides title and logo at
	 * once. Any value other than View.VISIBLE fades out. Only the drawn alpha changes; the views'
	 * visibility property is left as it is.
	 */
	private static void fadeViews(View view1, View view2, long duration,
			int visible) {
		AlphaAnimation aa = null;
		if (visible == View.VISIBLE)
			aa = new AlphaAnimation(0.0f, 1.0f);
		else
			aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(duration);
		aa.setFillAfter(true);
		view1.startAnimation(aa);
		view2.startAnimation(aa);
	}

	// 调试模式下重置主题状态
	static void clearThemesInDebug(ClientMainActivity activity) {
		// Does nothing outside debug builds. On the first run (isThemesReset false) it disables,
		// un-marks and removes every installed theme and every saved theme, marks the reset as
		// done, then disables the theme list; on later runs it only disables the installed themes.
		// An empty saved-themes string splits into one empty entry, so the second loop then runs
		// once with "".
		if (DebugUtil.isDebug) {
			ArrayList<String> themes = ThemeManager.getInstance()
					.getInstalledThemes(activity.getApplicationContext(), false);
			if (!ThemeManager.getInstance().isThemesReset(activity)) {
				for (String theme : themes) {
					ThemeManager.getInstance().setThemeEnabled(activity, theme, false);
					ThemeManager.getInstance().setThemeDownloaded(activity, theme, false);
					ThemeManager.getInstance().removeTheme(activity, theme);
				}
				for (String theme : ThemeManager.getInstance().getSavedThemes(activity).split("\\,")) {
					ThemeManager.getInstance().setThemeEnabled(activity, theme, false);
					ThemeManager.getInstance().setThemeDownloaded(activity, theme, false);
					ThemeManager.getInstance().removeTheme(activity, theme);
				}
				ThemeManager.getInstance().markThemesReset(activity);
				// A failure to read the theme list is printed and its message passed to
				// StatsAgent.reportError; the themes already removed above stay removed.
				try {
					String[] themeList = ThemeManager.getInstance().getThemeList(activity);
					if (themeList != null && themeList.length > 0) {
						ThemeManager.getInstance().setThemesEnabled(activity, themeList, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					com.umeng.a.a_2.a(activity.getApplicationContext(), e);
					StatsAgent.reportError(activity.getApplicationContext(), e.getMessage());
				}
			} else {
				for (String theme : themes) {
					ThemeManager.getInstance().setThemeEnabled(activity, theme, false);
				}
			}
		}
	}

	/**
	 * The id and the current version code are written together because onCreate discards a stored
	 * id whose version code differs from the installed app's. commit writes synchronously before
	 * returning.
	 */
	static void storeRegistrationId(ClientMainActivity activity, Context context, String regId) {
		SharedPreferences prefs = activity.getPrefs();
		int appVersion = getAppVersionCode(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("regid", regId);
		editor.putInt("versioncode", appVersion);
		editor.commit();
	}

	/**
	 * Looks up this app's own package, so NameNotFoundException is not expected; if it occurs it
	 * is rethrown unchecked and ends the caller.
	 */
	static int getAppVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get version code: " + e);
		}
	}

	/**
	 * One private preferences file named after this class holds "regid", "versioncode" and
	 * "regcode".
	 */
	final SharedPreferences getPrefs() {
		return getSharedPreferences(ClientMainActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	static String getAppVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get version name: " + e);
		}

	}

	/**
	 * Returns silently without an active, connected network; nothing is stored in that case, so
	 * the stored regcode stays non-zero and the next onCreate tries the upload again.
	 */
	final void uploadGcmRegId() {
		final ConnectivityManager conMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			return;
		}
		new StringFetchTask(this, (byte) 0).execute(new String[] { "http://push.vendor.example:8899/user/gcm/upload" });
	}

	/**
	 * Same lookup as getAppVersionCode, returning the package name.
	 */
	static String getAppPackageName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Called from both onCreate and onResume, so a fresh launch with a network starts two
	 * ClientNetworkCheckThread instances, and each later resume starts another.
	 */
	private void startBackgroundInit(Context context) {
		final ThemeManager manager = ThemeManager.getInstance();
		if (NetworkUtil.isNetworkAvailable(context)) {
			ClientNetworkCheckThread checkThread = new ClientNetworkCheckThread(
					this, manager, context);
			checkThread.start();
		}
	}

	/**
	 * Persists whatever registerCode holds, including -1 when no reply was parsed; onCreate treats
	 * any stored value other than 0 as a reason to upload again.
	 */
	static void storeRegisterCode(ClientMainActivity activity) {
		SharedPreferences prefs = activity.getPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("regcode", activity.registerCode);
		editor.commit();
	}

	/**
	 * Keeps the queue in requestQueue so onStop can reach it later; the listener is given the
	 * activity.
	 */
	static void loginHelpDesk(ClientMainActivity activity) {
		activity.requestQueue = cn.jj.helpdesk.volley.toolbox.z.a(activity);
		HelpDeskLoginListener listener = new HelpDeskLoginListener(activity);
		LoginRequest request = new LoginRequest("http://helpdesk.vendor.example/api/user/login",
				activity, listener, null);
		activity.requestQueue.a(request);
	}

	/**
	 * Sets the flag that onOptionsItemSelected clears when the help desk screen is opened.
	 */
	static void markHelpDeskNewMessages(ClientMainActivity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("HelpDesk",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("NEWMESSAGES", true);
		editor.commit();
	}

	/**
	 * 86400000 ms is 24 hours, so the update thread starts at most once per day, with
	 * IntervalChecker tracking the last run under the "check_version_update" key.
	 */
	static void checkVersionUpdate(ClientMainActivity activity) {
		// 每天最多检查一次更新
		if (IntervalChecker.isIntervalPassed("check_version_update", 86400000L,
				System.currentTimeMillis())) {
			new AutoUpdateCheckThread(activity).start();
		}
	}

	/**
	 * 显示自启动的提示dialog
	 */
	protected final void checkAutoStartTips() {
		// emui特殊处理
		final String mEmuiVersion = BatteryInfo.getInstance().getSystemProperty(
				"ro.build.version.emui");

		// When the system property read above matches the compared version string, ignoring case,
		// a true "key_isalways_true" in "guild_config" is reset to false.
		if (!TextUtils.isEmpty(mEmuiVersion)
				&& "EmotionUI_1.0"
						.equalsIgnoreCase(mEmuiVersion)) {
			SharedPreferences otherPreferences = getSharedPreferences(
					"guild_config",
					Context.MODE_PRIVATE);
			boolean b = otherPreferences.getBoolean(
					"key_isalways_true", false);
			if (b) {
				otherPreferences.edit()
						.putBoolean("key_isalways_true", false)
						.commit();
			}
		}

		SettingsHelper.getInstance();
		// Device checks run in a fixed order and only the first matching branch is used. Whichever
		// tip is chosen is shown only when both the reboot flag and the tip-show flag are set, and
		// both are cleared right after, so it appears once per reboot cycle. Example: a device
		// with an auto-start manager but neither manager app installed gets tipId 0, sees no tip,
		// and skips the later branches.
		if (DeviceUtil.hasAutoStartManager()) {
			int tipId = 0;
			if (DeviceUtil.isPrimaryManagerInstalled(getApplicationContext())) {
				tipId = 101;
			} else if (DeviceUtil.isSecondaryManagerInstalled(getApplicationContext())) {
				tipId = 102;
			}

			if (tipId != 0&& SettingsHelper.getInstance().getHasReboot(getApplicationContext())
			&& SettingsHelper.getInstance().isAutoStartTipShow(getApplicationContext())) {

				ETAutoStartTip.show(getApplicationContext(), tipId);
				SettingsHelper.getInstance().setAutoStartTipShow(getApplicationContext(), false);
				SettingsHelper.getInstance().resetHasReboot(getApplicationContext());
			}
		} else if (DeviceUtil.getSystemRomVersion() != null) {
			if (SettingsHelper.getInstance().getHasReboot(getApplicationContext())
					&& SettingsHelper.getInstance().isAutoStartTipShow(getApplicationContext())) {

				ETAutoStartTip.show(getApplicationContext(), 20);
				SettingsHelper.getInstance().setAutoStartTipShow(getApplicationContext(), false);
				SettingsHelper.getInstance().resetHasReboot(getApplicationContext());
			}
		} else if (DeviceUtil.hasSystemManager()) {
			if (SettingsHelper.getInstance().getHasReboot(getApplicationContext())
					&& SettingsHelper.getInstance().isAutoStartTipShow(getApplicationContext())) {

				if (DeviceUtil.isNewSystemManager()) {
					ETAutoStartTip.show(getApplicationContext(), 22);
				} else {
					ETAutoStartTip.show(getApplicationContext(), 21);
				}
				SettingsHelper.getInstance().setAutoStartTipShow(getApplicationContext(), false);
				SettingsHelper.getInstance().resetHasReboot(getApplicationContext());
			}
		} else if (DeviceUtil.getRomName().contains("flymeos4") || DeviceUtil.getRomName().contains("flymeos3")) {
			// 在重启后才会出现，未重启前不出现
			boolean hasReboot = SettingsHelper.getInstance().getHasReboot(getApplicationContext());
			boolean show = SettingsHelper.getInstance().isAutoStartTipShow(getApplicationContext());
			String msg = "getHasReboot is " + hasReboot + " and autostarttipshow is " + show;
			
			// The flags are read again here rather than reusing hasReboot and show, with the same
			// once-per-reboot clearing as the other branches.
			if (SettingsHelper.getInstance().getHasReboot(getApplicationContext()) && SettingsHelper.getInstance().isAutoStartTipShow(getApplicationContext())) {
				ETAutoStartTip.show(getApplicationContext(), 23);
				SettingsHelper.getInstance().setAutoStartTipShow(getApplicationContext(), false);
				SettingsHelper.getInstance().resetHasReboot(getApplicationContext());
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each row's view id selects the action. The analytics calls run after startActivity or
		// the dialog opens, and only on the branches shown.
		switch (v.getId()) {
		case R.id.floating_item:
			// Only flips the switch; the floating setting itself is not written in this method.
			floatingSwitchItem.getSwitch().toggle();
			break;
		case R.id.autostart_item:
			// Mirrors the device order in checkAutoStartTips, so the row opens the guide with the
			// same id the tip would use; when the first branch finds neither manager installed,
			// nothing opens.
			if (DeviceUtil.hasAutoStartManager()) {
				int tipId = 0;
				if (DeviceUtil.isPrimaryManagerInstalled(getApplicationContext())) {
					tipId = 101;
				} else if (DeviceUtil.isSecondaryManagerInstalled(getApplicationContext())) {
					tipId = 102;
				}
				if (tipId != 0) {
					InitialSettingActivity.start(this, tipId);
				}
			} else if (DeviceUtil.getSystemRomVersion() != null) {
				InitialSettingActivity.start(this, 20);
			} else if (DeviceUtil.hasSystemManager()) {
				if (DeviceUtil.isNewSystemManager()) {
					InitialSettingActivity.start(this, 22);
				} else {
					InitialSettingActivity.start(this, 21);
				}
			} else if (DeviceUtil.getRomName().contains("flymeos3") 
					|| DeviceUtil.getRomName().contains("flymeos4")) {
				InitialSettingActivity.start(this, 23);
			}
			break;
		case R.id.theme_shop_item:
			Intent themeShop = new Intent(ClientMainActivity.this,
					ThemeShopActivity.class);
			startActivity(themeShop);
			// The stored new-theme flag is cleared only when the badge was showing and a network
			// is available; the badge is hidden in every case, so an offline click hides it while
			// the flag stays set.
			if (themeBadge.getVisibility() == View.VISIBLE) {
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					ThemeManager.getInstance().setNewThemeFlag(getApplicationContext(), false);
				}
			}
			themeBadge.setVisibility(View.INVISIBLE);

			// 主界面主题商店入口的监测
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("type", "theme");
			com.umeng.a.a_2.a(getApplicationContext(), "main_menu", m);
			StatsAgent.onEvent(getApplicationContext(), "main_menu", "theme");

			com.adjust.sdk.n event = new com.adjust.sdk.n("ADJUST_TOKEN_MAIN_MENU");
			event.a("type", "theme");
			com.adjust.sdk.k.a().a(event);
			
			break;
		case R.id.notice_item:
			// Opening is skipped while the guide is already showing, which also keeps the events
			// from being logged twice for one dialog.
			if (!GuideDialog.isGuideShowing()) {
				GuideDialog.openAddAppGuide(ClientMainActivity.this);
				// 主界面通知设置入口的监测
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "main");
				com.umeng.a.a_2.a(getApplicationContext(), "notice_setting", map);
				StatsAgent.onEvent(getApplicationContext(), "notice_setting", "main");

				com.adjust.sdk.n event2 = new com.adjust.sdk.n("ADJUST_TOKEN_NOTICE_SETTING");
				event2.a("type", "main");
				com.adjust.sdk.k.a().a(event2);
			}
			break;

		case R.id.gesture_item:
			Intent intent = new Intent(this, GestureSettingActivity.class);
			startActivity(intent);
			break;

		case R.id.display_item:
			Intent displayIntent = new Intent(this, DisplaySettingActivity.class);
			startActivity(displayIntent);
			break;
		case R.id.advance_item:
			Intent advanceIntent = new Intent(this,
					AdvanceSettingActivity.class);
			startActivity(advanceIntent);
			break;
		case R.id.praise_item:
			// Same guard as the notice guide: no second praise dialog and no duplicate event while
			// one is showing.
			if (!PraiseDialog.isShowing()) {
				PraiseDialog.show6(ClientMainActivity.this, 0);
				HashMap<String, String> praiseMap = new HashMap<String, String>();
				praiseMap.put("type", "mainmenu");
				com.umeng.a.a_2.a(getApplicationContext(), "pop_praisebox", praiseMap);
				StatsAgent.onEvent(getApplicationContext(), "pop_praisebox", "mainmenu");

				// 监测 点赞弹出对话框
				com.adjust.sdk.n event2 = new com.adjust.sdk.n("ADJUST_TOKEN_PRAISEBOX");
				event2.a("type", "mainmenu");
				com.adjust.sdk.k.a().a(event2);
				
			}
			break;
		case R.id.feedback_item:
			Intent i = new Intent(ClientMainActivity.this,
					QAndAHelpAcitivity.class);
			startActivity(i);

			// 主界面反馈与帮助入口的监测
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "feedbackhelp");
			com.umeng.a.a_2.a(getApplicationContext(), "main_menu", map);
			StatsAgent.onEvent(getApplicationContext(), "main_menu", "feedbackhelp");

			com.adjust.sdk.n event2 = new com.adjust.sdk.n("ADJUST_TOKEN_MAIN_MENU");
			event2.a("type", "feedbackhelp");
			com.adjust.sdk.k.a().a(event2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate so the files path is already in place for anything the
		// base activity runs.
		com.calbevex.simpletools.common.util.PreferenceUtil.filesPath = getFilesDir()
				.getAbsolutePath();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_v2);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleView = (TextView) findViewById(R.id.main_title);
		logoView = (ImageView)findViewById(R.id.logo_icon);
		// A 0 ms fade-out with fill-after hides title and logo at once; they come back only
		// through onOffsetChanged.
		fadeViews(titleView, logoView, 0, View.INVISIBLE);
		
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.main_collapsing_toolbar);
		appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
		appBarLayout.addOnOffsetChangedListener(this);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// Blank titles keep the toolbar from drawing its own text, leaving the fading
			// titleView as the only title.
			collapsingToolbar.setTitle(" ");
			toolbar.setTitle("");
		}

		floatingSwitchItem = (ClientSettingItemView) findViewById(R.id.floating_item);
		final ClientSettingItemView noticeSwitchItem = (ClientSettingItemView) findViewById(R.id.notice_item);
		final ClientSettingItemView gestureSwitchItem = (ClientSettingItemView) findViewById(R.id.gesture_item);
		final ClientSettingItemView themeSwitchItem = (ClientSettingItemView) findViewById(R.id.theme_shop_item);
		final ClientSettingItemView feedbackItem = (ClientSettingItemView) findViewById(R.id.feedback_item);
		final ClientSettingItemView praiseItem = (ClientSettingItemView) findViewById(R.id.praise_item);
		final ClientSettingItemView advanceItem = (ClientSettingItemView) findViewById(R.id.advance_item);
		final ClientSettingItemView autostartItem = (ClientSettingItemView) findViewById(R.id.autostart_item);
		final ClientSettingItemView displayItem = (ClientSettingItemView) findViewById(R.id.display_item);

		// The auto-start row is shown when any of the device checks used by onClick could apply;
		// devices with an auto-start manager also count when either manager app is installed.
		boolean canAS;
		if (DeviceUtil.hasAutoStartManager()) {
			Context applicationContext = getApplicationContext();
			canAS = DeviceUtil.isSecondaryManagerInstalled(applicationContext) || DeviceUtil.isPrimaryManagerInstalled(applicationContext)
					|| !TextUtils.isEmpty(DeviceUtil.getSystemRomVersion()) || DeviceUtil.hasSystemManager() || DeviceUtil.getRomName().contains("flymeos3") || DeviceUtil.getRomName().contains("flymeos4");
		} else {
			canAS = !TextUtils.isEmpty(DeviceUtil.getSystemRomVersion()) || DeviceUtil.hasSystemManager() || DeviceUtil.getRomName().contains("flymeos3") || DeviceUtil.getRomName().contains("flymeos4");
		}
		if (canAS) {
			autostartItem.setVisibility(View.VISIBLE);
		} else {
			autostartItem.setVisibility(View.GONE);
		}

		themeBadge = themeSwitchItem.getRightIcon();

		floatingSwitchItem.setOnClickListener(this);
		noticeSwitchItem.setOnClickListener(this);
		gestureSwitchItem.setOnClickListener(this);
		themeSwitchItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		praiseItem.setOnClickListener(this);
		advanceItem.setOnClickListener(this);
		autostartItem.setOnClickListener(this);
		displayItem.setOnClickListener(this);

		boolean floatingOn = SettingsHelper.getInstance()
				.isFloatingEnabled();

		// The switch starts from the stored floating setting, and the listener is attached after
		// setChecked.
		floatingSwitchItem.getSwitch().setChecked(floatingOn);
		floatingSwitchItem.getSwitch().setOnSwitchChangedListener(new ClientSwitchListener(this));

		// Check device for Play Services APK.
		appContext = getApplicationContext();
		// If Play Services is missing and the error is not user-recoverable, finish() is
		// requested, but onCreate still runs to its end; gcmservice stays false, so registration
		// is skipped.
		boolean gcmservice = true;
		final int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				finish();
			}
			gcmservice = false;
		}

		if (gcmservice) {
			gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging
					.getInstance(this);
			// A stored id is kept only while its saved version code equals the installed one.
			// Example: saved 12, installed 13 clears it and a new registration starts. The
			// Integer.MIN_VALUE default cannot match a real version code.
			String registrationId = getPrefs().getString(
					"regid", "");
			if (!registrationId.isEmpty()) {

				int registeredVersion = getPrefs().getInt(
						"versioncode", Integer.MIN_VALUE);
				versionCode = getAppVersionCode(this);
				if (registeredVersion != versionCode) {
					registrationId = "";
				}
			}
			regId = registrationId;
			// An empty id leads to background registration. Otherwise a stored regcode other than
			// 0 (including the -1 default) fills the fields postJsonToServer reads; versionCode
			// was already set above on this path.
			if (regId.isEmpty()) {
				// Registers in background thread.
				new ClientRegisterTask(this).execute(null, null, null);
			} else {
				registerCode = getPrefs().getInt("regcode", -1);
				if (registerCode != 0) {

					packageName = getAppPackageName(appContext);

					uuid = StringUtil.getDeviceUuid(appContext);

					versionName = getAppVersionName(appContext);

					uploadGcmRegId();
				}
			}
		}

		ClipCache.mainStarted = true;

		final ClientDeviceThread devicethread = new ClientDeviceThread(this);
		devicethread.start();
		com.umeng.a.a_2.c(this);
		StatsAgent.init();
		StatsAgent.start();
		StatsAgent.setServerUrl("http://stats.vendor.example/analysis/index.php?");
		StatsAgent.onAppStart(this);
		StatsAgent.setChannel(this, AppInfoUtil.getChannel(this));
		StatsAgent.sendCachedData(this);
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("type", "main");
		com.umeng.a.a_2.a(getApplicationContext(), "main_menu", m);
		StatsAgent.onEvent(getApplicationContext(), "main_menu", "main");
		
		// 监测 main_menu事件
		com.adjust.sdk.n event2 = new com.adjust.sdk.n("ADJUST_TOKEN_MAIN_MENU");
		event2.a("type", "main");
		com.adjust.sdk.k.a().a(event2);
				
		// Runs ClientMainRunnable 400 ms after creation, through the handler created in the
		// constructor.
		uiHandler.postDelayed(new ClientMainRunnable(this), 400);

		Tracker.track(getApplicationContext());

		mainInitDone = true;
		
		if (!mainInitDone) {
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				Thread marketPassCheckThread = new MarketPassCheckThread(this);
				marketPassCheckThread.start();
				Tracker.track(getApplicationContext());
				mainInitDone = true;
			}
		}
		
		// Step messages go to the activity's handler, the first after 300 ms and the third after
		// 500 ms.
		uiHandler.sendEmptyMessageDelayed(msgFirstStep, 300);

		uiHandler.sendEmptyMessageDelayed(msgThirdStep, 500);
		
		// With the floating button enabled, the service is started on every creation of this
		// screen.
		boolean isEtOn = SettingsHelper.getInstance().isFloatingEnabled();
		if (isEtOn) {
			Intent etIntent = new Intent(getApplicationContext(),
					EasyTouchService.class);
			startService(etIntent);
			Application.onServiceStart(getApplicationContext());
		}


		// ########################## test block #####################
		if (DebugUtil.isDebug) {
			// Debug only and run once: each previously stored theme is disabled, skipping the
			// empty entries that split produces for input such as "" or "a,,b", then the restore
			// is marked done.
			if (!ThemeManager.getInstance().isPreviousThemesRestored(getApplicationContext())) {

				String prevThemes = ThemeManager.getInstance().getPreviousThemes();
				String[] packageArrays = prevThemes.split("\\,");
				for (String packageName : packageArrays) {
					if (!packageName.equals("")) {
						ThemeManager.getInstance().setThemeEnabled(getApplicationContext(), packageName, false);
					}
				}
				ThemeManager.getInstance().markPreviousThemesRestored(getApplicationContext());
			}
		}

		// ClientInitThread starts only with a network, and startBackgroundInit makes its own
		// network check.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Thread clientInitThread = new ClientInitThread(this);
			clientInitThread.start();
		}
		startBackgroundInit(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back finishes the activity and still goes to super. The menu key returns true so it is
	 * consumed here, and every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// percentage is how far the bar has collapsed. Example: range 400 and offset -360 gives
		// 0.9, which fades the title in; -300 gives 0.75, which fades it out if shown. A zero
		// range produces NaN or Infinity instead of an exception, which reads as hidden or shown.
		int maxScroll = appBarLayout.getTotalScrollRange();
		float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
		
		String altString = "" + maxScroll + verticalOffset;
		
		if (percentage >= 0.9f) {
			if (!isTitleShown) {
				fadeViews(titleView, logoView, 500, View.VISIBLE);
				isTitleShown = true;
			}
		} else {
			if (isTitleShown) {
				fadeViews(titleView, logoView, 500, View.INVISIBLE);
				isTitleShown = false;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_helpdesk) {
			// The new-message flag set by markHelpDeskNewMessages is cleared before the help desk
			// opens.
			SharedPreferences sp = getSharedPreferences("HelpDesk",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("NEWMESSAGES", false);
			ed.commit();
			Intent helpDesk = new Intent(ClientMainActivity.this,
					HelpDeskActivity.class);
			startActivity(helpDesk);
			return true;
		}
		if (id == R.id.action_check_update) {

			// The thread is created either way but started only with a network; the snackbar tells
			// the user which case applied.
			Thread thread = new ClientVersionCheckThread(this);
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				Snackbar.make(toolbar, getString(R.string.checkupdate),
						Snackbar.LENGTH_LONG).show();
				thread.start();
			} else {
				Snackbar.make(toolbar, getString(R.string.nonetwork_toast),
						Snackbar.LENGTH_LONG).show();
			}

			// The update click is counted whether or not a network is available.
			com.umeng.a.a_2.b(getApplicationContext(),
					"setting_system_more_update");

			StatsAgent.onEventCount(getApplicationContext(),
					"setting_system_more_update");

			return true;
		}

		// 点击"关于我们"菜单项后，启动相应的activity
		if (id == R.id.action_about_us) {
			Intent aboutUs = new Intent(getApplicationContext(), AboutUsActivity.class);
			startActivity(aboutUs);
			return true;
		}
		if (id == R.id.action_uninstallActivity) {
			UninstallActivity.removeAdminAndOpenUninstall(getApplicationContext());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("HelpDesk",
				Context.MODE_PRIVATE);

		sp.getBoolean("NEWMESSAGES", false);
		// Runs on every resume, adding another network check thread while a network is available.
		startBackgroundInit(this);

		// Broadcast on each resume so EasyTouchService is told to show its button whenever this
		// screen returns.
		Intent intent = new Intent();
		// 通知EasyTouchService
		intent.setAction(EasyTouchService.ACTION_BUTTON_SHOW);

		sendBroadcast(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// requestQueue is null unless loginHelpDesk has run.
		if (requestQueue != null) {
			requestQueue.b();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void rotateyAnimRun(View view) {
		// With repeatCount 2 the flip plays three times, 500 ms each, for 1500 ms in all.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", 0.0F, 360.0F)
				.setDuration(500);
		animator.setRepeatCount(2);
		animator.start();
	}
}
