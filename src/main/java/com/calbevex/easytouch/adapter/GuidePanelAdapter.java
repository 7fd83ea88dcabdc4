/*
 * Drives a two-page pager of nine-slot shortcut panels, with an edit mode for changing slots. Each
 * page view is inflated once in the constructor and then reused. instantiateItem reads slot types
 * through buildPanelItems, fills each slot's icon, label and selected state from its type, and
 * records the slot holders in pageItems and holderById. The edit-mode, reset and lookup methods
 * then walk those recorded holders, read each slot's PanelItem2 back from the view tag, and call
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, that call makes the pager
 * rebuild its pages. Page emptiness flags are recomputed from settings before pages are counted or
 * built, so outside edit mode empty panels drop out of the pager.
 */
package com.calbevex.easytouch.adapter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.PanelItem;
import com.calbevex.easytouch.bean.PanelItem2;
import com.calbevex.easytouch.controller.BatteryInfo;
import com.calbevex.easytouch.controller.PanelSettings;
import com.calbevex.easytouch.controller.SettingsHelper;
import com.calbevex.easytouch.data.ThemeManager;
import com.calbevex.easytouch.ui.ViewPager;
import com.calbevex.easytouch.ui350.GuideMainPanelSelectActivity;
import com.calbevex.simpletools.common.prefs.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GuidePanelAdapter extends PagerAdapter {
    private static final String TAG = GuidePanelAdapter.class.getSimpleName();
	Context context;
	
	/**
	 * Searched for R.id.pager in instantiateItem, so that each slot's touch listener is given the
	 * pager inside this view.
	 */
	private View pagerView;
	
	/**
	 * Index 0 holds the main panel layout and index 1 the second one. instantiateItem adds and
	 * returns these same instances each time, so a page must be removed from its parent before it
	 * can be shown again.
	 */
	private View[] pageViews = new View[2];
	
	/**
	 * While true, getCount always reports both pages, empty slots show the placeholder icon, and
	 * filled slots show their clickable mask.
	 */
	public boolean editMode = false;
	
	/**
	 * Only the R.id.pager key is ever used. Its list collects the holders built for both pages,
	 * and a holder whose id is already present replaces the earlier one instead of being added
	 * twice.
	 */
	public HashMap<Integer, ArrayList<PanelItem>> pageItems = new HashMap<Integer, ArrayList<PanelItem>>();
	
	/**
	 * Each page build puts its holders here by id, so a rebuilt page overwrites the entries from
	 * its earlier build.
	 */
	public HashMap<Integer, PanelItem> holderById = new HashMap<Integer, PanelItem>();
	
	/**
	 * Both bars are looked up in the first page's layout only.
	 */
	public LinearLayout topBar;
	public LinearLayout bottomBar;
	
	/**
	 * Type that buildPanelItems gives to slot 2 of panel 0 in place of the stored type. With the
	 * default of 0, that slot counts as empty.
	 */
	public int centerType = 0;
	
	/**
	 * Both flags are set by refreshPageFlags and are true when every slot of that panel has type
	 * 0.
	 */
	public boolean firstPageEmpty;
	public boolean secondPageEmpty;
	
    View.OnClickListener clickListener;
    
    View.OnLongClickListener longClickListener;
    
    private ThemeManager helper;
    
    public SettingsHelper settings;
    
    private RelativeLayout firstPageRoot;
    private RelativeLayout secondPageRoot;
    
	/**
	 * Inflates both pages without a parent, so the pager can add them later. It also attaches the
	 * inner click and long-click listener classes to each page's container.
	 */
	public GuidePanelAdapter(Context context, View pagerView,
			View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener) {
		this.context = context;
		
		this.pagerView = pagerView;
		
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		pageViews[0] = inflater.inflate(R.layout.panel_main, null);
		pageViews[1] = inflater.inflate(R.layout.panel_second, null);
		
		
		topBar = (LinearLayout) pageViews[0].findViewById(R.id.top);
		bottomBar = (LinearLayout) pageViews[0]
				.findViewById(R.id.bottom);
		
		// Called before settings and helper are assigned. It depends only on PanelSettings and
		// centerType.
		refreshPageFlags();
		
		this.settings=SettingsHelper.getInstance();
		
		this.helper = ThemeManager.getInstance();
		
		// Both pages use the same container id, so each lookup is made inside its own page view.
		firstPageRoot = (RelativeLayout) pageViews[0].findViewById(R.id.container);
		secondPageRoot = (RelativeLayout) pageViews[1].findViewById(R.id.container);
		
		firstPageRoot.setOnLongClickListener(new FirstPageLongClickListener(GuidePanelAdapter.this));
		
		secondPageRoot.setOnLongClickListener(new SecondPageLongClickListener(GuidePanelAdapter.this));
		
		firstPageRoot.setOnClickListener(new FirstPageClickListener(GuidePanelAdapter.this));
		
		secondPageRoot.setOnClickListener(new SecondPageClickListener(GuidePanelAdapter.this));
	}

	/**
	 * The cached page view must be detached here because instantiateItem adds the same instance
	 * again, and a view that still has a parent cannot be added to another one.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Outside edit mode each empty panel takes away one page, but at least one page is always
	 * reported so the add page can appear. For example, first panel empty and second filled gives
	 * 2 - 1 = 1, and both empty gives 0, which is raised to 1.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (editMode){
			return 2;
		}
		
		// Recomputed on every count so that slot changes saved in settings take effect the next
		// time the pager asks.
		refreshPageFlags();
		
		count = this.pageViews.length;
		
		if (firstPageEmpty)
			count--;
		if (secondPageEmpty)
			count--;
		
		if (count == 0)
			return 1;
		
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * Answering POSITION_NONE for every object makes each notifyDataSetChanged tear down all pages
	 * and rebuild them through instantiateItem.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * Adds the page for a position to the container, fills its nine slots, records their holders
	 * and returns the page view itself, which isViewFromObject then compares by identity. The
	 * container must be the app's own ViewPager class, because it is cast to it.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		final ViewPager pager = (ViewPager) pagerView.findViewById(R.id.pager);
		refreshPageFlags();
		// Outside edit mode, positions are remapped to match getCount. When the first panel is
		// empty only one page exists, so position 0 shows the second panel.
		if (!editMode) {
			if (firstPageEmpty)
				position = 1;
			// With both panels empty, getCount reports one page and the add page takes the panels'
			// place. Its button gets AddPanelClickListener, and no holders are recorded for it.
			if (firstPageEmpty && secondPageEmpty){
				// Both pages are empty: show only the add page
				RelativeLayout addPanelPage = (RelativeLayout) RelativeLayout.inflate(context, R.layout.panel_add_page, null);
				View addButton = addPanelPage.findViewById(R.id.panel_add_button);
				addButton.setOnClickListener(new AddPanelClickListener(GuidePanelAdapter.this));
				((ViewPager) container).addView(addPanelPage);
				return addPanelPage;
			}
		}

		((ViewPager) container).addView(pageViews[position]);
		
		View pageView = pageViews[position];
		// Any position other than 1 reads panel 0.
		int panelIndex = position == 1 ? 1 : 0;
		// Holds nine beans in slot order, so index i is also the slot number.
		ArrayList<PanelItem2> beans = buildPanelItems(panelIndex);
		
		ArrayList<PanelItem> holders = new ArrayList<PanelItem>();
		
		/********
		 * UI init
		 ********/

		/* Init shortcuts in content container */
		Resources resources = context.getResources();
		String pkName = context.getPackageName();
		for (int i = 0; i < beans.size(); i++) {
			PanelItem2 item = beans.get(i);
			// Slot views are resolved by resource name. For example, slot 3 on the second page
			// looks up btn_second_panel_3.
			int id = resources.getIdentifier(position == 0 ? "btn_main_panel_"
					+ i : "btn_second_panel_" + i, "id", pkName);
			// The holder wraps the slot view found by that id, with a row and column derived from
			// the slot index.
			PanelItem holder = PanelItem
					.create(pageView, id, R.id.pager, PanelItem
							.rowOf(i), PanelItem
							.columnOf(i));
			View root = holder.view;
			TextView time = (TextView) holder.view.findViewById(R.id.time);
			TextView info = (TextView) holder.view.findViewById(R.id.info);
			ImageView icon = (ImageView) holder.view.findViewById(R.id.icon);
			ImageView favor = (ImageView) holder.view.findViewById(R.id.slotmask);
			
			ImageView selectBorder = (ImageView) holder.view.findViewById(R.id.selected_border);
			// Because pages are reused, the selection border is reset to hidden on every rebuild.
			selectBorder.setVisibility(View.GONE);
			
			int t = item.type;
			
			root.setLongClickable(true);
			
			// For filled slots, the mask's visibility and click handler follow editMode. Empty
			// slots hide the mask in case 0, except the center slot.
			if (t != 0) {
				if (editMode){
					favor.setVisibility(View.VISIBLE);
					favor.setOnClickListener(new SlotFavorClickListener(GuidePanelAdapter.this, panelIndex));
				} else {
					favor.setVisibility(View.GONE);
					favor.setOnClickListener(null);
				}
			}

			// Each type picks a theme drawable by name. When a lookup throws, only the trace is
			// printed and the icon keeps whatever background it already had.
			switch (t) {
			/* Null or center shortcut */
			case 0:
				// Empty slots get a 36 dp icon. Type 3 enlarges its icon to 48 dp after the
				// switch.
				android.view.ViewGroup.LayoutParams params = icon.getLayoutParams();
				params.width = ThemeManager.dip2px(context, 36.0F);
				params.height = ThemeManager.dip2px(context, 36.0F);
				icon.setLayoutParams(params);
				
				// Cleared first so an empty slot does not keep the drawable of the type it showed
				// before the page was rebuilt.
				icon.setBackgroundDrawable(null);
				
				// Slot 8 is drawn as the page's center button, with a different icon on each page
				// even when empty. It skips the clearing of text, mask and time done for other
				// empty slots.
				if (i == 8 && position == 0){
					try {
						icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_center_one"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else if (i == 8 && position == 1) {
					try {
						icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_center_two"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else  {
					// The placeholder icon is shown only in edit mode. Otherwise the empty slot
					// has no icon at all.
					if (editMode) {
						try {
							icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_favor_null"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else
						icon.setBackgroundDrawable(null);
					
					info.setText("");
					favor.setVisibility(View.GONE);
					time.setVisibility(View.GONE);
				}
				break;

			/* Normal shortcut */
			case 1:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_star"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_power_down"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 3:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_notification"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_mobilephone"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_camera"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_back_key"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_home"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_clean_memory"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_toolbox"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_phone"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 11:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_rootbox"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 12:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_recent_task"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_apps"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 14:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_battery"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 15:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_main_program"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.second_key_shortcuts);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 16:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_themepanel"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.second_panel_second);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 17:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_screenshot"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/* Other applications */
			case 401:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_contacts"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.contacts);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 402:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_dial"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.dial);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 403:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_sms"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.sms);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 404:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_calls"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.phone_call);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			/* Media shortcut */
			case 501:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_album"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.show_media_album_panel);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 502:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_video"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.show_media_video_panel);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 503:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_selfile"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.show_media_recorder_panel);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 504:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_camera"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.show_media_camera_panel);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			/* Tool shortcut */
			case 901:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_alarmclock"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.alarm);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 902:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_flashlight"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.flashlight);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				// Selection mirrors the flashlight state held by SettingsHelper.
				if (settings.isFlashlightOn())
					root.setSelected(true);
				else
					root.setSelected(false);
				break;
			case 903:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_calendar"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.calendar);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 904:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_calculator"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.calculator);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			/* Panel shortcut */
			case 1001:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_screen_lightness"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.screen_mode);
				// Screen mode and ringer volume slots are always drawn as selected.
				root.setSelected(true);
				root.setLongClickable(true);
				break;
			case 1002:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_volume_up"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.ringer_volume);
				root.setSelected(true);
				root.setLongClickable(true);
				break;
			case 1003:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_auto_orientation"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.auto_rotation);
				// For the toggle types from here on, selection follows the current system state
				// read through SettingsHelper.
				root.setSelected(SettingsHelper.isAutoRotateOn(context.getApplicationContext()));
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			case 1004:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_bluetooth"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.panel_item_bluetooth_settings);
				root.setLongClickable(true);
				root.setSelected(SettingsHelper.isBluetoothOn());
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			case 1005:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_mobile_network"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.gprs_network_settings);
				root.setLongClickable(true);
				root.setSelected(SettingsHelper.isMobileDataOn(context.getApplicationContext()));
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			case 1006:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_wifi"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.wifi_settings);
				root.setLongClickable(true);
				root.setSelected(SettingsHelper.isWifiOn(context.getApplicationContext()));
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			case 1007:
				// GPS chooses between the highlighted and plain icon variants according to
				// SettingsHelper.
				if (SettingsHelper.isGpsHighlighted())
					try {
						icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable",
								"selector_ic_gps_h"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				else
					try {
						icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable",
								"selector_ic_gps"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				info.setText(R.string.gps_module);
				root.setSelected(SettingsHelper.isGpsOn(context.getApplicationContext()));
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			case 1008:
				// Icon and text follow the current ringer mode. A mode other than the three
				// AudioManager constants leaves both unchanged, since the inner switch has no
				// default.
				switch (SettingsHelper.getRingerMode(context.getApplicationContext())) {
				case AudioManager.RINGER_MODE_NORMAL:
					try {
						icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable",
								"selector_ic_ringer_normal"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					info.setText(R.string.sound_settings);
					break;
				case AudioManager.RINGER_MODE_SILENT:
					try {
						icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable",
								"selector_ic_ringer_silent"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					info.setText(R.string.mute_mode);
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					try {
						icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable",
								"selector_ic_ringer_vibration"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					info.setText(R.string.vibration_mode);
					break;
				}
				root.setLongClickable(true);
				root.setSelected(true);
				break;
			case 1009:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_airplane"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.airplane_mode);
				root.setSelected(SettingsHelper.isAirplaneModeOn(context.getApplicationContext()));
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			case 1010:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_screen_light"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.screen_light);
				// Selected while the top running activity is the screen light activity, as checked
				// by isScreenLightShowing.
				root.setSelected(isScreenLightShowing());
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			case 1011:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_sync"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The auto-sync state is read once and used for the selected state.
				boolean isEnable = SettingsHelper.isAutoSyncOn();
				info.setText(R.string.sync_setting);
				root.setLongClickable(true);
				root.setSelected(isEnable);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_press));
				break;
			/* Root items */
			case 1101:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_power"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.system_shutdown);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 1102:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_back_key"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.simulate_back_key);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 1103:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_menu"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.simulate_menu_key);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			case 1104:
				try {
					icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_screenshot"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				info.setText(R.string.screen_shot);
				info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
				break;
			default:
				break;
			}
			final int type = t;
			// Every slot, empty or filled, gets a touch listener that carries its type, the pager
			// and its own view.
			root.setOnTouchListener(new ItemTouchListener(GuidePanelAdapter.this, type,pager,root)); 
			// Battery level, clock, or the item's own label
			if (t == 14) {
				// Shows whatever BatteryInfo reports with a percent sign appended, so a level of
				// 57 shows "57%".
				info.setText(BatteryInfo.getInstance().getLevel() + "%");
			} else if (t == 3) {
				// The time is formatted once, when the page is built, as 24-hour HH:mm (for
				// example 14:05). The slot also gets a 48 dp icon and white time text.
				final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				final String s = sdf.format(new Date());
				time.setVisibility(View.VISIBLE);
				time.setText(s);
				
				info.setText(PanelItem2.getLabel(context, t));
				
				android.view.ViewGroup.LayoutParams params2 = icon.getLayoutParams();
				params2.height = ThemeManager.dip2px(context, 48.0F);
				params2.width = ThemeManager.dip2px(context, 48.0F);
				icon.setLayoutParams(params2);
				
				time.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				// Every other type, including empty slots, takes its label from
				// PanelItem2.getLabel.
				info.setText(PanelItem2.getLabel(context, t));
			}
			// Applied to every slot after the switch, so this is the label color each slot ends up
			// with.
			info.setTextColor(context.getResources().getColor(R.color.text_condition_color_normal));
			// The bean becomes the view's tag. setEditMode, setEditModeAll, hasVisibleItem,
			// findCenterView, resetItem and launchPanelSelector all read slot and type back from
			// it.
			root.setTag(item);
			holders.add(holder);
		}
		for (PanelItem holder : holders) {
			holderById.put(holder.id, holder);
		}
		
		// Holders from both pages share one list. On the first build the new list is stored as it
		// is. Later, a holder whose id already exists replaces the old entry and moves to the end
		// of the list, and new ids are appended.
		ArrayList<PanelItem> original = pageItems.get(R.id.pager);
		if (original == null) {
			original = holders;
			pageItems.put(R.id.pager, original);
		} else {
			for (PanelItem holder : holders) {
				boolean replace = false;
				for (PanelItem it : original) {
					if (holder.id == it.id) {
						// The removal is followed at once by break, so iteration never continues
						// over the changed list.
						original.remove(it);
						original.add(holder);
						replace = true;
						break;
					}
				}
				if (!replace)
					original.add(holder);
			}
		}

		// Returns the same cached page view that was added above.
		return pageViews[position];
	}
	
    /**
     * Builds both panels' beans from settings only to derive the two emptiness flags. It runs
     * before every count and every page build.
     */
    private void refreshPageFlags() {
    	ArrayList<PanelItem2> panel1 = buildPanelItems(0);
    	ArrayList<PanelItem2> panel2 = buildPanelItems(1);
    	firstPageEmpty = isPanelEmpty(panel1);
    	secondPageEmpty = isPanelEmpty(panel2);
    }
    
    // A panel is empty when none of its slots has a shortcut type set
    private static boolean isPanelEmpty(ArrayList<PanelItem2> beans) {
    	// A null or empty list counts as an empty panel. Otherwise, the first slot with a non-zero
    	// type makes the panel non-empty.
    	if (beans == null || beans.size() <= 0)
    		return true;
    	for (PanelItem2 item : beans) {
    		if (item.type != 0)
    			return false;
    	}
    	return true;
    }
    
    private ArrayList<PanelItem2> buildPanelItems(int panel) {

    	ArrayList<PanelItem2> result = new ArrayList<PanelItem2>();

		// Exactly nine slots per panel, indexes 0 to 8, each read from PanelSettings.
		for (int i = 0; i < 9; i++) {
			int maintype = PanelSettings.getSlotType(panel, i);
			PanelItem2 bean = new PanelItem2();
			bean.slot = i;
			// Slot 2 of panel 0 takes centerType, so a non-zero centerType alone keeps the first
			// panel from counting as empty.
			if (panel == 0 && i == 2) {
				bean.type = centerType;
			} else
				bean.type = maintype;
			result.add(bean);
		}

		return result;
	
    }
    
    // Enters edit mode unless it is already active
    public final void showPanel(int panel) {
        // Edit mode is entered only when no filled slot's mask is shown and editMode is off. In
        // every other case nothing changes.
        boolean hasSelectedList = false;
        if (hasVisibleItem() || editMode)
            hasSelectedList = true;
        if (!hasSelectedList)
            setEditMode(panel,true);
    }
    
    /**
     * Updates the recorded slot views in place, then calls notifyDataSetChanged so that
     * instantiateItem rebuilds the pages in the new mode. If no page has been built yet, only the
     * flag changes and no rebuild is requested.
     */
    public final void setEditMode(int panel,boolean edit) {
        editMode = edit;
        
        final ArrayList<PanelItem> holders = pageItems.get(R.id.pager);
        
        if (holders == null)
            return;

        for (PanelItem item : holders) {
            PanelItem2 t = (PanelItem2) item.view.getTag();
            // Slot and type come from the tag set by instantiateItem or changed by resetItem.
            final int slot = t.slot;
            final int type = t.type;
            View root = item.view;
            TextView info = (TextView) root.findViewById(R.id.info);
            ImageView ic = (ImageView) root.findViewById(R.id.icon);
            ImageView mask = (ImageView) root.findViewById(R.id.slotmask);
            // Empty slots show the placeholder icon only in edit mode and always hide the mask.
            // The center slot 8 is skipped, so its icon is never replaced.
            if (type == 0) {
                // Leave the center slot untouched
                if (slot == 8)
                    continue;
                if (edit){
                    try {
                        ic.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_favor_null"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ic.setBackgroundDrawable(null); 
                mask.setVisibility(View.GONE);
            } else {
                if (edit) {
                	// Each filled slot's mask is given a PanelFavorClickListener built with the
                	// panel argument.
                	mask.setOnClickListener(new PanelFavorClickListener(GuidePanelAdapter.this,panel));
                } else 
                	mask.setOnClickListener(null);
                mask.setVisibility(edit ? View.VISIBLE : View.GONE);
            }
        }
        notifyDataSetChanged();
    }

    
    /**
     * Only a slot whose tagged type is 0 opens the selector, and filled slots are ignored. The
     * bean, the panel index and a from_where value of 2 are passed as extras.
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed from a Context that is not an Activity.
     */
    public final void launchPanelSelector(View v,int panel) {
        PanelItem2 bean = (PanelItem2) v.getTag();
        // Although the variable is named slot, it holds the bean's type.
        int slot = bean.type;
        if (slot == 0) {
            // Empty slot: open the panel selector
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    GuideMainPanelSelectActivity.class.getName()));
            intent.putExtra("main_panel_bean", bean);
            intent.putExtra("panel", panel);
            intent.putExtra("from_where", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    
    /**
     * Performs the same walk as setEditMode, but filled masks get a ToggleFavorClickListener,
     * which takes no panel index.
     */
    public final void setEditModeAll(boolean edit) {
        editMode = edit;
        ArrayList<PanelItem> holders = pageItems.get(R.id.pager);
        if (holders == null)
            holders = pageItems.get(R.id.pager);
        if (holders == null)
            return;
        for (PanelItem item : holders) {
            PanelItem2 t = (PanelItem2) item.view.getTag();
            int slot = t.slot;
            int type = t.type;
            View root = item.view;
            TextView info = (TextView) root.findViewById(R.id.info);
            ImageView ic = (ImageView) root.findViewById(R.id.icon);
            ImageView mask = (ImageView) root.findViewById(R.id.slotmask);
            if (type == 0) {
                // Leave the center slot untouched
                if (slot == 8)
                    continue;
                if (edit){
                    try {
                        ic.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_favor_null"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ic.setBackgroundDrawable(null); 
                mask.setVisibility(View.GONE);
            } else {
                if (edit) {
                    mask.setOnClickListener(new ToggleFavorClickListener(GuidePanelAdapter.this));
                } else 
                    mask.setOnClickListener(null);
                mask.setVisibility(edit ? View.VISIBLE : View.GONE);
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Reports whether any filled slot's mask is on screen. View.isShown requires the mask and all
     * its ancestors to be visible, so masks on a detached or hidden page do not count.
     */
    public final boolean hasVisibleItem() {
        ArrayList<PanelItem> holders = pageItems.get(R.id.pager);
        if (holders == null)
            return false;
        for (PanelItem it : holders) {
            PanelItem2 p = (PanelItem2) it.view
                    .getTag();
            int type = p.type;
            // Empty slots are skipped because case 0 hides their mask.
            if (type == 0)
                continue;
            ImageView v = (ImageView) it.view.findViewById(R.id.slotmask);
            boolean shown = v.isShown();
            if (shown)
                return true;
        }
        return false;
    }

    /**
     * Returns the first recorded slot view whose slot is 2, in list order, or null before any page
     * is built. The list spans both pages and replaced holders move to its end, so which page's
     * view is returned depends on the order of builds.
     */
    public final View findCenterView() {
        ArrayList<PanelItem> holders = pageItems.get(R.id.pager);
        if (holders == null)
            return null;
        for (PanelItem it : holders) {
            PanelItem2 p = (PanelItem2) it.view.getTag();
            if (p.slot == 0x02)
                return it.view;
        }
        return null;
    }
    
    // Leaves edit mode if it is active
    public final void hidePanel(int panel) {
        boolean hasSelectedList = false;
        if (hasVisibleItem() || editMode)
            hasSelectedList = true;
        if (hasSelectedList) 
            setEditMode(panel,false);
    }

    /**
     * Empties the slot whose view is passed in, saves the empty type, and redraws the view as an
     * empty slot before requesting a rebuild.
     */
    public final void resetItem(View v,int panel) {
        PanelItem2 old = (PanelItem2) v.getTag();
        // A type 100 slot with a package name also updates its ThemeManager shortcut entry. The
        // key is the package name plus the class name, and the slot key joins the panel and slot
        // digits; for example, panel 1 and slot 4 give "14".
        if (old.type == 100 && old.packageName != null && !old.packageName.equals("")) {
            ThemeManager.getInstance().updateShortcut(old.packageName + old.className,
                    new Integer(panel).toString() + new Integer(old.slot).toString(), 0);
        }
        // The tagged bean is changed in place, so later walks over the holders see this slot as
        // empty.
        old.type = 0;
        // Persist the emptied slot
        PreferenceStore.putInt("main_panel_" + panel + "_" + old.slot, old.type);
        TextView time = (TextView) v.findViewById(R.id.time);
        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        ImageView mask = (ImageView) v.findViewById(R.id.slotmask);
        TextView info = (TextView) v.findViewById(R.id.info);
        try {
            icon.setBackgroundDrawable(helper.getThemeDrawable(context, "drawable", "selector_ic_favor_null"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // From now on, clicks on the emptied slot go to ItemResetClickListener.
        v.setOnClickListener(new ItemResetClickListener(this));
        info.setText("");
        mask.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        // Because getItemPosition answers POSITION_NONE, this rebuilds the pages from settings.
        notifyDataSetChanged();
    }
    
    /**
     * Looks at the top activity of the most recent running task and compares its class name with
     * the screen light activity's name. Any failure, such as an empty task list or a null top
     * activity, prints the trace and returns false.
     */
    public final boolean isScreenLightShowing() {
        try {
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ComponentName cn = runningTasks.get(0).topActivity;
            String className = cn.getClassName();

            if (className.equals("com.calbevex.easytouch.ScreenLightActivity")) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
}
