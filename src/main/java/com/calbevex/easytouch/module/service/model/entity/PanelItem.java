/*
 * Models one panel slot: its placement, the intent or action it runs, and its title, icon and
 * switch status. The two-argument constructor fills the title, icon and action from an ActionType
 * and binds a command handler that receives the item back and supplies its status. A static
 * counter hands out ids, and createBackItem builds a back item placed inside a parent item.
 */
package com.calbevex.easytouch.module.service.model.entity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.SparseArray;

import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.service.model.action.PanelCommand;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelModeIds;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;

public final class PanelItem {

	/**
	 * The value -1 in id, containerId, position and the cell coordinates marks them as not yet
	 * assigned.
	 */
	public int id = -1;
	public int containerId = -1;
	public ItemType itemType = ItemType.ITEM_TYPE_INVALID;

	public PanelSlot panel;
	public PanelItem parentItem;
	public int panelType;

	public int position = -1;
	public int cellX = -1;
	public int cellY = -1;

	public SparseArray<PanelItem> children;
	public Intent intent;
	public ComponentName component;
	public int actionType;
	public String action;
	public PanelCommand handler;
	public SwitchStatus status = SwitchStatus.STATUS_INVALIDE;
	public int priority;
	public CharSequence title;
	public Drawable icon;
	public boolean pinned;

	public static int maxId;

	public PanelItem() {

	}

	public PanelItem(ItemType itemType, ActionType actionType) {
		this.itemType = itemType;
		// The action string is the action id in decimal, which CommunicationItemConverter later
		// replaces with a longer #-separated value.
		this.actionType = actionType.id;
		this.action = String.valueOf(actionType.id);
		if (this.actionType == 45) {
			this.title = "0%";
		} else if (this.actionType == 20) {
			this.title = NetworkUtils.getWifiSsid(ETApplication.getInstance());
		} else {
			this.title = actionType.label;
		}
		Drawable tempIcon = actionType.getIcon(false);
		if (tempIcon != null) {
			// Wrapping and mutating gives this item its own drawable state, so tinting it does not
			// change other users of the same drawable.
			this.icon = DrawableCompat.wrap(tempIcon).mutate();
		}

		this.handler = ActionHelper.createActionHandler(this.actionType);
		// Actions without a handler keep the default invalid status. With a handler, the handler
		// is given this item before its status is read.
		if (this.handler != null) {
			this.handler.setEntity(this);
			this.status = this.handler.getStatus();
			if (this.actionType == 22) {
				this.title = actionType.getStateLabel(this.status);
			}
		}
	}

	/**
	 * Pre-increments the shared counter, so with maxId at 5 the call returns 6 and leaves maxId at
	 * 6.
	 */
	public static int nextId() {
		String info = " CUR_MAX_ID=" + maxId;
		return ++maxId;
	}

	public static PanelItem createBackItem(PanelItem parentItem) {
		// The back item sits inside the parent: its containerId is the parent's id, it is placed
		// at cell (1,1) and position 4, and it shares the parent's panel slot.
		PanelItem backItem = new PanelItem(ItemType.ITEM_TYPE_FUNC, ActionType.ACTION_BACK_TO_MAIN_PANEL);
		backItem.containerId = parentItem.id;
		backItem.panelType = PanelModeIds.ID_TWO;
		backItem.cellX = 1;
		backItem.cellY = 1;
		backItem.id = nextId();
		backItem.panel = parentItem.panel;
		backItem.parentItem = parentItem;
		backItem.position = 4;

		return backItem;
	}

	@Override
	public String toString() {
		return "{" +
				"itemType=" + itemType +
				", actionType=" + actionType +
				", action=" + action +
				", status=" + status +
				", id=" + id +
				", containerId=" + containerId +
				", cellX=" + cellX +
				", cellY=" + cellY +
				", panelId=" + panel +
				", itemPos=" + position +
				"}";
	}
}
