/*
 * Shows a help screen of collapsible questions and answers, choosing which question rows to show
 * from device and ROM checks made through DeviceUtil. onCreate registers this activity as click
 * listener on every row from q_1 to q_20, hides rows according to the first matching ROM branch,
 * and then builds six answer texts whose middle part is a tappable link. Five of those links open
 * a settings page through DeviceUtil together with a guide screen, and one deactivates the
 * LockScreenAdmin device admin. onClick expands or collapses the answer and divider inside the
 * tapped row, scrolls to the bottom for some rows, and sends an analytics event when certain
 * answers open. The scrollView field is set in onCreate and read by the runnables that onClick
 * posts.
 */
package com.calbevex.easytouch.ui350;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.broadcastreceiver.LockScreenAdmin;
import com.calbevex.easytouch.util.PageTracker;
import com.calbevex.easytouch.image.DeviceUtil;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.simpletools.common.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A single onClick serves all twenty question rows and dispatches on the id of the tapped view.
 */
public class QAndAHelpAcitivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag passed to Logger when removing the device admin or opening the device-admin settings
	 * screen throws.
	 */
	static final String TAG = QAndAHelpAcitivity.class.getSimpleName();

	/**
	 * Assigned in onCreate and read later by the scroll runnables posted from onClick, so onClick
	 * depends on onCreate having run first.
	 */
	private ScrollView scrollView;

	/**
	 * These answer views receive the span-built texts; each one is looked up and used only inside
	 * onCreate.
	 */
	private TextView answerView;
	private TextView answer3View;
	private TextView answer4View;
	private TextView answer12View;
	private TextView answer15View;
	private TextView answer16View;

	@Override
	protected int getLayoutResId() {
		// Returns the same layout that onCreate passes to setContentView.
		return R.layout.activity_qanda_help;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qanda_help);

		PageTracker.trackPage("help");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);

		// Every question row routes its taps to onClick below; a row hidden later keeps its
		// listener, but a GONE view receives no taps.
		findViewById(R.id.q_1).setOnClickListener(this);
		findViewById(R.id.q_2).setOnClickListener(this);
		findViewById(R.id.q_3).setOnClickListener(this);
		findViewById(R.id.q_4).setOnClickListener(this);
		findViewById(R.id.q_5).setOnClickListener(this);
		findViewById(R.id.q_6).setOnClickListener(this);
		findViewById(R.id.q_7).setOnClickListener(this);
		findViewById(R.id.q_8).setOnClickListener(this);
		findViewById(R.id.q_9).setOnClickListener(this);
		findViewById(R.id.q_10).setOnClickListener(this);
		findViewById(R.id.q_11).setOnClickListener(this);
		findViewById(R.id.q_12).setOnClickListener(this);
		findViewById(R.id.q_13).setOnClickListener(this);
		findViewById(R.id.q_14).setOnClickListener(this);
		findViewById(R.id.q_15).setOnClickListener(this);
		findViewById(R.id.q_16).setOnClickListener(this);
		findViewById(R.id.q_17).setOnClickListener(this);
		findViewById(R.id.q_18).setOnClickListener(this);
		findViewById(R.id.q_19).setOnClickListener(this);
		findViewById(R.id.q_20).setOnClickListener(this);

		// Show only the questions that apply to the device's ROM
		if (DeviceUtil.getEmuiVersion() != null) {
			findViewById(R.id.q_1).setVisibility(View.GONE);
			findViewById(R.id.q_15).setVisibility(View.GONE);
			findViewById(R.id.q_16).setVisibility(View.GONE);
			findViewById(R.id.q_20).setVisibility(View.GONE);

			String emuiVersion = DeviceUtil.getEmuiVersion();
			// Build.MODEL has its spaces stripped and is lower-cased with Locale.ROOT, so case and
			// spacing in the model name do not affect the match. Only when this match and an EMUI
			// version containing "EMUI1.6" both hold are q_3 and q_4 hidden as well.
			if (Build.MODEL.replace(" ", "").toLowerCase(Locale.ROOT).contains("huaweip6-c00")
					&& !TextUtils.isEmpty(emuiVersion)
					&& emuiVersion.contains("EMUI1.6")) {
				findViewById(R.id.q_3).setVisibility(View.GONE);
				findViewById(R.id.q_4).setVisibility(View.GONE);

			}

		} else if (DeviceUtil.isMiui()) {
			// The isMiui branch hides q_3, q_4, q_15, q_16 and q_20 and leaves q_1 visible.
			findViewById(R.id.q_3).setVisibility(View.GONE);
			findViewById(R.id.q_4).setVisibility(View.GONE);
			findViewById(R.id.q_15).setVisibility(View.GONE);
			findViewById(R.id.q_16).setVisibility(View.GONE);
			findViewById(R.id.q_20).setVisibility(View.GONE);
		} else if (DeviceUtil.getRomName().contains("flymeos3")) {
			// ROM names containing "flymeos3" hide q_15 but keep q_16. The next branch, for
			// "flymeos4" or "flyme5", keeps both rows.
			findViewById(R.id.q_1).setVisibility(View.GONE);
			findViewById(R.id.q_3).setVisibility(View.GONE);
			findViewById(R.id.q_4).setVisibility(View.GONE);
			findViewById(R.id.q_15).setVisibility(View.GONE);
			findViewById(R.id.q_20).setVisibility(View.GONE);
		} else if (DeviceUtil.getRomName().contains("flymeos4") ||
				DeviceUtil.getRomName().contains("flyme5")) {
			// This branch is the only one that leaves q_15 visible; it shares q_16 with the
			// "flymeos3" branch.
			findViewById(R.id.q_1).setVisibility(View.GONE);
			findViewById(R.id.q_3).setVisibility(View.GONE);
			findViewById(R.id.q_4).setVisibility(View.GONE);
			findViewById(R.id.q_20).setVisibility(View.GONE);

		} else if (DeviceUtil.getBrand().equals("samsung")) {
			// The brand must equal "samsung" exactly, case-sensitively. The rows hidden here match
			// the fallback, except that q_20 is made visible explicitly.
			findViewById(R.id.q_1).setVisibility(View.GONE);
			findViewById(R.id.q_3).setVisibility(View.GONE);
			findViewById(R.id.q_4).setVisibility(View.GONE);
			findViewById(R.id.q_15).setVisibility(View.GONE);
			findViewById(R.id.q_16).setVisibility(View.GONE);
			findViewById(R.id.q_20).setVisibility(View.VISIBLE);
		} else {
			// The fallback for every other device hides all the ROM-specific rows: q_1, q_3, q_4,
			// q_15, q_16 and q_20.
			findViewById(R.id.q_1).setVisibility(View.GONE);
			findViewById(R.id.q_3).setVisibility(View.GONE);
			findViewById(R.id.q_4).setVisibility(View.GONE);
			findViewById(R.id.q_15).setVisibility(View.GONE);
			findViewById(R.id.q_16).setVisibility(View.GONE);
			findViewById(R.id.q_20).setVisibility(View.GONE);
		}

		scrollView = (ScrollView) findViewById(R.id.qascroll);
		// The background is set to white and its drawable alpha to 255, which is fully opaque.
		scrollView.setBackgroundColor(getResources().getColor(R.color.white));
		scrollView.getBackground().setAlpha(255);

		// This check runs after the branch chain, so when the manufacturer matches ignoring case
		// it overrides whatever the chain set for q_1 to q_4. For example, the fallback hides q_1
		// and this check shows it again, while q_2 to q_4 end up hidden.
		if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
			findViewById(R.id.q_1).setVisibility(View.VISIBLE);
			findViewById(R.id.q_2).setVisibility(View.GONE);
			findViewById(R.id.q_3).setVisibility(View.GONE);
			findViewById(R.id.q_4).setVisibility(View.GONE);
		}

		// Answer 12 is three strings joined together, and only the middle one becomes a link.
		// Example: with a prefix of length 10 and a middle of length 4, the underline, colour and
		// click spans cover [10, 14) and the plain style covers 14 to the end.
		answer12View = (TextView) findViewById(R.id.a_12_content);
        String prefix12 = getString(R.string.a_12_1);
        String middle12 = getString(R.string.a_12_2);
        String appendix12 = getString(R.string.a_12_3);
        // middle12 is reused below as the link text of the other five answers.
        SpannableString htmlString12 = new SpannableString(prefix12 + middle12 + appendix12);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range outside that
        // span.
        htmlString12.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefix12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString12.setSpan(new UnderlineSpan(), prefix12.length(), prefix12.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString12.setSpan(new ForegroundColorSpan(0xFF0000FF), prefix12.length(), prefix12.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // If the LockScreenAdmin component is an active device admin, a tap tries to remove it. If
        // removal throws, the code falls back to the device-admin settings screen, and if that
        // activity is missing, to the security settings with a toast. The dialog after the if
        // appears on every tap, whether or not an admin was active.
        htmlString12.setSpan(new ClickableSpan() {
            public void onClick(View v) {
				DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager)
						getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
				boolean isActive = mDevicePolicyManager
						.isAdminActive(new ComponentName(getApplicationContext(), LockScreenAdmin.class));
				if (isActive) {
					try {
						mDevicePolicyManager.removeActiveAdmin(new ComponentName(
								getApplicationContext(), LockScreenAdmin.class));
					} catch (Exception e) {

						Logger.logException(TAG, e);

						e.printStackTrace();
						// The intent names an explicit component in the settings package, and
						// starting it throws ActivityNotFoundException when that activity does not
						// exist, which the catch below handles.
						try {
							Intent i = new Intent();
							i.setClassName("com.android.settings",
									"com.android.settings.DeviceAdminSettings");
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						} catch (ActivityNotFoundException ex) {
							ex.printStackTrace();
							Toast.makeText(getApplicationContext(), getString(R.string.choose_device_manager), Toast.LENGTH_LONG).show();
							Intent intent = new Intent(
									android.provider.Settings.ACTION_SECURITY_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							Logger.logException(TAG, ex);
						}
					}
				}

				// The dialog is built on the activity rather than the application context, because
				// a dialog needs an activity window.
				new AlertDialog.Builder(QAndAHelpAcitivity.this)
						.setMessage(R.string.hint_already_cancel)
						.setPositiveButton(R.string.ac_screenshot_dir_edit_done, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();

							}

						}).create().show();
            }
        }, prefix12.length(), prefix12.length()+ middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The trailing part starts exactly where the link ends, so the three ranges together cover
        // the whole string with no gap.
        htmlString12.setSpan(new StyleSpan(Typeface.NORMAL), prefix12.length() + middle12.length(), prefix12.length() + middle12.length() + appendix12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answer12View.setText(htmlString12);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the text only looks
        // like a link.
        answer12View.setMovementMethod(LinkMovementMethod.getInstance());



		// These two labels become the plain prefixes of the other answers: secureCenter for
		// content, content3 and content16, and autoStart for content4 and content15. middle12
		// follows each as the link.
		String autoStart = getString(R.string.initial_setting_emui_protect_title);
		String secureCenter = getString(R.string.initial_setting_emui_autostart_title);
		answerView = (TextView) findViewById(R.id.content);
        // The text has two parts: a plain prefix over [0, secureCenter.length()) and the link over
        // the next middle12.length() characters.
        SpannableString htmlString = new SpannableString(secureCenter + middle12);
        htmlString.setSpan(new StyleSpan(Typeface.NORMAL), 0, secureCenter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString.setSpan(new UnderlineSpan(), secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString.setSpan(new ForegroundColorSpan(0xFF0000FF), secureCenter.length(), secureCenter.length()+middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // isNewEmui picks the settings page, and the guide code passed to ETGuildTipActivity.start
        // matches that choice: 18 or 17.
        htmlString.setSpan(new ClickableSpan() {
            public void onClick(View v) {
				if (DeviceUtil.isNewEmui()) {
					DeviceUtil.openAutoStartPage(getApplicationContext());
					ETGuildTipActivity.start(getApplicationContext(), 18);
				} else {
					DeviceUtil.openAutoStartSettings(getApplicationContext());
					ETGuildTipActivity.start(getApplicationContext(), 17);
				}

            }
        }, secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerView.setText(htmlString);
        answerView.setMovementMethod(LinkMovementMethod.getInstance());


		answer3View = (TextView) findViewById(R.id.content3);
        SpannableString htmlString3 = new SpannableString(secureCenter + middle12);
        htmlString3.setSpan(new StyleSpan(Typeface.NORMAL), 0, secureCenter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString3.setSpan(new UnderlineSpan(), secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString3.setSpan(new ForegroundColorSpan(0xFF0000FF), secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The q_3 row that contains this text stays visible only on the non-null getEmuiVersion
        // path in onCreate, and the handler checks that version string for "EMUI1.5" to choose the
        // page and guide code, 25 or 15.
        htmlString3.setSpan(new ClickableSpan() {
            public void onClick(View v) {
				if (DeviceUtil.getEmuiVersion().contains("EMUI1.5")) {
					DeviceUtil.openEmui15Manager(getApplicationContext());
					ETGuildTipActivity.start(getApplicationContext(), 25);
				} else {
					DeviceUtil.openStartupManager(getApplicationContext());
					ETGuildTipActivity.start(getApplicationContext(), 15);
				}

            }
        }, secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answer3View.setText(htmlString3);
        answer3View.setMovementMethod(LinkMovementMethod.getInstance());

		answer4View = (TextView) findViewById(R.id.content4);
        SpannableString htmlString4 = new SpannableString(autoStart + middle12);
        htmlString4.setSpan(new StyleSpan(Typeface.NORMAL), 0, autoStart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString4.setSpan(new UnderlineSpan(), autoStart.length(), autoStart.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString4.setSpan(new ForegroundColorSpan(0xFF0000FF), autoStart.length(), autoStart.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same version test as answer 3, but the non-"EMUI1.5" case opens the protected-apps page,
        // giving guide codes 26 or 19. The q_4 row holding this text is visible only on the same
        // getEmuiVersion path.
        htmlString4.setSpan(new ClickableSpan() {
            public void onClick(View v) {
				if (DeviceUtil.getEmuiVersion().contains("EMUI1.5")) {
					DeviceUtil.openEmui15Manager(getApplicationContext());
					ETGuildTipActivity.start(getApplicationContext(), 26);
				} else {
					DeviceUtil.openProtectedAppsPage(getApplicationContext());
					ETGuildTipActivity.start(getApplicationContext(), 19);
				}

            }
        }, autoStart.length(), autoStart.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answer4View.setText(htmlString4);
        answer4View.setMovementMethod(LinkMovementMethod.getInstance());


		answer15View = (TextView) findViewById(R.id.content15);
        SpannableString htmlString15 = new SpannableString(autoStart + middle12);
        htmlString15.setSpan(new StyleSpan(Typeface.NORMAL), 0, autoStart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString15.setSpan(new UnderlineSpan(), autoStart.length(), autoStart.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString15.setSpan(new ForegroundColorSpan(0xFF0000FF), autoStart.length(), autoStart.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // There is no version check here; the handler always opens the protected-apps manager with
        // guide code 24. Its q_15 row is visible only in the "flymeos4" or "flyme5" branch.
        htmlString15.setSpan(new ClickableSpan() {
            public void onClick(View v) {
				DeviceUtil.openProtectedAppsManager(getApplicationContext());
				ETGuildTipActivity.start(getApplicationContext(), 24);
            }
        }, autoStart.length(), autoStart.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answer15View.setText(htmlString15);
        answer15View.setMovementMethod(LinkMovementMethod.getInstance());


		answer16View = (TextView) findViewById(R.id.content16);
        SpannableString htmlString16 = new SpannableString(secureCenter + middle12);
        htmlString16.setSpan(new StyleSpan(Typeface.NORMAL), 0, secureCenter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString16.setSpan(new UnderlineSpan(), secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlString16.setSpan(new ForegroundColorSpan(0xFF0000FF), secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // There is no version check here either. Its q_16 row is visible only in the "flymeos3",
        // "flymeos4" and "flyme5" branches.
        htmlString16.setSpan(new ClickableSpan() {
            public void onClick(View v) {
				DeviceUtil.openAutoStartManager(getApplicationContext());
				ETGuildTipActivity.start(getApplicationContext(), 21);
            }
        }, secureCenter.length(), secureCenter.length() + middle12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answer16View.setText(htmlString16);
        answer16View.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Every toggle looks up its answer and divider with v.findViewById, so both must be
	 * descendants of the tapped row. Several rows share the ids line and content, and this works
	 * only because each search starts at the row.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.q_14) {
			View content = v.findViewById(R.id.a_14_content);
			View line = v.findViewById(R.id.line);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				// Posting defers the scroll to a later message on the main thread, after the
				// visibility change, so fullScroll reaches the new bottom that includes the shown
				// answer.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		} else if (v.getId() == R.id.q_12) {
			View content = v.findViewById(R.id.a_12_content);
			View line = v.findViewById(R.id.line);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				// The event fires only when the answer opens, not when it closes. The same
				// question tag goes to MobclickAgent and to com.c.a.a_2.a.
				Map<String, String> param = new HashMap<String, String>();
				param.put("question", "uninstall");
				MobclickAgent.onEvent(getApplicationContext(), "QA", param);
				com.c.a.a_2.a(getApplicationContext(), "QA", "uninstall");
			}
		} else if (v.getId() == R.id.q_13) {

			// q_13 has no expandable answer. Each tap launches ETAutoStartTip, with code 22 or 21
			// chosen by isNewEmui.
			if (DeviceUtil.isNewEmui()) {
				ETAutoStartTip.start(getApplicationContext(), 22);
			} else {
				ETAutoStartTip.start(getApplicationContext(), 21);
			}
		} else if (v.getId() == R.id.q_11) {
			View content = v.findViewById(R.id.a_11_content);
			View line = v.findViewById(R.id.line);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				Map<String, String> param = new HashMap<String, String>();
				param.put("question", "notification");
				MobclickAgent.onEvent(getApplicationContext(), "QA", param);
				// Like q_12, q_11 records its tag only on expansion; it also scrolls to the bottom
				// like q_14.
				com.c.a.a_2.a(getApplicationContext(), "QA", "notification");
			}
		} else if (v.getId() == R.id.q_15) {
			// q_15, q_16, q_17 and q_20 use their own divider ids, such as line15, instead of the
			// shared line id, and send no analytics.
			View content = v.findViewById(R.id.content15);
			View line = v.findViewById(R.id.line15);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.q_16) {

			View content = v.findViewById(R.id.content16);
			View line = v.findViewById(R.id.line16);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}

		} else if (v.getId() == R.id.q_18) {
			// q_18 and q_19 use their own answer and divider ids, and they scroll to the bottom on
			// expansion but send no analytics.
			View content = v.findViewById(R.id.a_18_content);
			View line = v.findViewById(R.id.line18);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		} else if (v.getId() == R.id.q_19) {
			View content = v.findViewById(R.id.a_19_content);
			View line = v.findViewById(R.id.line19);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		} else if (v.getId() == R.id.q_20) {

			View content = v.findViewById(R.id.content20);
			View line = v.findViewById(R.id.line20);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}

		} else if (v.getId() == R.id.q_17) {

			View content = v.findViewById(R.id.content17);
			View line = v.findViewById(R.id.line17);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}

		} else if (v.getId() == R.id.q_3) {
			// q_3 and q_4 toggle the span-built texts from onCreate, so tapping the row shows or
			// hides the link text.
			View content = v.findViewById(R.id.content3);
			View line = v.findViewById(R.id.line3);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.q_4) {
			View content = v.findViewById(R.id.content4);
			View line = v.findViewById(R.id.line4);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
		} else {
			// This default toggle covers the rows not matched above, q_1, q_2 and q_5 to q_10,
			// using the shared ids content and line.
			View content = v.findViewById(R.id.content);
			View line = v.findViewById(R.id.line);
			if (content.getVisibility() == View.VISIBLE) {
				content.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);


				// Each listed row sends its own question tag when its answer opens, and an id with
				// no case sends nothing.
				switch (v.getId()) {
					case R.id.q_1: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "miui");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "miui");
					}
					break;
					case R.id.q_2: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "miui2");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "miui2");
					}
					break;
					case R.id.q_3: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "huawei");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "huawei");
					}
					break;
					case R.id.q_4: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "huawei2");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "huawei2");
					}
					break;
					case R.id.q_5: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "earn_coin");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "earn_coin");
					}
					break;
					case R.id.q_6: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "load_coin");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "load_coin");
					}
					break;
					case R.id.q_7: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "theme_install");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "theme_install");
					}
					break;
					case R.id.q_8: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "theme_download");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "theme_download");
					}
					break;
					case R.id.q_9: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "lockscreen");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "lockscreen");
					}
					break;
					case R.id.q_10: {
						Map<String, String> param = new HashMap<String, String>();
						param.put("question", "jinbi");
						MobclickAgent.onEvent(getApplicationContext(), "QA", param);
						com.c.a.a_2.a(getApplicationContext(), "QA", "jinbi");
					}
					break;

				}
			}
		}
	}

	@Override
	public void finish() {
		// This defers to the base implementation unchanged; the home button handling below ends
		// here.
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This reads the NEWMESSAGES flag from the private HelpDesk preferences, which defaults to
		// false when the key is absent.
		SharedPreferences sp = getSharedPreferences("HelpDesk", MODE_PRIVATE);
		boolean checkMessage = sp.getBoolean("NEWMESSAGES", false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		// The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and closes the
		// screen. Any other item goes to the base class, whose result is returned.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				consumed = true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}
}
