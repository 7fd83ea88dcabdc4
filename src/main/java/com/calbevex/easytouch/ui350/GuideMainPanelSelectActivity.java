/*
 * Lets the user pick which function fills a slot of the floating main panel. Six grids are each
 * filled from a fixed id group in PanelItem2. Taps on grid items go to
 * GuideMainPanelItemClickListener, while taps on group rows or the back button are replayed after
 * 230 ms through ItemClickRunnable. A choice is stored by savePanelId or savePanelBean under a key
 * built from the static panelType and the slot position, announced to EasyTouchService by
 * broadcast, and the screen then finishes. The from_where extra picks the mode: 1 hides the
 * floating button while open and sends a follow-up broadcast in onStop, and 2 runs a guide overlay
 * placed from the main grid's layout, with receivers registered in onStart and unregistered in
 * onStop.
 */
package com.calbevex.easytouch.ui350;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.stats.agent.StatsAgent;
import com.calbevex.easytouch.module.service.view.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.PanelItem2;
import com.calbevex.easytouch.data.PanelPrefs;
import com.calbevex.easytouch.base.util.DeviceInfo;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.panel.GuideHelper;
import com.calbevex.easytouch.ui.NoScrollGridView21;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.simpletools.common.prefs.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

// 主悬浮窗底盘选择界面
public class GuideMainPanelSelectActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = GuideMainPanelSelectActivity.class
			.getSimpleName();
	private int fromWhere = 0; // 2: 从Guide进入.
	private View layoutFirst;
	private View layoutSecond;
	private View layoutThird;
	private View layoutFourth;
	private View layoutFifth;
	private View layoutSixth;
	private ImageView backButton;
	/**
	 * Static, so every instance of this screen shares it; it starts at 1, is part of every stored
	 * preference key, and picks the praise key in both save methods.
	 */
	static int panelType = 1;
	NoScrollGridView21 gridMain;
	private NoScrollGridView21 gridSecond;
	private NoScrollGridView21 gridThird;
	private NoScrollGridView21 gridFourth;
	private NoScrollGridView21 gridFifth;
	private NoScrollGridView21 gridSixth;
	AdapterView.OnItemClickListener itemClickListener;
	PanelItem2 selectedPanel;
	/**
	 * Read by onStop in mode 1 when no result was sent: true makes onStop force the floating
	 * button back and reset this flag.
	 */
	boolean selectionChanged = false;
	Context appContext;
	/**
	 * Registered in onStart only in mode 1, for the system-dialog close broadcast; editReceiver is
	 * the mode 2 counterpart with the guide actions.
	 */
	BroadcastReceiver closeReceiver = new MainCloseReceiver(this);
	BroadcastReceiver editReceiver = new MainEditReceiver(this);
	ArrayList<PanelItem2> panelItems;
	Handler handler = new Handler();
	/**
	 * When true, onStop in mode 1 sends neither the show nor the panel-open broadcast.
	 */
	boolean resultSent = false;
	private PanelPrefs panelPrefs;
	/**
	 * Set only in mode 2; onDestroy dismisses it under the same condition, so it is non-null
	 * there.
	 */
	private GuideHelper guideOverlay;

	/**
	 * Writes the new id into the slot and persists it; for example panelType 1 and position 3 give
	 * the key main_panel_1_3. The broadcast lets EasyTouchService redraw icons. Outside the guide,
	 * the praise check uses main_panel_1 when panelType is 0 and main_panel_2 otherwise, and if it
	 * passes, pop_praisebox is reported to MobclickAgent, StatsAgent and Adjust. The activity
	 * finishes in every case. Synchronized on this activity, so it cannot overlap savePanelBean.
	 */
	synchronized void savePanelId(PanelItem2 item, int panelId) {
		item.panelId = panelId;
		PreferenceUtil.putInt("main_panel_" + panelType
				+ "_" + item.position, item.panelId);

		Intent intent = new Intent();
		intent.setAction(EasyTouchService.ACTION_SETTING_ICON_CHANGE);
		sendBroadcast(intent);
		if(fromWhere!=2){
		 if(panelType==0){
	    	boolean praise= this.panelPrefs.shouldShowPraise("main_panel_1");
	    	if(praise){
	    		HashMap<String,String> map=new HashMap<String,String>();
		    	map.put("type","mainpanel1");
		    	MobclickAgent.onEvent(this.getApplicationContext(), "pop_praisebox",map);
		    	 StatsAgent.onEvent(this.getApplicationContext(), "pop_praisebox", "mainpanel1");
		    	     AdjustEvent event = new AdjustEvent("pel0gw");
		    	     event.a("type", "mainpanel1");
		    	     Adjust.a().a(event);
	    	}
		}else {
			boolean praise= this.panelPrefs.shouldShowPraise("main_panel_2");
	    	if(praise){
	    		HashMap<String,String> map=new HashMap<String,String>();
		    	map.put("type","mainpanel2");
		    	MobclickAgent.onEvent(this.getApplicationContext(), "pop_praisebox",map);
		    	 StatsAgent.onEvent(
		    	      this.getApplicationContext(), "pop_praisebox", "mainpanel2");
		    	    	     AdjustEvent event = new AdjustEvent("pel0gw");
		    	    	     event.a("type", "mainpanel2");
		    	    	     Adjust.a().a(event);
	    	}
		}
		}
		finish();
	}

	/**
	 * Same flow as savePanelId, but copies the id from newBean into sourceBean, which holds the
	 * slot position. When the copied id is 14 it also reports a mainpanel_click event with type
	 * battery before the icon-change broadcast.
	 */
	synchronized void savePanelBean(PanelItem2 sourceBean,
			PanelItem2 newBean) {
		sourceBean.panelId = newBean.panelId;
		PreferenceUtil.putInt("main_panel_" + panelType
				+ "_" + sourceBean.position, sourceBean.panelId);
		if(sourceBean.panelId==14){
			 HashMap<String,String> map=new HashMap<String,String>();
	    	map.put("type","battery");
	    	MobclickAgent.onEvent(this.getApplicationContext(), "mainpanel_click",map);
		       StatsAgent.onMainPanelClick(this.getApplicationContext(),"battery");
		       AdjustEvent event = new AdjustEvent("ctlvqj");
		       event.a("type", "battery");
		       Adjust.a().a(event);
		}
		Intent intent = new Intent();
		intent.setAction(EasyTouchService.ACTION_SETTING_ICON_CHANGE);
		sendBroadcast(intent);
		if(fromWhere!=2){
			if(panelType==0){
		    	boolean praise= this.panelPrefs.shouldShowPraise("main_panel_1");
		    	if(praise){
		    		HashMap<String,String> map=new HashMap<String,String>();
			    	map.put("type","mainpanel1");
			        MobclickAgent.onEvent(this.getApplicationContext(), "pop_praisebox",map);
			        StatsAgent.onEvent(this.getApplicationContext(), "pop_praisebox", "mainpanel1");
			        AdjustEvent event = new AdjustEvent("pel0gw");
			        event.a("type", "mainpanel1");
			        Adjust.a().a(event);
		    	}
			}else {
				boolean praise= this.panelPrefs.shouldShowPraise("main_panel_2");
		    	if(praise){
		    		HashMap<String,String> map=new HashMap<String,String>();
			    	map.put("type","mainpanel2");
			    	MobclickAgent.onEvent(this.getApplicationContext(), "pop_praisebox",map);
			    	 StatsAgent.onEvent(
			    		      this.getApplicationContext(), "pop_praisebox", "mainpanel2");
			    	    	     AdjustEvent event = new AdjustEvent("pel0gw");
			    	    	     event.a("type", "mainpanel2");
			    	    	     Adjust.a().a(event);
		    	}
			}
		}
		finish();
	}

	/**
	 * Builds one list per grid from the six PanelItem2 id arrays in order; each item gets only its
	 * panelId. The first list is kept in panelItems because refreshAdapter rebinds the main grid
	 * to it later. All six grids must already be found, so this runs at the end of onCreate.
	 */
	private void setupGrids() {
		panelItems = new ArrayList<PanelItem2>();
		for (int i = 0; i <= PanelItem2.firstGroupIds.length - 1; i++) {
			PanelItem2 item = new PanelItem2();
			item.panelId = PanelItem2.firstGroupIds[i];
			panelItems.add(item);
		}
		PanelAdapter adapter = new PanelAdapter(this, panelItems);
		gridMain.setAdapter(adapter);

		ArrayList<PanelItem2> second = new ArrayList<PanelItem2>();
		for (int i = 0; i <= PanelItem2.secondGroupIds.length - 1; i++) {
			PanelItem2 item = new PanelItem2();
			item.panelId = PanelItem2.secondGroupIds[i];
			second.add(item);
		}
		PanelAdapter adapter2 = new PanelAdapter(this, second);
		gridSecond.setAdapter(adapter2);

		ArrayList<PanelItem2> third = new ArrayList<PanelItem2>();
		for (int i = 0; i <= PanelItem2.thirdGroupIds.length - 1; i++) {
			PanelItem2 item = new PanelItem2();
			item.panelId = PanelItem2.thirdGroupIds[i];
			third.add(item);
		}
		PanelAdapter adapter3 = new PanelAdapter(this, third);
		gridThird.setAdapter(adapter3);

		ArrayList<PanelItem2> fourth = new ArrayList<PanelItem2>();
		for (int i = 0; i <= PanelItem2.fourthGroupIds.length - 1; i++) {
			PanelItem2 item = new PanelItem2();
			item.panelId = PanelItem2.fourthGroupIds[i];
			fourth.add(item);
		}
		PanelAdapter adapter4 = new PanelAdapter(this, fourth);
		gridFourth.setAdapter(adapter4);

		ArrayList<PanelItem2> fifth = new ArrayList<PanelItem2>();
		for (int i = 0; i <= PanelItem2.fifthGroupIds.length - 1; i++) {
			PanelItem2 item = new PanelItem2();
			item.panelId = PanelItem2.fifthGroupIds[i];
			fifth.add(item);
		}
		PanelAdapter adapter5 = new PanelAdapter(this, fifth);
		gridFifth.setAdapter(adapter5);

		ArrayList<PanelItem2> sixth = new ArrayList<PanelItem2>();
		for (int i = 0; i <= PanelItem2.sixthGroupIds.length - 1; i++) {
			PanelItem2 item = new PanelItem2();
			item.panelId = PanelItem2.sixthGroupIds[i];
			sixth.add(item);
		}
		PanelAdapter adapter6 = new PanelAdapter(this, sixth);
		gridSixth.setAdapter(adapter6);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Each click schedules its own runnable carrying the view id, so the action runs 230 ms
		// later and two quick taps schedule two runs.
		handler.postDelayed(new ItemClickRunnable(this, id), 230);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.guide_main_select_panel_activity;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		// setFinishOnTouchOutside exists only from API 11, so a tap outside closes the window only
		// on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setFinishOnTouchOutside(true);
		setContentView(R.layout.guide_main_select_panel_activity);
		// The slot being edited; onNewIntent refreshes it when this instance is reused.
		selectedPanel = (PanelItem2) getIntent().getSerializableExtra("main_panel_bean");
		itemClickListener = new GuideMainPanelItemClickListener(this);
		// 0 when absent, which turns off both the float-button hiding and the guide.
		fromWhere = getIntent().getIntExtra("from_where", 0);
		// Guide entry registers for the edit-notify and guide-close broadcasts in onStart. onStop
		// unregisters them, and onDestroy dismisses the overlay.
		if(fromWhere==2){
			guideOverlay = GuideHelper.getInstance();
			GuideState.showing=true;
		}
		gridMain = (NoScrollGridView21) this.findViewById(R.id.gridMain);
		gridMain.setOnItemClickListener(this.itemClickListener);
		// The guide point depends on the grid's real position and size, known only after layout,
		// so GuideMainPanelLayoutListener waits for a layout pass.
		if(fromWhere==2){
			ViewTreeObserver observer = gridMain.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new GuideMainPanelLayoutListener(this));
		}
		// When getLanguage2 returns ar the rows are cast to RelativeLayout, otherwise to
		// LinearLayout; each cast must match the view type the inflated layout holds or it throws
		// ClassCastException.
		if (DeviceInfo.getLanguage2().equals("ar")) {
			layoutFirst = (RelativeLayout) this
					.findViewById(R.id.layout_first);// Main
			layoutSecond = (RelativeLayout) this.findViewById(R.id.layoutSecond);
			layoutThird = (RelativeLayout) this.findViewById(R.id.layoutThird);
			layoutFourth = (RelativeLayout) this
					.findViewById(R.id.layoutFourth);
			layoutFifth = (RelativeLayout) this.findViewById(R.id.layoutFifth);
			layoutSixth = (RelativeLayout) this.findViewById(R.id.layoutSixth);
			
			
		} else {
			layoutFirst = (LinearLayout) this.findViewById(R.id.layout_first);// Main
			layoutSecond = (LinearLayout) this.findViewById(R.id.layoutSecond);
			layoutThird = (LinearLayout) this.findViewById(R.id.layoutThird);
			layoutFourth = (LinearLayout) this.findViewById(R.id.layoutFourth);
			layoutFifth = (LinearLayout) this.findViewById(R.id.layoutFifth);
			layoutSixth = (LinearLayout) this.findViewById(R.id.layoutSixth);

		}
		layoutFirst.setOnClickListener(this);
		// Gives initial focus to this dedicated view when the screen opens, so no grid or row
		// starts focused.
		View focusNode = findViewById(R.id.select_focus_node);
		focusNode.setFocusable(true);
		focusNode.setFocusableInTouchMode(true);
		focusNode.requestFocus();

		layoutSecond.setOnClickListener(this);
		gridSecond = (NoScrollGridView21) this.findViewById(R.id.gridSecond);
		gridSecond.setOnItemClickListener(this.itemClickListener);

		layoutThird.setOnClickListener(this);
		gridThird = (NoScrollGridView21) this.findViewById(R.id.gridThird);
		gridThird.setOnItemClickListener(this.itemClickListener);

		layoutFourth.setOnClickListener(this);
		gridFourth = (NoScrollGridView21) this.findViewById(R.id.gridFourth);
		gridFourth.setOnItemClickListener(this.itemClickListener);

		layoutFifth.setOnClickListener(this);
		gridFifth = (NoScrollGridView21) this.findViewById(R.id.gridFifth);
		gridFifth.setOnItemClickListener(this.itemClickListener);

		layoutSixth.setOnClickListener(this);
		gridSixth = (NoScrollGridView21) this.findViewById(R.id.gridSixth);
		gridSixth.setOnItemClickListener(this.itemClickListener);

		backButton = (ImageView) this.findViewById(R.id.title_bar_back_button);
		backButton.setOnClickListener(this);

		setupGrids();
		// Created only after the grids are set up; both save methods read it, so they must not run
		// before onCreate ends.
		panelPrefs= new PanelPrefs(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the guide flow this step is done, then removes the overlay and clears the shared
		// flag set in onCreate.
		if(this.fromWhere==2){
			sendBroadcast(new Intent("com.calbevex.easytouch.guide.edit.notify.complete"));
			guideOverlay.dismiss();
			GuideState.showing=false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// fromWhere is not re-read here, so the mode chosen in onCreate stays for the life of the
		// instance.
		selectedPanel = (PanelItem2) getIntent().getSerializableExtra("main_panel_bean");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Mode 1 hides the floating button at once and listens for ACTION_CLOSE_SYSTEM_DIALOGS;
		// mode 0 registers nothing, so onStop has nothing to remove.
		if (fromWhere == 1) {
			Intent intent = new Intent();
			intent.setAction(EasyTouchService.HIDE_FLOATBUTTON);
			intent.putExtra("quickhide", true);
			sendBroadcast(intent);
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(this.closeReceiver, intentFilter);
		} else if (fromWhere == 2) {
			IntentFilter filter=new IntentFilter();
			filter.addAction("com.calbevex.easytouch.guide.edit.notify");
			filter.addAction("com.calbevex.easytouch.guide.close");
			registerReceiver(this.editReceiver,filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (fromWhere == 1) {
			// Wrapped because unregistering a receiver that is not registered throws
			// IllegalArgumentException; the error is only printed.
			try {
				unregisterReceiver(closeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Unless a result was already sent, a changed selection forces the floating button
			// back and resets the flag so this fires once; otherwise the panel-open broadcast is
			// sent.
			if (!resultSent) {
				if (selectionChanged) {
					selectionChanged = false;
					Intent intent = new Intent();
					intent.setAction(EasyTouchService.ACTION_SHOW_FLOATBUTTON);
					intent.putExtra("force_show", 1);
					sendBroadcast(intent);
				} else {
					sendBroadcast(new Intent(EasyTouchService.OPEN_PANEL_HIDE_BUTTON));
				}
			}
		} else if(fromWhere==2){
			try {
				unregisterReceiver(editReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Measures the first view the main grid's adapter builds, with unspecified size from
	 * measure(0, 0). Returns 0 when there is no adapter, and 72 dp in pixels when the view has no
	 * layout params or anything throws.
	 */
	private int measureItemHeight() {
		int height = 0;
		try {
			PanelAdapter la = (PanelAdapter) this.gridMain.getAdapter();
			if (la == null)
				height = 0;
			else {
				View item = la.getView(0, null, gridMain);
				if (item.getLayoutParams() != null) {
					item.measure(0, 0);
					height = item.getMeasuredHeight();
				} else
					height = DensityUtil.dpToPx(GuideMainPanelSelectActivity.this, 72.0F);

			}
		} catch (Exception e) {
			e.printStackTrace();
			height = DensityUtil.dpToPx(GuideMainPanelSelectActivity.this, 72.0F);
		} 
		return height;
	}
	
	
	/**
	 * Aims the guide a quarter of the way across the main grid and one and a half item heights
	 * below its top: a grid at (0, 300) with width 800 and item height 200 gives (200, 600).
	 * GuideMainPanelPositionRunnable runs 500 ms later. Does nothing outside mode 2.
	 */
	public final void showGuideAtGrid() {
		if (this.fromWhere == 2) {
			int itemHeight = this.measureItemHeight();
			int[] gridLocation = new int[2];
			this.gridMain.getLocationInWindow(gridLocation);
			int width = this.gridMain.getWidth();
			int focusX = gridLocation[0] + width / 4;
			int focusY = gridLocation[1] + 3 * itemHeight / 2;
			handler.postDelayed(new GuideMainPanelPositionRunnable(this, focusX, focusY), 500);
		}
	}
	
	/**
	 * Shows the shared overlay over gridMain at the given window point, with GuideDoneCallback for
	 * completion; guideOverlay is set only in mode 2, so call this only in that mode.
	 */
	public final void showGuide(int mX, int mY) {
		   GuideDoneCallback callback = new GuideDoneCallback(this);
		   this.guideOverlay.show(this,this.gridMain,mX,mY,true,500,callback);
		  }

	/**
	 * Rebinds the main grid to a PanelListAdapter over the same panelItems, replacing the
	 * PanelAdapter from setupGrids, then schedules RefreshRunnable 500 ms later.
	 */
	public final void refreshAdapter(){
		PanelListAdapter adapter=new PanelListAdapter(this,this.panelItems);
		this.gridMain.setAdapter(adapter);
	    this.gridMain.invalidate();
	    this.handler.postDelayed(new RefreshRunnable(this),500);
	}
	
	
}
