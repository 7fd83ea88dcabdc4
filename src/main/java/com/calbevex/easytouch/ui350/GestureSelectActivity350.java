/*
 * Shows a grid of actions to assign to one gesture type, given by the "type" extra (1 single tap,
 * 2 double tap, 3 long press). The list comes from one of two action tables picked by a brand
 * check, and entries the running SDK cannot support are skipped. When opened from the guide
 * (from_where 1), it sets ActivityFlags.inGuide, listens for guide broadcasts through
 * closeReceiver and adds a layout listener to the grid. postPositionUpdate computes a point inside
 * the grid and posts a delayed runnable with it, while showGuide and setupAdapter show the guide
 * and swap in a highlighting adapter. onDestroy then broadcasts completion, releases the guide
 * helper and clears the flag.
 */
package com.calbevex.easytouch.ui350;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.bean.GestureAction;
import com.calbevex.easytouch.image.ScreenUtils;
import com.calbevex.easytouch.panel.GuideHelper;
import com.calbevex.easytouch.ui.NoScrollGridView21;
import com.calbevex.easytouch.base.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

public class GestureSelectActivity350 extends BaseActivity {

	/**
	 * Same value as the "type" extra; it is also copied into each GestureAction's group.
	 */
	int settingType;

	ArrayList<GestureAction> gestureList;
	NoScrollGridView21 gridView;

	private GuideHelper guideHelper;
	/**
	 * 1 means guide mode; any other value, including the default 0 when the extra is missing, is
	 * normal mode.
	 */
	private int fromWhere = 0;// 标示是否从引导打开

	Handler handler = new Handler();

	BroadcastReceiver closeReceiver = new GestureSelectCloseReceiver(this);
	/**
	 * Lets onStart register closeReceiver only after onStop has unregistered it, so the first
	 * start does not register it twice.
	 */
	private boolean receiverRegistered = false;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_gesture_select;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFinishOnTouchOutside only exists from API 11.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// 允许点击范围外关闭
			setFinishOnTouchOutside(true);
		}

		setContentView(R.layout.activity_gesture_select);

		String model = android.os.Build.MODEL;

		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		settingType = type;
		// For any type other than 1 to 3 the title stays null, and setText(null) shows an empty
		// title.
		String title = null;
		switch (type) {
		case 1:
			title = this.getString(R.string.single_tap);
			break;

		case 2:
			title = this.getString(R.string.double_tap);
			break;

		case 3:
			title = this.getString(R.string.long_press);
			break;

		default:
			break;
		}

		fromWhere = intent.getIntExtra("from_where", 0);
		if (fromWhere == 1) {
			ActivityFlags.inGuide = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calbevex.easytouch.guide.edit.guesture");
			filter.addAction("com.calbevex.easytouch.guide.activity.close");
			registerReceiver(closeReceiver, filter);
			receiverRegistered = true;
			guideHelper = GuideHelper.getInstance();
			// For one device model the window is made wrap-content wide and full height.
			if(!TextUtils.isEmpty(model) && model.equalsIgnoreCase("HUAWEI MT1-T00")) {
				getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
			}
		}

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(title);

		findViewById(R.id.gesture_close_btn).setOnClickListener(
				new GestureSelectCloseListener(this));

		boolean isNeedFilter = ScreenUtils.isBrandCheckNeeded();
		// True only when the brand check is needed and the brand is non-null and does not contain
		// the name tested here; in every other case the default table is used.
		boolean isNonHuawei = false;
		if (isNeedFilter) {
			String brand = Build.BRAND;
			if (brand != null && !brand.toLowerCase(Locale.ROOT).contains("huawei")) {
				isNonHuawei = true;
			}
		}
		int[] gestureActions = isNonHuawei ? GestureAction.ACTIONS_NON_HUAWEI
				: GestureAction.ACTIONS_DEFAULT;

		gestureList = new ArrayList<GestureAction>();
		for (int i = 0, size = gestureActions.length; i < size; i++) {
			// A skip shifts later list positions: on API 19 index 15 is dropped, so table entry 16
			// becomes list position 15.
			if ((i == 4 && Build.VERSION.SDK_INT < 14)
					|| (i == 15 && Build.VERSION.SDK_INT < 21)) {
				continue;
			}
			GestureAction gesture = new GestureAction();
			gesture.group = type;
			gesture.action = gestureActions[i];
			gestureList.add(gesture);
		}

		gridView = (NoScrollGridView21) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new GestureItemClickListener(this));
		// The layout listener is added only in guide mode, where the guide needs the grid's final
		// position.
		if (fromWhere == 1) {
			gridView.getViewTreeObserver().addOnGlobalLayoutListener(
					new GestureLayoutFinishListener(this));
		}
		GestureItemAdapter adapter = new GestureItemAdapter(this, gestureList);
		gridView.setAdapter(adapter);
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			updateGridHeight();
			gridView.invalidate();
		}
	}

	/**
	 * 在 SDK 10 及以下手动更新 gridView 的高度
	 */
	private void updateGridHeight() {
		GestureItemAdapter adapter = (GestureItemAdapter) gridView.getAdapter();
		if (adapter == null || gridView.getLayoutParams() == null) {
			return;
		}
		int height = 0;

		// One pass per pair of items, each adding the height of item 0 measured with an
		// unspecified spec: 9 items give i = 0, 2, 4, 6, so four heights; 10 items give five.
		for (int i = 0; i < adapter.getCount() - 1; i += 2) {
			View childView = adapter.getView(0, null, gridView);
			childView.measure(0, 0);
			height += childView.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}

	/**
	 * 引导模式下，根据第一项高度和 gridView 的位置延迟计算指引位置
	 */
	public final void postPositionUpdate() {
		if (fromWhere == 1) {
			GestureItemAdapter adapter = (GestureItemAdapter) gridView
					.getAdapter();
			// Height of the first item, or 0 without an adapter, which puts the guide at the
			// grid's top edge.
			int height;
			if (adapter == null) {
				height = 0;
			} else {
				View childView1 = adapter.getView(0, null, gridView);
				childView1.measure(0, 0);
				height = childView1.getMeasuredHeight();
			}

			int[] location = new int[2];
			gridView.getLocationInWindow(location);

			int gridWidth = gridView.getWidth();
			// With the grid at (0, 300), 800 wide and items 120 high, the point is (200, 480): a
			// quarter across and one and a half items down.
			int guide_x = location[0] + gridWidth / 4;
			int guide_y = location[1] + (3 * height / 2);
			handler.postDelayed(new GestureSelectPositionRunnable(this, guide_x, guide_y, gridWidth), 500);
		}
	}

	/**
	 * 显示指引
	 * @param guide_x
	 * @param guide_y
	 */
	public final void showGuide(int guide_x, int guide_y) {
		GestureSelectCallbackListener callbackListener = new GestureSelectCallbackListener(
				GestureSelectActivity350.this);
		// guideHelper is set only in guide mode, so this is valid only when fromWhere is 1.
		guideHelper.showAt(GestureSelectActivity350.this, gridView, guide_x,
				guide_y, true, 1000, callbackListener);
	}

	/**
	 * 切换为指引用的适配器
	 */
	public final void setupAdapter() {
		// Uses the same gestureList, so positions match the plain adapter; a follow-up runnable is
		// posted 1000 ms later.
		GestureItemHighlightAdapter adapter = new GestureItemHighlightAdapter(
				GestureSelectActivity350.this, gestureList);
		gridView.setAdapter(adapter);
		gridView.invalidate();

		handler.postDelayed(new GestureAdapterSetupRunnable(this), 1000);

	}

	@Override
	protected void onDestroy() {
		// In guide mode the completion broadcast, helper release and flag reset happen before
		// super.onDestroy.
		if (fromWhere == 1) {
			// 发送完成广播
			Intent completeIntent = new Intent("com.calbevex.easytouch.guide.edit.guesture.complete");
			sendBroadcast(completeIntent);
			guideHelper.release();
			ActivityFlags.inGuide = false;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (fromWhere == 1 && !receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calbevex.easytouch.guide.edit.guesture");
			filter.addAction("com.calbevex.easytouch.guide.activity.close");
			registerReceiver(closeReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The receiver is registered in onCreate and registered again in onStart after a stop.
		// A repeated unregister throws
		// IllegalArgumentException, which is caught here.
		if (fromWhere == 1) {
			try {
				// 注销关闭广播
				unregisterReceiver(closeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if the unregister threw, so the next onStart registers again.
			receiverRegistered = false;
		}
	}

}
