/*
 * Supplies a three-page ViewPager for viewing and editing the floating panel's slots: a main
 * panel, a second panel and a quick-settings page. The second panel always sits at position 1.
 * ScreenUtils.isToLeft() decides whether the settings page is at 0 and the main panel at 2, or the
 * reverse. The constructor inflates all three pages into pageViews. instantiateItem attaches the
 * cached view, wires the shared click listener and a fresh touch listener to its eight buttons,
 * then fills them through one of the bind methods, tagging each button with the item it shows.
 */
package com.calbevex.easytouch.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.CategoryItem;
import com.calbevex.easytouch.bean.PanelItem2;
import com.calbevex.easytouch.controller.PanelSettings;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.image.ScreenUtils;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;

import java.util.ArrayList;

public class PanelSettingAdapter extends PagerAdapter {
	private static final String TAG = PanelSettingAdapter.class.getSimpleName();

	/**
	 * Cached page views indexed by pager position; destroyItem only detaches a view, so the same
	 * instance is reattached and rebound when its page returns.
	 */
	private View[] pageViews = new View[3];
	Context context;
	private PanelSettingListener listener = new PanelSettingListener(this);

	ViewPager pager;
	/**
	 * One click listener instance is shared by the buttons of all pages; each button's tag tells
	 * which slot and item it represents.
	 */
	View.OnClickListener clickListener = new PanelButtonClickListener(this);

	public PanelSettingAdapter(Context context, ViewPager pager) {
		this.context = context;
		this.pager = pager;
		LayoutInflater inflater = LayoutInflater.from(context);
		pageViews[1] = inflater.inflate(R.layout.panel_setting_second_page, null);
		// The layout placed here must agree with instantiateItem, which reads isToLeft() again to
		// choose the buttons and binder for positions 0 and 2.
		if (ScreenUtils.isToLeft()) {
			//设置面板左则
			pageViews[2] = inflater.inflate(R.layout.panel_setting_main_page, null);
			pageViews[0] = inflater.inflate(R.layout.panel_setting_settings_page, null);
		} else {
			//设置面板右则
			pageViews[0] = inflater.inflate(R.layout.panel_setting_main_page, null);
			pageViews[2] = inflater.inflate(R.layout.panel_setting_settings_page, null);
		}

	}

	@Override
	public int getCount() {
		// Always three, the fixed size of pageViews.
		return pageViews.length;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison matches a page to its key.
		return v == o;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Re-inflates any empty cache entry with the same left or right placement the constructor
		// uses.
		boolean isToLeft = ScreenUtils.isToLeft();
		if (isToLeft) {
			if (pageViews[2] == null) {
				pageViews[2] = inflater.inflate(
						R.layout.panel_setting_main_page, null);
			}
			if (pageViews[0] == null) {
				pageViews[0] = inflater.inflate(R.layout.panel_setting_settings_page,
						null);
			}
		} else {
			if (pageViews[0] == null) {
				pageViews[0] = inflater.inflate(
						R.layout.panel_setting_main_page, null);
			}
			if (pageViews[2] == null) {
				pageViews[2] = inflater.inflate(R.layout.panel_setting_settings_page,
						null);
			}
		}

		if(pageViews[1] == null){
			pageViews[1] = inflater.inflate(R.layout.panel_setting_second_page, null);
		}

		// The cached view is reused, but listeners and bindings below run again on every
		// instantiation, which refreshes the page after panel or setting changes.
		View view = pageViews[position];
		((ViewPager) container).addView(view);

		Resources res = context.getResources();
		// Example: with isToLeft() true, position 0 gets btn_setting_1..8 and bindSettingsPanel;
		// with it false, position 0 gets btn_main_panel_0..7 and bindMainPanel. Setting ids run
		// 1..8, panel ids 0..7.
		if (position == 0) {
			if (isToLeft) {
				for (int i = 1; i <= 8; i++) {
					String btnId = "btn_setting_" + i;

					// Ids are resolved by name at runtime; the layout must define every one of
					// them, or findViewById returns null and the listener call throws.
					TextView btnSetting = (TextView) view.findViewById(res
							.getIdentifier(btnId, "id", context.getPackageName()));
					btnSetting.setOnClickListener(clickListener);
					btnSetting.setOnTouchListener(new PanelButtonTouchListener(this));

				}
				bindSettingsPanel(view);

			} else {
				//主面板
				for (int i = 0; i < 8; i++) {
					String btnId = "btn_main_panel_" + i;
					TextView btnSetting = (TextView) view.findViewById(res
							.getIdentifier(btnId, "id", context
									.getPackageName()));
					btnSetting.setOnClickListener(clickListener);
					btnSetting.setOnTouchListener(new PanelButtonTouchListener(this));

				}
				bindMainPanel(view);
			}

		} else if (position == 1) {

			// The second panel page is set up the same way on either side.
			for (int i = 0; i < 8; i++) {
				String btnId = "btn_second_panel_" + i;

				TextView btnSetting = (TextView) view.findViewById(res
						.getIdentifier(btnId, "id", context.getPackageName()));
				btnSetting.setOnClickListener(clickListener);
				btnSetting.setOnTouchListener(new PanelButtonTouchListener(this));
			}
			bindSecondPanel(view);
		} else {
			// Position 2 mirrors position 0 with the side reversed.
			if (isToLeft) {
				//主面板
				for (int i = 0; i < 8; i++) {
					String btnId = "btn_main_panel_" + i;
					TextView btnSetting = (TextView) view.findViewById(res
							.getIdentifier(btnId, "id", context
									.getPackageName()));
					btnSetting.setOnClickListener(clickListener);
					btnSetting.setOnTouchListener(new PanelButtonTouchListener(this));

				}
				bindMainPanel(view);
			} else {
				for (int i = 1; i <= 8; i++) {
					String btnId = "btn_setting_" + i;

					TextView btnSetting = (TextView) view.findViewById(res
							.getIdentifier(btnId, "id", context.getPackageName()));
					btnSetting.setOnClickListener(clickListener);
					btnSetting.setOnTouchListener(new PanelButtonTouchListener(this));
				}
				bindSettingsPanel(view);
			}

		}

		return view;
	}

	/**
	 * Fills btn_main_panel_N from panel 0's items loaded by PanelSettings, setting each item's
	 * position to its slot index N before tagging the button with it.
	 */
	private void bindMainPanel(View view) {
		ArrayList<PanelItem2> itemList = PanelSettings.getInstance().loadPanel(0);

		context.getSharedPreferences("notification_config", 4);

		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		for (int index = 0; index < itemList.size() - 1; index++) {
			PanelItem2 item = (PanelItem2) itemList.get(index);
			TextView btn = (TextView) view.findViewById(res.getIdentifier("btn_main_panel_" + index,
					"id", pkgName));
			item.position = index;

			int actionType = item.actionType;
			Drawable img = PanelItem2.getIcon(context, actionType);
			String text = PanelItem2.getTitle(context, actionType);
			// Action type 0 is an empty slot and 100 a user-chosen app shortcut; any other value
			// is a built-in action whose icon and title come from PanelItem2.
			if (actionType == 0) {
				img = context.getResources().getDrawable(
						R.drawable.ic_favor_null);
				text = context.getString(R.string.none);
			} else if (actionType == 100) {
				PackageManager pm = context.getPackageManager();
				// The shortcut target is read from preferences by slot index and copied into the
				// item so the tag carries it. If the activity is not found, the exception is
				// printed and the icon and title from the earlier PanelItem2 lookup remain.
				item.packageName = PreferenceUtil.getString("mainpanel_pkgname_" + index, "");
				item.activityName = PreferenceUtil.getString("mainpanel_acname_" + index, "");
				try {
					ComponentName cn = new ComponentName(item.packageName, item.activityName);
					ActivityInfo ai = pm.getActivityInfo(cn, 0);
					img = ai.loadIcon(pm);
					text = ai.loadLabel(pm).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {

				img = PanelItem2.getIcon(context, actionType);
				text = PanelItem2.getTitle(context, actionType);
			}

			btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
			btn.setText(text);
			btn.setTag(item);

		}
	}

	/**
	 * Applies the same binding rules as bindMainPanel to panel 1's items and the
	 * btn_second_panel_N ids.
	 */
	private void bindSecondPanel(View view) {
		ArrayList<PanelItem2> itemList = PanelSettings.getInstance()
				.loadPanel(1);
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		for (int index = 0; index < itemList.size() - 1; index++) {
			PanelItem2 item = (PanelItem2) itemList
					.get(index);
			TextView btn = (TextView) view.findViewById(res.getIdentifier(
					"btn_second_panel_" + index, "id", pkgName));
			item.position = index;

			int actionType = item.actionType;
			Drawable img = PanelItem2.getIcon(context, actionType);
			String text = PanelItem2.getTitle(context, actionType);
			if (actionType == 0) {
				img = context.getResources().getDrawable(
						R.drawable.ic_favor_null);
				text = context.getString(R.string.none);
			} else if (actionType == 100) {
				PackageManager pm = context
						.getPackageManager();
				item.packageName = PreferenceUtil.getString("mainpanel_pkgname_" + index,
						"");
				item.activityName = PreferenceUtil.getString("mainpanel_acname_" + index,
						"");
				try {
					ComponentName cn = new ComponentName(
							item.packageName, item.activityName);
					ActivityInfo ai = pm.getActivityInfo(cn, 0);
					img = ai.loadIcon(pm);
					text = ai.loadLabel(pm).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				img = PanelItem2
						.getIcon(context, actionType);
				text = PanelItem2.getTitle(context,
						actionType);
			}

			btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
			btn.setText(text);
			btn.setTag(item);
		}

	}

	/**
	 * Builds one CategoryItem per setting slot 1..8 and shows the icon and label of its stored
	 * type on btn_setting_N.
	 */
	private void bindSettingsPanel(View view) {
		SettingsHelper.getInstance();
		// each of the 8 setting buttons shows the setting type stored for its slot
		ArrayList<CategoryItem> itemList = new ArrayList<CategoryItem>();
		for (int slot = 1; slot <= 8; slot++) {
			// With nothing stored, the type equals the slot number, so the default page shows
			// types 1 to 8 in order. For example, storing 9 under setting_3 puts airplane mode on
			// the third button.
			int type = PreferenceUtil.getInt("setting_" + slot, slot);
			CategoryItem settingItem = new CategoryItem();
			settingItem.index = slot;
			settingItem.type = type;
			itemList.add(settingItem);
		}

		Resources res = context.getResources();
		for (int index = 0; index < itemList.size(); index++) {
			CategoryItem item =  itemList.get(index);
			TextView btn = (TextView) view.findViewById(res.getIdentifier("btn_setting_" + item.index,
					"id", context.getPackageName()));
            // Tagging happens before the switch, so a button with an unknown type still carries
            // its item while keeping the layout's own icon and text.
            btn.setTag(item);
            // Types 1 through 11 each map to one drawable and one label, and each known type marks
            // the button selected.
            switch (item.type) {
                case 1: {
                    Drawable img = res.getDrawable(R.drawable.ic_screen_lightness);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.screen_lightness);
                    btn.setSelected(true);
                    break;
                }
                case 2: {
                    Drawable img = res.getDrawable(R.drawable.ic_volume_up);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.volume);
                    btn.setSelected(true);
                    break;
                }
                case 3: {
                    Drawable img = res.getDrawable(R.drawable.selector_ic_auto_orientation);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.auto_rotation);
                    btn.setSelected(true);
                    break;
                }
                case 4: {
                    Drawable img = res.getDrawable(R.drawable.selector_ic_bluetooth);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.blue_tooth);
                    btn.setSelected(true);
                    break;
                }
                case 5: {
                    Drawable img = res.getDrawable(R.drawable.selector_ic_mobile_network);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.mobile);
                    btn.setSelected(true);
                    break;
                }
                case 6: {
                    Drawable img = res.getDrawable(R.drawable.selector_ic_wifi);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.common_wifi);
                    btn.setSelected(true);
                    break;
                }
                case 7: {
                    Drawable img = res.getDrawable(
                            SettingsHelper.isDarkTheme() ? R.drawable.ic_gps_on : R.drawable.selector_ic_gps);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.gps);
                    btn.setSelected(true);
                    break;
                }
                case 8: {
                    Drawable img = res.getDrawable(R.drawable.ic_ringer_normal);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                    btn.setText(R.string.ring_mode);
                    btn.setSelected(true);
                    break;
                }
                case 9:
                	 btn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.selector_ic_airplane), null, null);
                    btn.setText(R.string.airplane_mode);
                    btn.setSelected(true);
                    break;
                case 10:
                	btn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.selector_ic_screen_light), null, null);
                    btn.setText(R.string.screen_light);
                    btn.setSelected(true);
                    break;

                case 11:
                	btn.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.selector_ic_sync), null, null);
                    btn.setText(R.string.auto_sync);
                    btn.setSelected(true);
                    break;
                default:
                    break;
            }
        }

	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
		// page, which reruns the bind methods with current data.
		return POSITION_NONE;
	}

}
