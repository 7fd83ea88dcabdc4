/*
 * Declares two callback contracts and no behaviour. ServiceController covers visibility with
 * optional animation, lock and move state, size and alpha, message handling that returns a
 * boolean, and opening detail views for panel items; it also hands out its Context. ViewListener
 * takes gesture codes paired with the View they came from, plus reset, message clearing, hiding,
 * removal and a showing query.
 */
package com.calbevex.easytouch.module.service.callback;

import android.content.Context;
import android.view.View;

import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

public interface ServiceCallbacks {

	public interface ServiceController {

		public void setSizeLevel(int level);
		public void setShown(boolean show);
		public void setShownAnimated(boolean show, boolean animated);

		public boolean isShown();
		public void setLocked(boolean lock);
		public void setMoveable(boolean move);

		public void reset();
		public void setButtonSize(int position);

		public boolean handleMessage(EasyTouchMessage msg, boolean update);

		public void onActivated();
		public void hide();
		public void showAppDetail(ItemTypeUtils.PanelPage page, PanelItem item);
		public void showAppEntity(PanelItem item);

		public void showFullscreenHideDialog();
		public Context getContext();
		public boolean isActive();

		public void setAlpha(int defaultIndex);

	}

	public interface ViewListener {

		public void onGesture(int gesture, View button);
		public void reset();
		public void clearCurrentMessage();
		public void hide();
		public boolean isShowing();
		public void remove();
	}
}
