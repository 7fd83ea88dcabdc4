/*
 * Supplies the pages of the floating panel's pager: up to three favourite panels (contact, main,
 * second), each a grid of item buttons filled from FavouriteStore. On every page request the
 * adapter recomputes which panels hold any non-empty item. It then picks a layout for the page
 * from that count and the page index modulo 2 or 3, and binds each slot's icon, label, selected
 * state, delete button and gestures by item type. Built items are registered in the service's
 * favorItemsByPosition and panelItems maps. Edit mode, set from outside through editMode, forces
 * all three panels to show; with no panel in use a single tip page leads into edit mode.
 */
package com.calbevex.easytouch.adapter;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.t;
import com.nostra13.universalimageloader.core.c_2;
import com.calbevex.easytouch.EasyTouchAccessibilityService;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.ItemTag;
import com.calbevex.easytouch.bean.PanelItem;
import com.calbevex.easytouch.bean.WeatherInfo;
import com.calbevex.easytouch.logic.AppSettings;
import com.calbevex.easytouch.logic.AppsLauncher;
import com.calbevex.easytouch.logic.FavouriteStore;
import com.calbevex.easytouch.logic.RootChecker;
import com.calbevex.easytouch.logic.WeatherApi;
import com.calbevex.easytouch.messagenotification.helper.NotificationHelper;
import com.calbevex.easytouch.tools.AccessibilityUtils;
import com.calbevex.easytouch.tools.AppUtils;
import com.calbevex.easytouch.tools.LocationLogic;
import com.calbevex.easytouch.ui.ViewPager;
import com.calbevex.easytouch.util.BitmapUtil;
import com.calbevex.easytouch.util.ConnectionChecker;
import com.calbevex.easytouch.util.ContactImageLoader;
import com.calbevex.easytouch.util.FloatUtils;
import com.calbevex.easytouch.util.ImageLoader;
import com.calbevex.easytouch.util.ScreenUtils;
import com.calbevex.easytouch.util.TipDisplayUtil;
import com.calbevex.simpletools.common.log.LogUtil;
import com.calbevex.simpletools.common.prefs.PrefsUtil;
import com.stats.event.EventAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MainPanelAdapter extends PagerAdapter {
	static final String TAG = MainPanelAdapter.class.getSimpleName();
	/**
	 * Multiplier for the page count: with two or more panels the pager reports pageUnit * 2 = 800
	 * pages, and instantiateItem folds each index back onto a slot by modulo, e.g. page 401 is
	 * slot 401 % 3 = 2 with three panels or slot 401 % 2 = 1 with two. It is public and mutable,
	 * so changing it alters every later getCount result.
	 */
	public static int pageUnit = 400;
	EasyTouchService service;
	/**
	 * Each flag is true when the favour list for panel type 0 (main), 1 (second) or 2 (contact) is
	 * null, empty or holds only type-0 slots; refreshPanelState rewrites all three, and the page
	 * count and every page-to-layout mapping read them.
	 */
	public boolean firstPanelEmpty, secondPanelEmpty, contactPanelEmpty;
	private int screenWidth, screenHeight;
	private int dialogSize;
	/**
	 * contact_panel_layout, main_panel_layout, second_panel_layout
	 */
	private View[] panelViews = new View[3];
	/**
	 * Set by the service; while true, getCount and instantiateItem ignore the empty flags and lay
	 * out all three panels, empty slots show a placeholder icon and filled slots show a delete
	 * button.
	 */
	public boolean editMode = false;
	/**
	 * Top areas of the three slot views, reassigned by bindTopClicks each time it runs.
	 */
	private RelativeLayout contactTopLayout, mainTopLayout, secondTopLayout;

	/**
	 * Options for displaying the weather icon, built in the constructor with the unknown-weather
	 * drawable and RGB_565 bitmaps, which use 2 bytes per pixel and carry no alpha.
	 */
	private c_2 defaultOptions;

	private com.nostra13.universalimageloader.core.e.a_2 imageListener;
	/**
	 * Last city name from a successful weather result; shown as the weather label while a new
	 * request is pending, and written only from a runnable posted to service.handler.
	 */
	private String currentCity = "";

	public AppSettings settings;

	/**
	 * Inflates the three panel layouts, runs one-time preference migrations, computes the empty
	 * flags and reports each empty panel as an event, then wires the top-area listeners and the
	 * weather image options. The migrations run before refreshPanelState, so the flags are read
	 * after any reset.
	 */
	public MainPanelAdapter(EasyTouchService service) {
		this.service = service;
		// inflate layouts
		LayoutInflater inflater = LayoutInflater.from(service);
		// Initial slot order is contact, main, second, matching three-panel mode; instantiateItem
		// later overwrites these slots with fresh inflations chosen for the current panel count.
		panelViews[0] = inflater.inflate(R.layout.layout_fragment_panel_contact, null);
		panelViews[1] = inflater.inflate(R.layout.layout_fragment_panel_main, null);
		panelViews[2] = inflater.inflate(R.layout.layout_fragment_panel_second, null);
		// get screen size and dialog size
		int[] size = ScreenUtils.getScreenSize(service);
		screenWidth = size[0];
		screenHeight = size[1];
		dialogSize = service.getResources().getDimensionPixelSize(R.dimen.size_dialog);
		// reset defaults for first start
		if (!PrefsUtil.get("first_login_in_panel", false)) {
			FavouriteStore.getInstance();
			FavouriteStore.resetFavors();
			AppSettings.getInstance();
			AppSettings.resetDefaults();
			PrefsUtil.put("first_login_in_panel", true);
		}
		// if the device is not rooted, reset the root box slots once
		if (!PrefsUtil.get("check_replace_rootbox", false)) {
			if (!RootChecker.isRooted()) {
				FavouriteStore.getInstance();
				FavouriteStore.resetRootBoxSlots();
			}
			PrefsUtil.put("check_replace_rootbox", true);
		}
		// one-time defaults when moving from 2 panels to 3 panels
		if (!PrefsUtil.get("from_2panel_to_3panel", false)) {
			// Stores defaults for slot 8 of panel types 0 and 1 under the main_panel_<type>_<slot>
			// key pattern that the contact cleanup in instantiateItem also writes to.
			PrefsUtil.put("main_panel_0_8", FavouriteStore.getDefaultPanel(0, 8));
			PrefsUtil.put("main_panel_1_8", FavouriteStore.getDefaultPanel(1, 8));
			PrefsUtil.put("from_2panel_to_3panel", true);
		}
		// refresh panel status
		refreshPanelState();
		// One mainpanel_empty event per empty panel, tagged panelfirst, panelsecond or
		// panelcontact; with all three empty, three events are sent.
		if (firstPanelEmpty) {
			HashMap<String, String> cevent = new HashMap<String, String>();
			cevent.put("type", "panelfirst");
			EventAgent.onEvent(service.getApplicationContext(), "mainpanel_empty", cevent);
		}
		if (secondPanelEmpty) {
			HashMap<String, String> cevent = new HashMap<String, String>();
			cevent.put("type", "panelsecond");
			EventAgent.onEvent(service.getApplicationContext(), "mainpanel_empty", cevent);
		}
		if (contactPanelEmpty) {
			HashMap<String, String> cevent = new HashMap<String, String>();
			cevent.put("type", "panelcontact");
			EventAgent.onEvent(service.getApplicationContext(), "mainpanel_empty", cevent);
		}
		settings = AppSettings.getInstance();
		// find top layouts for each panel
		bindTopClicks(service);
		// init imageloader displayoptions
		c_2.a_2 builder = new c_2.a_2();
		// The unknown-weather drawable goes into two builder fields, and the finished options also
		// request RGB_565 bitmaps; these options are passed when the weather icon is displayed.
		builder.b = (R.drawable.weather_unknow);
		builder.c = (R.drawable.weather_unknow);
		builder.h = (true);
		defaultOptions = builder.a().a(Bitmap.Config.RGB_565).b();
		imageListener = new ClearBackgroundListener();
	}

	/**
	 * When a non-null bitmap arrives, clears the background of the target view and of its parent
	 * so the bitmap is shown without those backgrounds behind it, then defers to the superclass
	 * method. The target must be an ImageView whose parent is a ViewGroup, or the casts throw.
	 */
	private static final class ClearBackgroundListener extends com.nostra13.universalimageloader.core.e.c {
		@Override
		public final void a(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				((ViewGroup) imageView.getParent()).setBackgroundDrawable(null);
				imageView.setBackgroundDrawable(null);
			}
			super.a(imageUri, view, loadedImage);
		}
	}

	/**
	 * Finds the R.id.top layout in each slot view and gives all three the same pair of listeners:
	 * a long press restarts the service's edit timer, a tap cancels edit mode. A null slot is
	 * skipped, but a slot view without R.id.top would throw. It runs again at the end of
	 * instantiateItem because the slots then hold freshly inflated views whose top layouts have no
	 * listeners.
	 */
	private void bindTopClicks(final EasyTouchService service) {
		// set click & longclick listeners
		if (panelViews[0] != null) {
			contactTopLayout = (RelativeLayout) panelViews[0].findViewById(R.id.top);
			contactTopLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					service.resetEditTimer();
					// Returning true consumes the long press, so no click fires after it.
					return true;
				}
			});
			contactTopLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					service.cancelEditMode();
				}
			});
		}
		// main panel
		if (panelViews[1] != null) {
			mainTopLayout = (RelativeLayout) panelViews[1].findViewById(R.id.top);
			mainTopLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					service.resetEditTimer();
					return true;
				}
			});
			mainTopLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					service.cancelEditMode();
				}
			});
		}
		// second panel
		if (panelViews[2] != null) {
			secondTopLayout = (RelativeLayout) panelViews[2].findViewById(R.id.top);
			secondTopLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					service.resetEditTimer();
					return true;
				}
			});
			secondTopLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					service.cancelEditMode();
				}
			});
		}
	}

	/**
	 * instantiateItem returns the page view itself as the key object, so identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * Removes the view that instantiateItem added; the panelViews slot keeps its reference until
	 * the next inflation replaces it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged rebuilds all
	 * pages through instantiateItem and picks up changed favourites or panel counts.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * In edit mode the count is 800 without touching the store. Otherwise the flags are refreshed
	 * first: two or three non-empty panels give 800 pages, and one or zero give a single page,
	 * which is either the lone panel or, at zero, the tip page built in instantiateItem.
	 */
	@Override
	public int getCount() {
		if (editMode) {
			return pageUnit * 2;
		}
		refreshPanelState();
		if (getPanelCount() > 1) {
			return pageUnit * 2;
		} else {
			return 1;
		}
	}

	// panel types: 0 main, 1 second, 2 contact
	public final void refreshPanelState() {
		// The index here is the panel type (0 main, 1 second, 2 contact), not the slot index used
		// for panelViews, where slot 0 holds the contact panel in three-panel mode.
		ArrayList<ItemTag> panel1 = FavouriteStore.getInstance().getFavorItems(0);
		ArrayList<ItemTag> panel2 = FavouriteStore.getInstance().getFavorItems(1);
		ArrayList<ItemTag> panel3 = FavouriteStore.getInstance().getFavorItems(2);
		firstPanelEmpty = isPanelEmpty(panel1);
		secondPanelEmpty = isPanelEmpty(panel2);
		contactPanelEmpty = isPanelEmpty(panel3);
	}

	/**
	 * A panel is empty when its list is null or has no entries, or when every item has type 0, the
	 * value the code uses for an empty slot; a single item of any other type makes it non-empty,
	 * e.g. types [0, 0, 14] give false and [0, 0] give true.
	 */
	private static boolean isPanelEmpty(ArrayList<ItemTag> items) {
		if (items == null || items.size() <= 0) {
			return true;
		}
		for (ItemTag item : items) {
			if (item.type != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts from three and subtracts one per empty flag, so it ranges from 0 to 3 and reflects
	 * the flags from the last refreshPanelState call.
	 */
	public final int getPanelCount() {
		int panelNum = 3;
		if (firstPanelEmpty) {
			panelNum--;
		}
		if (secondPanelEmpty) {
			panelNum--;
		}
		if (contactPanelEmpty) {
			panelNum--;
		}
		return panelNum;
	}

	/**
	 * Single-panel mode: picks the first non-empty panel in the order main, second, contact,
	 * inflates its layout into slot 0 and returns its type. With all three empty nothing is
	 * inflated and 0 is returned; with a null inflater only the type is returned.
	 */
	public final int inflateFirstPanel(LayoutInflater layoutInflater) {
		int panelType = 0;
		if (!firstPanelEmpty) {
			panelType = 0;
			if (layoutInflater != null) {
				panelViews[0] = layoutInflater.inflate(R.layout.layout_fragment_panel_main, null);
			}
		} else {
			if (!secondPanelEmpty) {
				panelType = 1;
				if (layoutInflater != null) {
					panelViews[0] = layoutInflater.inflate(R.layout.layout_fragment_panel_second, null);
				}
			} else {
				if (!contactPanelEmpty) {
					panelType = 2;
					if (layoutInflater != null) {
						panelViews[0] = layoutInflater.inflate(R.layout.layout_fragment_panel_contact, null);
					}
				}
			}
		}
		return panelType;
	}

	/**
	 * Two-panel mode, where exactly one empty flag is set: slot 0 holds the contact panel unless
	 * the contact panel is the empty one, and slot 1 holds whichever of main or second remains.
	 * Example: main empty gives slot 0 contact (type 2) and slot 1 second (type 1); contact empty
	 * gives slot 0 main (0) and slot 1 second (1). With no flag set it inflates nothing and
	 * returns 0.
	 */
	public final int inflatePanelAt(LayoutInflater layoutInflater, int position) {
		int panelType = 0;
		if (firstPanelEmpty) {
			// panelType is preset to the slot-1 type and overridden when position is 0.
			panelType = 1;
			if (position == 0) {
				panelType = 2;
				if (layoutInflater != null) {
					panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_contact, null);
				}
			} else {
				if (layoutInflater != null) {
					panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_second, null);
				}
			}
		} else {
			if (secondPanelEmpty) {
				panelType = 0;
				if (position == 0) {
					panelType = 2;
					if (layoutInflater != null) {
						panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_contact, null);
					}
				} else {
					if (layoutInflater != null) {
						panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_main, null);
					}
				}
			} else {
				if (contactPanelEmpty) {
					if (position == 0) {
						panelType = 0;
						if (layoutInflater != null) {
							panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_main, null);
						}
					} else {
						panelType = 1;
						if (layoutInflater != null) {
							panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_second, null);
						}
					}
				}
			}
		}
		return panelType;
	}

	/**
	 * Inflates the layout for a slot in three-panel mode: slot 0 contact,
	 * slot 1 main, slot 2 second.
	 * 
	 * @param layoutInflater
	 * @param position
	 * @return the panel type of the slot
	 */
	public final int inflateSlotPanel(LayoutInflater layoutInflater, int position) {
		// Any position other than 0 or 1 falls to the second panel, so callers pass position % 3
		// to stay inside the three-element panelViews array.
		int panelType = 0;
		if (position == 0) {
			panelType = 2;
			if (layoutInflater != null) {
				panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_contact, null);
			}
		} else if (position == 1) {
			panelType = 0;
			if (layoutInflater != null) {
				panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_main, null);
			}
		} else {
			panelType = 1;
			if (layoutInflater != null) {
				panelViews[position] = layoutInflater.inflate(R.layout.layout_fragment_panel_second, null);
			}
		}
		return panelType;
	}

	/**
	 * Returns the panel type shown at the pager's current item by repeating instantiateItem's
	 * mapping without inflating. Example: item 7 with three panels gives 7 % 3 = 1, the main panel
	 * (0); with only the main panel empty it gives 7 % 2 = 1, the second panel (1). With no panel
	 * in use it returns 0.
	 */
	public final int getPanelTypeForPage() {
		int position = service.panelPager.getCurrentItem();
		int position2 = position % 2;
		int position3 = position % 3;
		// Unlike instantiateItem, this also honours service.isMainPanelEditing(); either source of
		// edit mode selects the three-slot order without refreshing the flags.
		if (service.isMainPanelEditing() || editMode) {
			if (position3 == 0) {
				return 2;
			} else if (position3 == 1) {
				return 0;
			} else {
				return 1;
			}
		}
		refreshPanelState();
		int panelNum = getPanelCount();
		int panelType = 0;
		int panelPosition = 0;
		switch (panelNum) {
		case 0: {
			break;
		}
		case 1: {
			if (!firstPanelEmpty) {
				panelType = 0;
				panelPosition = 0;
			} else if (!secondPanelEmpty) {
				panelType = 1;
				panelPosition = 0;
			} else if (!contactPanelEmpty) {
				panelType = 2;
				panelPosition = 0;
			}
			break;
		}
		case 2: {
			if (firstPanelEmpty) {
				panelType = 1;
				if (position2 == 0) {
					panelType = 2;
				}
			} else if (secondPanelEmpty) {
				panelType = 0;
				if (position2 == 0) {
					panelType = 2;
				}
			} else if (contactPanelEmpty) {
				panelType = 0;
				if (position2 != 0) {
					panelType = 1;
				}
			}
			break;
		}
		case 3: {
			if (position3 == 0) {
				panelType = 2;
			} else if (position3 == 1) {
				panelType = 0;
			} else {
				panelType = 1;
			}
			break;
		}
		}
		return panelType;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		int position2 = position % 2;
		int position3 = position % 3;

		int panelType = 0;
		View panelView = null;

		refreshPanelState();
		int panelNum = getPanelCount();
		LayoutInflater layoutInflater = LayoutInflater.from(service);
		// inflate layouts
		if (editMode) {
			panelType = inflateSlotPanel(layoutInflater, position3);
			((ViewPager) container).addView(panelViews[position3]);
			position = position3;
			panelNum = 3;
		} else {
			switch (panelNum) {
			// With no panel in use the page is the tip layout; it is not stored in panelViews and
			// is returned before any favour binding or registration.
			case 0: {
				// build a layout including a prompt & a navigation button to
				// settings panel
				RelativeLayout emptyView = (RelativeLayout) View.inflate(service, R.layout.easytouch_nullpanel_tip, null);
				emptyView.findViewById(R.id.layout_2_panelsetting).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.getInstance();
						// Edit mode is set on the current adapter first; if the service has no
						// custom panel items yet, settings are reinitialised and the adapter is
						// replaced by a new one already in edit mode, with the pager kept on the
						// same index without animation, before panelItems is read again.
						service.mainPanelAdapter.editMode = true;
						ArrayList<PanelItem> customPanelItems = service.panelItems.get(R.id.lay_main_custom);
						if (customPanelItems == null) {
							service.initSettings();
							int position = service.panelPager.getCurrentItem();
							service.mainPanelAdapter = new MainPanelAdapter(service);
							service.mainPanelAdapter.editMode = true;
							service.panelPager.setAdapter(service.mainPanelAdapter);
							service.panelPager.setCurrentItem(position, false);
							customPanelItems = service.panelItems.get(R.id.lay_main_custom);
						}
						// refresh empty & panel settings UI
						service.refreshPanelItems(customPanelItems, true);
					}
				});
				((TextView) emptyView.findViewById(R.id.proceed_to_panel_setting)).setTextColor(AppUtils.getInstance()
						.getThemeColor(service, "values", "stylecolors", "color_hint_title", R.color.white));
				((ViewPager) container).addView(emptyView);
				return emptyView;
			}
			case 1: {
				// Single-panel mode has one page and inflateFirstPanel always writes slot 0, so
				// position becomes 0.
				panelType = inflateFirstPanel(layoutInflater);
				((ViewPager) container).addView(panelViews[0]);
				position = 0;
				break;
			}
			case 2: {
				// Two-panel mode alternates by parity: page 400 uses slot 0, page 401 slot 1.
				panelType = inflatePanelAt(layoutInflater, position2);
				((ViewPager) container).addView(panelViews[position2]);
				position = position2;
				break;
			}
			case 3: {
				// Three panels cycle contact, main, second by position % 3, e.g. page 399 gives
				// slot 0 (contact), 400 slot 1 (main) and 401 slot 2 (second).
				panelType = inflateSlotPanel(layoutInflater, position3);
				((ViewPager) container).addView(panelViews[position3]);
				position = position3;
				break;
			}
			default: {
				panelType = 2;
				break;
			}
			}
		}
		// position is now a slot index, so this picks the view just inflated and added.
		panelView = panelViews[position];
		// load favors
		ArrayList<ItemTag> favors = FavouriteStore.getInstance().getFavorItems(panelType);
		ArrayList<PanelItem> ItemList = new ArrayList<PanelItem>();
		Resources resources = service.getResources();
		final String packageName = service.getPackageName();
		AppUtils appUtils = AppUtils.getInstance();
		// for each icon
		for (int i = 0; i < favors.size(); i++) {
			final ItemTag item = favors.get(i);
			// buildlayout for each icon
			String layoutId = null;
			// The prefix follows the same slot mapping as the inflate methods, so it names buttons
			// present in the inflated layout; e.g. three panels, slot 2 and i = 5 resolve
			// btn_second_panel_5 through getIdentifier in this package.
			if (panelNum == 1) {
				if (!firstPanelEmpty) {
					layoutId = "btn_main_panel_";
				} else if (!secondPanelEmpty) {
					layoutId = "btn_second_panel_";
				} else if (!contactPanelEmpty) {
					layoutId = "btn_contact_panel_";
				}
			} else if (panelNum == 2) {
				if (firstPanelEmpty) {
					if (position == 0) {
						layoutId = "btn_contact_panel_";
					} else {
						layoutId = "btn_second_panel_";
					}
				} else if (secondPanelEmpty) {
					if (position == 0) {
						layoutId = "btn_contact_panel_";
					} else {
						layoutId = "btn_main_panel_";
					}
				} else if (contactPanelEmpty) {
					if (position == 0) {
						layoutId = "btn_main_panel_";
					} else {
						layoutId = "btn_second_panel_";
					}
				}
			} else if (panelNum == 3) {
				if (position == 0) {
					layoutId = "btn_contact_panel_";
				} else if (position == 1) {
					layoutId = "btn_main_panel_";
				} else {
					layoutId = "btn_second_panel_";
				}
			}
			// PanelItem.create binds the button found by that id and gets grid coordinates from
			// computeX and computeY of the index.
			PanelItem favor = PanelItem.create(panelView, resources.getIdentifier(layoutId + i, "id", packageName),
					PanelItem.computeX(i), PanelItem.computeY(i), panelType);
			final View itemView = favor.itemView;

			TextView notifTimeLabel = (TextView) favor.itemView.findViewById(R.id.label_time);
			TextView label = (TextView) favor.itemView.findViewById(R.id.label);
			ImageView mainIcon = (ImageView) favor.itemView.findViewById(R.id.icon);
			ImageView deleteIcon = (ImageView) favor.itemView.findViewById(R.id.btn_delete);
			// init hongdian
			ImageView iv_hongdian = (ImageView) favor.itemView.findViewById(R.id.iv_hongdian);
			// Dot and weather views start hidden and the icon visible on every bind; only the
			// matching type branch below turns them on.
			iv_hongdian.setVisibility(View.GONE);
			mainIcon.setVisibility(View.VISIBLE);

			// weather views
			LinearLayout rl_weather = (LinearLayout) favor.itemView.findViewById(R.id.rl_weather);
			TextView tv_weather = (TextView) favor.itemView.findViewById(R.id.label_degree);
			ImageView iv_weather = (ImageView) favor.itemView.findViewById(R.id.iv_weather);
			rl_weather.setVisibility(View.GONE);

			// type as read here; the item may be reset below
			final int type = item.type;
			itemView.setLongClickable(true);
			// Empty slots (type 0) get no delete handling. For other types the delete icon is
			// visible only in edit mode, and outside edit mode its listener is removed.
			if (type != 0) {
				deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
				if (editMode) {
					deleteIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Any exception, such as a ClassCastException when the grandparent is
							// not a LinearLayout, is logged instead of leaving the click handler.
							try {
								// the item layout is two levels up
								LinearLayout itemLayout = (LinearLayout) v.getParent().getParent();
								if (itemLayout != null) {
									service.onMainPanelItemClick(itemLayout);
								}
							} catch (Exception e) {
								LogUtil.logError(TAG, e);
								e.printStackTrace();
							}
						}
					});
				} else {
					deleteIcon.setOnClickListener(null);
				}
			}
			// load corresponding info
			String labelStr = null;
			// Type 14 shows the launcher's stored battery level, e.g. 57 becomes the label 57%.
			if (type == 14) {
				labelStr = (AppsLauncher.getInstance().batteryLevel) + "%";
			} else if (type == 3) {
				// Type 3 shows the time at which the page is built in 24-hour HH:mm form, e.g.
				// 09:05.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				String dateTime = sdf.format(new Date());
				notifTimeLabel.setVisibility(View.VISIBLE);
				notifTimeLabel.setText(dateTime);
				labelStr = ItemTag.getTitle(service, type);
				// The time is plain white only when the launcher is not a custom one, its version
				// is 11 or lower and it is not this app's own package; every other case takes the
				// themed colour.
				if (!AppUtils.isCustomLauncher(AppUtils.getLauncherPackage(service))
						&& AppUtils.getLauncherVersion(AppUtils.getLauncherPackage(service)) <= 11
						&& !service.getPackageName().equals(AppUtils.getLauncherPackage(service))) {
					notifTimeLabel.setTextColor(service.getResources().getColor(R.color.white));
				} else {
					String color_notify_time = "color_notify_time_color";
					notifTimeLabel.setTextColor(AppUtils.getThemeColor(service, "values", "stylecolors",
							color_notify_time, R.color.color_notify_time_color));
				}

				int unreadcount = NotificationHelper.getUnreadCount(service.getApplicationContext());
				boolean isDisableNotification = NotificationHelper.isNotifyDisabled(service.getApplicationContext());
				// A positive unread count shows the dot, unless notifications
				// are disabled. Pending messages in the service's list show the dot regardless.
				Boolean HSvisible = (unreadcount > 0) && !isDisableNotification;
				if (EasyTouchService.messageList != null && EasyTouchService.messageList.size() > 0) {
					iv_hongdian.setVisibility(View.VISIBLE);
					iv_hongdian.setImageResource(R.drawable.redpoint2);
				} else {
					if (HSvisible) {
						iv_hongdian.setVisibility(View.VISIBLE);
						iv_hongdian.setImageResource(R.drawable.redpoint2);
					} else {
						iv_hongdian.setVisibility(View.GONE);
					}
				}

			} else if (type == 16) {
				// Type 16 shows the dot only when the feature check passes and a network
				// connection is present; its label is set in the switch below.
				if (AppUtils.getInstance().isFeatureEnabled(service)) {
					if (ConnectionChecker.isNetworkConnected(service)) {
						iv_hongdian.setVisibility(View.VISIBLE);
						iv_hongdian.setImageResource(R.drawable.redpoint2);
					} else {
						iv_hongdian.setVisibility(View.GONE);
					}
				} else {
					iv_hongdian.setVisibility(View.GONE);
				}
			} else if (type == 100) {
				// Type 100 is an app entry. Its stored data under panelType_i is split on
				// _easytouch_ into package, class and a third field passed to loadAppIcon, so a
				// non-empty value must hold at least three parts.
				labelStr = ItemTag.getTitle(service, type);
				PackageManager pm = service.getApplicationContext().getPackageManager();
				String cls = null, tmp = FavouriteStore.getInstance().readFavorData(service,
						new StringBuilder().append(panelType).append("_").append(i).toString());
				if (tmp != null && tmp != "") {
					String[] data = tmp.split("_easytouch_");
					item.packageName = data[0];
					item.className = data[1];
					cls = data[2];
				}
				// change the display if it is "appRecommend"
				if ("appRecommend".equals(item.packageName)) {
					Context context = service.getApplicationContext();
					Drawable drawable = context.getResources().getDrawable(R.drawable.app_tryluck);
					ViewGroup.LayoutParams layoutParams = mainIcon.getLayoutParams();
					layoutParams.height = AppUtils.dpToPx(service, 48.0F);
					layoutParams.width = AppUtils.dpToPx(service, 48.0F);
					Bitmap icon = BitmapUtil.toBitmap(drawable);
					Bitmap bitmap = BitmapUtil.toCircleBitmap(service, icon);
					mainIcon.setLayoutParams(layoutParams);
					mainIcon.setImageBitmap(bitmap);
					labelStr = context.getString(R.string.str_try_luck);
				} else {
					if (item.packageName != null && item.packageName != "") {
						try {
							// getActivityInfo throws NameNotFoundException when the component is
							// not installed, which leads to the cleanup in the catch block.
							ActivityInfo ai = pm
									.getActivityInfo(new ComponentName(item.packageName, item.className), 0);
							ViewGroup.LayoutParams layoutParams = mainIcon.getLayoutParams();
							layoutParams.height = AppUtils.dpToPx(service, 48.0F);
							layoutParams.width = AppUtils.dpToPx(service, 48.0F);
							mainIcon.setLayoutParams(layoutParams);
							// Icon loading has its own catch, so a failed icon still lets the
							// label be read from the activity.
							try {
								AppUtils iconUtils = AppUtils.getInstance();
								new StringBuilder().append(new Integer(panelType).toString())
										.append(new Integer(item.position).toString());
								mainIcon.setImageBitmap(iconUtils.loadAppIcon(service, item.packageName,
										item.className, cls, 0));
							} catch (Exception e) {
								e.printStackTrace();
							}
							labelStr = ai.loadLabel(pm).toString();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							// Cleanup is skipped while the service counts as recently opened;
							// otherwise the slot becomes type 0, its cached icon is dropped, its
							// stored data blanked and the item saved, so the next build shows an
							// empty slot.
							if (!EasyTouchService.isRecentlyOpened()) {
								// reset launcher item as empty
								item.type = 0;
								AppUtils.getInstance().removeIconCache(item.packageName + item.className,
										new Integer(panelType).toString() + new Integer(item.position).toString(),
										0);
								item.packageName = "";
								item.className = "";
								FavouriteStore.getInstance().writeFavorData(service,
										new StringBuilder().append(panelType).append("_").append(item.position)
												.toString(),
										"", "");
								FavouriteStore.getInstance().saveItem(panelType, item);
							}
						}
					} else {
						// A type-100 item without a package name is cleared the same way, again
						// only outside the recently-opened window.
						if (!EasyTouchService.isRecentlyOpened()) {
							// set empty
							item.packageName = "";
							item.className = "";
							item.type = 0;
							FavouriteStore.getInstance().writeFavorData(service,
									new StringBuilder().append(panelType).append("_").append(item.position).toString(),
									"", "");
							FavouriteStore.getInstance().saveItem(panelType, item);
						}
					}
				}
			}
			// for contact item
			else if (type == 200) {
				// Type 200 is a contact: data[0] must parse as an integer and data[1] is the
				// label, e.g. 42_etcontact_X gives id 42 and label X, and the photo is then loaded
				// from the contacts content URI with 42 appended.
				String tmp = AppsLauncher.getInstance()
						.getContactData(new StringBuilder().append(panelType).append("_").append(i).toString());
				// stored as "id_etcontact_name"
				if (tmp != null && tmp != "") {
					String[] data = null;
					data = tmp.split("_etcontact_");
					int id = Integer.valueOf(data[0]);
					labelStr = data[1];
					// A negative id or an empty name is invalid and is handled like missing data:
					// the slot preference is set to 0 and the contact slot overwritten with id -1
					// and an empty name. The parsed name still shows as the label on this pass.
					if (id >= 0 && !TextUtils.isEmpty(labelStr)) {
						Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
						ContactImageLoader.getInstance(service.getApplicationContext()).loadContactImage(uri.toString(),
								mainIcon, id);
					} else {
						// auto remove invalid icon from panel
						PrefsUtil.put("main_panel_" + panelType + "_" + item.position, 0);
						AppsLauncher.getInstance();
						AppsLauncher.saveContactSlot(panelType, item.position, -1, "", 0);
					}
				} else {
					// auto remove invalid icon from panel
					PrefsUtil.put("main_panel_" + panelType + "_" + item.position, 0);
					AppsLauncher.getInstance();
					AppsLauncher.saveContactSlot(panelType, item.position, -1, "", 0);
				}
			} else if (type == 19) {
				new StringBuilder("instantiateItem MainPanelBean.TYPE_WEATHER refresh! mCurCity=").append(currentCity);
				// Type 19 swaps the icon for the weather block and shows the last known city; the
				// request below fills the icon, temperature and city later.
				rl_weather.setVisibility(View.VISIBLE);
				mainIcon.setVisibility(View.GONE);
				// show the last known city until the weather loads
				labelStr = currentCity;
				// key and label_view are captured by the callback, which can run after this method
				// has returned.
				final String key = LocationLogic.getLocationKey();
				final TextView label_view = label;
				WeatherApi.WeatherCallback weatherCb = new WeatherApi.WeatherCallback() {
					@Override
					public void onSuccess(WeatherInfo weatherInfo) {
						// Only a result with code 200 is shown; any other result starts a fresh
						// fetch with a null callback, whose result is not delivered to this
						// callback.
						if (weatherInfo != null && weatherInfo.code.equals("200")) {
							new StringBuilder("instantiateItem onResponse weather.getCode() =")
									.append(weatherInfo.iconCode);
							// The icon URL is the prefix, the icon code and .png, e.g. code 12
							// appends 12.png to the prefix.
							String url = weatherInfo.iconPrefix + weatherInfo.iconCode + ".png";
							ImageLoader.getInstance(service).displayImage(url, iv_weather, defaultOptions, null);
							// Unit value 1, also the default, shows the temperature string as
							// received with °F; any other value parses it as a float, converts it
							// through FloatUtils.parseTemperature and truncates toward zero, e.g.
							// a converted 21.9 shows 21°C.
							int tempFlag = PrefsUtil.get("weather_temp_unit", 1);
							if (tempFlag == 1) {// 采用华氏度
								tv_weather.setText(weatherInfo.temperature + "°F");
							} else {
								float fTemp = FloatUtils.parseTemperature(Float.valueOf(weatherInfo.temperature));
								int tempInt = (int) fTemp;
								tv_weather.setText(tempInt + "°C");
							}
							// remember the temperature unit used for this result
							LocationLogic.tempUnit = PrefsUtil.get("weather_temp_unit", 1);
							new StringBuilder("instantiateItem WeatherUtils.getTempUnit() = ")
									.append(PrefsUtil.get("weather_temp_unit", 1));
							// Posting to service.handler keeps the label update and the write to
							// the shared currentCity on the handler's thread, whatever thread
							// delivers the callback.
							service.handler.post(new Runnable() {
								@Override
								public void run() {
									String city = weatherInfo.location.cityName;
									currentCity = city;
									label_view.setText(currentCity);
									new StringBuilder("instantiateItem MainPanelBean.TYPE_WEATHER mCurCity=")
											.append(currentCity);
								}
							});

						} else {
							WeatherApi weatherApi = WeatherApi.getInstance(service.getApplicationContext());
							weatherApi.fetchWeather(key, null);
						}
					}

					@Override
					public void onError(t err, WeatherInfo weatherInfo) {
						if (weatherInfo != null) {
							new StringBuilder("instantiateItem onErrorResponse weather.getCode() =")
									.append(weatherInfo.iconCode);
						}
					}
				};

				new StringBuilder("instantiateItem LocationLogic.isNeedAutoRefresh() =")
						.append(LocationLogic.isNeedAutoRefresh());
				new StringBuilder("instantiateItem EasyTouchService.isFreshWeather =")
						.append(EasyTouchService.flagChanged);
				// When LocationLogic asks for an auto refresh, the fetch starts on a new thread
				// with false as its last argument; otherwise it is called directly with true.
				if (LocationLogic.isNeedAutoRefresh()) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							WeatherApi weatherApi = WeatherApi.getInstance(service.getApplicationContext());
							weatherApi.fetchWeather(key, weatherCb, false);
						}
					});
					thread.start();
				} else {
					WeatherApi weatherApi = WeatherApi.getInstance(service.getApplicationContext());
					weatherApi.fetchWeather(key, weatherCb, true);
				}
			} else {
				// Every other type takes its title from ItemTag; many cases of the switch below
				// overwrite this label.
				labelStr = ItemTag.getTitle(service, type);
			}

			// labelStr stays null for type 16 and for a contact with no stored data, and
			// setText(null) shows empty text; type 16 gets its label in the switch.
			label.setText(labelStr);
			label.setTextColor(AppUtils.getThemeColor(service, "color", "selector_color_icon", "values",
					"colors", "stylecolors"));
			// Item background is none while the main custom view is shown and the ripple
			// otherwise; type 0 inverts this in the switch, and several types remove the
			// background either way.
			if (service.isMainCustomShown()) {
				itemView.setBackgroundDrawable(null);
			} else {
				itemView.setBackgroundDrawable(service.getResources().getDrawable(R.drawable.ripple_rectangle));
			}
			// Types without a case here, such as 100, 200 and 19, keep the icon, label and colours
			// set above.
			switch (type) {
			case 0: {
				// Empty slot: a placeholder icon in edit mode so it can be filled, no image
				// otherwise.
				mainIcon.setBackgroundDrawable(null);
				if (service.isMainCustomShown()) {
					itemView.setBackgroundDrawable(service.getResources().getDrawable(R.drawable.ripple_rectangle));
				} else {
					itemView.setBackgroundDrawable(null);
				}
				if (editMode) {
					appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_favor_null", 1);
				} else {
					mainIcon.setImageDrawable(null);
				}
				break;
			}
			case 1: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_star", 1);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 2: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_power_down", 1);
				break;
			}
			case 3: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_notification", 1);
				break;
			}
			case 4: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_mobilephone", 1);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 5: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_camera", 1);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 6: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_back_key", 1);
				break;
			}
			case 7: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_home", 1);
				break;
			}
			case 8: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_clean_memory", 1);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 9: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_toolbox", 1);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 10: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_phone", 1);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 11: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_rootbox", 1);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 12: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_recent_task", 1);
				break;
			}
			case 13: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_apps", 1);
				break;
			}
			case 14: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_battery", 1);
				break;
			}
			case 15: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_main_program", 1);
				label.setText(R.string.str_main_program);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 16: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_themepanel", 1);
				label.setText(R.string.theme);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 17: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_screenshot", 1);
				break;
			}
			case 18: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_power", 1);
				break;
			}
			case 19: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_weather", 1);
				break;
			}
			case 20: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_systemtask", 1);
				break;
			}
			case 21: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_app_recommend_choose", 1);
				label.setText(R.string.str_try_luck);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			// Type 101 is a shortcut: stored data under panelType_i splits on _easytouch_ into
			// package and label, and the icon is loaded under that same key with 3 as the last
			// argument; without stored data the slot keeps the ItemTag title and the inflated
			// icon.
			case 101: {
				FavouriteStore.getInstance();
				String tmp = FavouriteStore.readShortcutData(panelType + "_" + i);
				if (tmp != null && tmp != "") {
					String[] data = tmp.split("_easytouch_");
					String shortcutPackage = data[0];
					String shortcutLabel = data[1];
					label.setText(shortcutLabel);
					label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
							"selector_color_icon", "values", "colors", "stylecolors"));
					AppUtils iconUtils = AppUtils.getInstance();
					String slotKey = panelType + "_" + i;
					new StringBuilder().append(new Integer(panelType).toString())
							.append(new Integer(item.position).toString());
					mainIcon.setImageBitmap(iconUtils.loadAppIcon(service, shortcutPackage, shortcutLabel, slotKey, 3));
				}
				break;
			}
			case 401: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_contacts", 1);
				label.setText(R.string.str_telephone_contacts);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 402: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_dial", 1);
				label.setText(R.string.str_telephone_dial);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 403: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_sms", 1);
				label.setText(R.string.str_telephone_sms);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 404: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_calls", 1);
				label.setText(R.string.str_telephone_calls);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 501: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_album", 1);
				label.setText(R.string.str_camera_album);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 502: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_video", 1);
				label.setText(R.string.str_camera_video);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 503: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_selfile", 1);
				label.setText(R.string.str_camera_selfie);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 504: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_camera", 1);
				label.setText(R.string.str_camera_photograph);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 901: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_alarmclock", 1);
				label.setText(R.string.str_toolbox_alarmclock);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 902: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
						"selector_ic_flashlight");
				label.setText(R.string.str_toolbox_flashlight);
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				// Selected when the flashlight is on, or when the screen light is on top with auto
				// brightness off; && binds tighter than ||, so auto brightness matters only for
				// the screen-light half.
				if (settings.isFlashlightOn() || service.isScreenLightTop()
						&& !AppSettings.isAutoBrightnessOn(service.getApplicationContext())) {
					itemView.setSelected(true);
				} else {
					itemView.setSelected(false);
				}
				break;
			}
			case 903: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_calendar", 1);
				label.setText(R.string.str_toolbox_calendar);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 904: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_calculator", 1);
				label.setText(R.string.str_toolbox_calculator);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			// switch
			case 1001: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
						"selector_ic_screen_lightness", 1);
				label.setText(R.string.screen_lightness);
				// Screen lightness, like volume below, is always drawn selected and without a
				// background.
				itemView.setSelected(true);
				itemView.setLongClickable(true);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 1002: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable", "selector_ic_volume_up",
						1);
				label.setText(R.string.volume);
				itemView.setSelected(true);
				itemView.setLongClickable(true);
				itemView.setBackgroundDrawable(null);
				break;
			}
			case 1003: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
						"selector_ic_auto_orientation");
				label.setText(R.string.auto_orientation);
				itemView.setSelected(AppSettings.isAutoRotateOn(service.getApplicationContext()));
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1004: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable", "selector_ic_bluetooth");
				label.setText(R.string.blue_tooth);
				itemView.setLongClickable(true);
				itemView.setSelected(AppSettings.isBluetoothOn());
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1005: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
						"selector_ic_mobile_network");
				label.setText(R.string.moblie_network);
				itemView.setLongClickable(true);
				itemView.setSelected(AppSettings.isMobileDataOn(service.getApplicationContext()));
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1006: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable", "selector_ic_wifi");
				itemView.setLongClickable(true);
				boolean wifiOn = AppSettings.isWifiOn(service.getApplicationContext());
				itemView.setSelected(wifiOn);
				// While Wi-Fi is on, the label is the network name from AppSettings instead of the
				// fixed Wi-Fi string.
				if (wifiOn) {
					label.setText(AppSettings.getWifiName(service.getApplicationContext()));
				} else {
					label.setText(R.string.wifi);
				}
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1007: {
				// High-accuracy location mode selects a separate GPS icon; the selected state
				// follows whether GPS is on.
				if (AppSettings.isGpsHighAccuracy()) {
					appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
							"selector_ic_gps_h");
				} else {
					appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable", "selector_ic_gps");
				}
				label.setText(R.string.gps);
				itemView.setSelected(AppSettings.isGpsOn(service.getApplicationContext()));
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1008: {
				// Ringer modes 0, 1 and 2 pick the silent, vibration and normal icon and label;
				// any other value leaves the inflated icon and the ItemTag label, while the item
				// is still marked selected.
				switch (AppSettings.getRingerMode(service.getApplicationContext())) {
				case 0: {
					appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
							"selector_ic_ringer_silent", 1);
					label.setText(R.string.silent);
					break;
				}
				case 1: {
					appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
							"selector_ic_ringer_vibration", 1);
					label.setText(R.string.vibration);
					break;
				}
				case 2: {
					appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
							"selector_ic_ringer_normal", 1);
					label.setText(R.string.normal);
					break;
				}
				default: {
					break;
				}
				}
				itemView.setLongClickable(true);
				itemView.setSelected(true);
				break;
			}
			case 1009: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
						"selector_ic_airplane");
				label.setText(R.string.airplane_mode);
				itemView.setSelected(AppSettings.isAirplaneModeOn(service.getApplicationContext()));
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1010: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable",
						"selector_ic_screen_light");
				label.setText(R.string.screen_light);
				itemView.setSelected(service.isScreenLightTop());
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1011: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable", "selector_ic_sync");
				boolean isAutoSync = AppSettings.isAutoSyncOn();
				label.setText(R.string.auto_sync);
				itemView.setLongClickable(true);
				itemView.setSelected(isAutoSync);
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1012: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable", "selector_ic_volume_add");
				label.setText(R.string.volume_add);
				itemView.setLongClickable(true);
				itemView.setSelected(true);
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			case 1013: {
				appUtils.setIconDrawable(mainIcon, service.getApplicationContext(), "drawable", "selector_ic_volume_minus");
				label.setText(R.string.volume_minus);
				itemView.setLongClickable(true);
				itemView.setSelected(true);
				label.setTextColor(AppUtils.getSwitchThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon_switch", "values", "stylecolors", "colors"));
				break;
			}
			// root actions
			case 1101: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_power", 1);
				label.setText(R.string.str_root_power);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 1102: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_back_key", 1);
				label.setText(R.string.str_root_back);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 1103: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_menu", 1);
				label.setText(R.string.str_root_menu);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			case 1104: {
				appUtils.setIconDrawable(mainIcon, service, "drawable", "selector_ic_screenshot", 1);
				label.setText(R.string.str_root_screenshot);
				label.setTextColor(AppUtils.getThemeColor(service.getApplicationContext(), "color",
						"selector_color_icon", "values", "colors", "stylecolors"));
				break;
			}
			default:
				break;
			}

			// gestures: tap opens the item, long press runs its long action
			itemView.setOnTouchListener(new View.OnTouchListener() {
				// One GestureDetector per item turns raw touches into service calls: a tap, taken
				// at finger up without waiting for double-tap confirmation, calls service.onClick,
				// and a long press calls service.onLongClick except for type 7.
				GestureDetector gestureDetector = new GestureDetector(service, new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						service.onClick(itemView);
						return false;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						// Every touch down restarts the handler's message 16 with a 30000 ms
						// delay, replacing any pending one; types 7 and 6 also show the
						// accessibility tip here.
						service.handler.removeMessages(16);
						service.handler.sendEmptyMessageDelayed(16, 30000L);
						if (type == 7) {
							TipDisplayUtil.showAccessibilityTip(service.getApplicationContext());
						} else if (type == 6) {
							// On two specific device models the type-6 tip shows only when
							// accessibility is off or this app's accessibility service is not
							// enabled; on other devices it always shows.
							if (Build.MODEL.equals("Lenovo S810t") || Build.MODEL.startsWith("vivo X3S")) {
								if (!TipDisplayUtil.isAccessibilityOn(service)
										|| !AccessibilityUtils.isServiceEnabled(service, service.getPackageName(),
												EasyTouchAccessibilityService.class.getName(),
												EasyTouchAccessibilityService.class.getSimpleName())) {
									TipDisplayUtil.showAccessibilityTip(service.getApplicationContext());
								}
							} else {
								TipDisplayUtil.showAccessibilityTip(service.getApplicationContext());
							}
						}
						return super.onDown(e);
					}

					boolean longPressConsumed = false;

					@Override
					public void onLongPress(MotionEvent e) {
						super.onLongPress(e);
						if (!longPressConsumed) {
							if (type == 7) {
								// !true is false, so the test reads false == isMainCustomShown()
								// and passes only when the main custom view is not shown.
								if (!true == service.isMainCustomShown()) {
									// If releasing AppsLauncher throws, the running task is
									// cancelled and the error logged, and the remaining steps
									// still run.
									try {
										AppsLauncher.getInstance();
										AppsLauncher.release();
									} catch (Exception e2) {
										e2.printStackTrace();
										service.cancelTask();
										LogUtil.logError(TAG, e2);
									}
									TipDisplayUtil.showAccessibilityTip(service.getApplicationContext());
									// 统计长按Home键
									HashMap<String, String> cevent = new HashMap<String, String>();
									cevent.put("type", "homelong");
									EventAgent.onEvent(service.getApplicationContext(), "mainpanel_click", cevent);
									// From API 21 the ripple background is removed for 500 ms and
									// then restored; the panel is hidden on every API level.
									if (Build.VERSION.SDK_INT >= 21) {
										itemView.setBackgroundDrawable(null);
										itemView.invalidate();
										service.handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												itemView.setBackgroundDrawable(service.getResources()
														.getDrawable(R.drawable.ripple_rectangle));
											}
										}, 500);
									}
									service.hidePanel(true);
								}
							} else {
								// Every type other than 7 passes the long press to the service
								// with the item view, whose tag holds the ItemTag.
								service.onLongClick(itemView);
							}
						}
					}
				});

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A null event, or an exception from the detector (which is logged), returns
					// true, so the touch is still consumed.
					if (event != null) {
						try {
							return gestureDetector.onTouchEvent(event);
						} catch (Exception e) {
							LogUtil.logError(TAG, e);
							e.printStackTrace();
						}
					}
					return true;
				}
			});

			// set tag
			favor.itemView.setTag(item);
			// The view's tag, set just above, is the ItemTag itself, including any reset to type 0
			// made during this pass; the PanelItem is kept for registration below.
			ItemList.add(favor);
		}
		// add position for every item
		for (PanelItem favor : ItemList) {
			// Entries are keyed by PanelItem id, so an item from an earlier build of a page with
			// the same button id is replaced.
			service.favorItemsByPosition.remove(Integer.valueOf(favor.id));
			service.favorItemsByPosition.put(favor.id, favor);
		}
		// add to panel items
		ArrayList<PanelItem> favorItems = service.panelItems.get(R.id.lay_main_custom);
		// With no list stored yet, this page's own list becomes the stored one and later pages add
		// to it. Otherwise each new item replaces the stored item with the same id, which moves it
		// to the end, or is appended; the loop breaks right after remove, so iteration never
		// continues over the modified list.
		if (favorItems == null) {
			ArrayList<PanelItem> newFavorItems = ItemList;
			service.panelItems.put(R.id.lay_main_custom, newFavorItems);
		} else {
			// if added, then replace
			for (PanelItem favor : ItemList) {
				boolean added = false;
				for (PanelItem ofavor : favorItems) {
					if (favor.id == ofavor.id) {
						favorItems.remove(ofavor);
						favorItems.add(favor);
						added = true;
						break;
					}
				}
				if (!added) {
					favorItems.add(favor);
				}
			}
		}
		// re-bind topLayout listener
		bindTopClicks(service);
		// Returns the slot view, which is the object isViewFromObject compares against;
		// bindTopClicks has just run again because this slot was re-inflated above.
		return panelViews[position];
	}

}
