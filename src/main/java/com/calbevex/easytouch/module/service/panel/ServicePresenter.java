/*
 * Connects the floating-button service view to the shared ServiceModel and to app-wide events. The
 * constructor registers for every code in eventTypes with the EventDispatcher. hide unregisters
 * them and marks the presenter destroyed, after which onEvent and remove do nothing. onEvent moves
 * itself onto task queue 0 when called from another thread. It then routes each code to view
 * calls, model updates, notification handling, or follow-up tasks such as BoxLoadTask on queue 2
 * and ShowItemTask on queue 0. Gestures from the view come in through onGesture, which either
 * opens the pending message or runs the action stored for that gesture.
 */
package com.calbevex.easytouch.module.service.panel;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.analytics.sdk.Analytics;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.base.util.NotificationUtils;
import com.calbevex.easytouch.base.util.SystemUtils;
import com.calbevex.easytouch.base.util.VibrationHelper;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.ActionHelper.ActionType;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.action.StatsReporter;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelEvent;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.service.callback.ServiceCallbacks;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.action.FloatButtonCommand;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.model.entity.PanelItemConverter;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.Collections;
import java.util.List;

public final class ServicePresenter
  implements ServiceCallbacks.ViewListener, EventDispatcher.EventListener
{
  // Event types this presenter registers for on the event dispatcher
  private static final int[] eventTypes = { 16, 17, 2, 36, 15, 18, 5, 23, 24, 25, 26, 27, 30, 31, 33, 39, 32 };
  /**
   * Set to true only by event 33 and read by isShowing and event 25; nothing in this class sets it
   * back to false.
   */
  private boolean active;
  Context context;
  /**
   * Set by hide; once true, onEvent drops every event and remove does nothing.
   */
  private boolean destroyed;
  ServiceModel model;
  /**
   * A CollectContactsTask created on the first setting-change code 1 and reused afterwards, so a
   * later change reschedules the same runnable instead of queuing a second one.
   */
  private Runnable pendingHideTask;
  private ServicePrefs settings;
  final ServiceCallbacks.ServiceController view;
  
  /**
   * Registration happens in the constructor, so events can arrive as soon as the presenter exists;
   * the model and prefs are shared instances also used by other components.
   */
  public ServicePresenter(ServiceCallbacks.ServiceController controller)
  {
    this.view = controller;
    this.context = controller.getContext();
    this.model = ServiceModel.getInstance();
    this.settings = ServicePrefs.InstanceHolder.INSTANCE;
    registerListeners();
  }
  
  private void registerListeners()
  {
    int[] arrayOfInt = eventTypes;
    int i = arrayOfInt.length;
    for (int j = 0; j < i; j++) {
      EventDispatcher.getInstance().register(arrayOfInt[j], this);
    }
  }
  
  @Override
  public final void onGesture(int gesture, View button)
  {
    boolean shortTick = true;
    // For gesture 1 the current message is offered to the view first; if the view handles it, only
    // the notification stats are reported and no gesture action runs.
    if ((gesture == 1) && (this.view.handleMessage(this.model.getCurrentMessage(), true)))
    {
      StatsReporter.reportEvent("Notification_Receive", "From", "FloatingBall");
      StatsReporter.reportEvent("Notification_Open", "From", "FloatingBall");
    }
    else
    {
      // The action-start and action-end calls bracket this branch even when the parsed item has no
      // handler and nothing executes.
      Analytics.onActionStart(ETApplication.getInstance());
      PanelItem item = ActionHelper.parseItemKey(this.settings.getGestureAction(gesture));
      // Vibration happens only when a handler actually ran; a FloatButtonCommand handler vibrates
      // with shortTick false, all others with true.
      if ((item != null) && (item.handler != null))
      {
        item.handler.executeFrom(button, "Gesture");
        if ((item.handler instanceof FloatButtonCommand)) {
          shortTick = false;
        }
        VibrationHelper.vibrate(this.context, shortTick);
      }
      Analytics.onActionEnd(ETApplication.getInstance());
    }
  }
  
  @Override
  public final void clearCurrentMessage()
  {
    this.model.setCurrentMessage(null);
  }
  
  /**
   * Codes 4 to 14 (except 7) refresh the status of every model item with the matching action type,
   * reading current system state or, for 10, 13 and 14, the Boolean passed in. Code 7 and unknown
   * codes fall to default and do nothing.
   */
  private void handleSettingChange(int code, Object value)
  {
    switch (code)
    {
    case 1: 
      // Debounce: a pending run is removed and posted again, so CollectContactsTask runs 2 s after
      // the last code-1 change; changes at 0 s and 1.5 s give a single run at 3.5 s.
      if (this.pendingHideTask != null) {
        TaskRunner.removeCallbacks(0, this.pendingHideTask);
      } else {
        this.pendingHideTask = new CollectContactsTask(this);
      }
      TaskRunner.postDelayed(0, this.pendingHideTask, 2000L);
      break;
    case 2: 
      // Cancels a pending run; the runnable is kept in pendingHideTask for reuse by the next
      // code-1 change.
      TaskRunner.removeCallbacks(0, this.pendingHideTask);
      break;
    case 3: 
      this.view.reset();
      break;
    case 4: 
      this.model.updateItemsByType(ActionType.ACTION_AUTO_ROTATION.id, SystemUtils.isAutoRotateEnabled(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 5: 
      this.model.updateItemsByType(ActionType.ACTION_AIRPLANE.id, SystemUtils.isAirplaneModeOn(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 6: 
      this.model.updateItemsByType(ActionType.ACTION_BLUETOOTH.id, SystemUtils.isBluetoothOn() ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 8: 
      this.model.updateItemsByType(ActionType.ACTION_GPS.id, SystemUtils.isGpsEnabled(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 9: 
      // The ringtone item gets the ringer mode value itself rather than an on/off status.
      this.model.updateItemsByType(ActionType.ACTION_RINGTONE.id, SystemUtils.getRingerMode2(this.context));
      break;
    case 10: 
    {
      SwitchStatus status;
      // Anything other than a Boolean true, including null or another type, counts as off; the
      // same rule applies to codes 13 and 14.
      if ((value != null) && ((value instanceof Boolean)) && (((Boolean)value).booleanValue())) {
        status = SwitchStatus.SWITCH_STATUS_ON;
      } else {
        status = SwitchStatus.SWITCH_STATUS_OFF;
      }
      this.model.updateItemsByType(ActionType.ACTION_FLASHLIGHT.id, status);
      break;
    }
    case 11: 
      // Battery items receive the raw value unchanged.
      this.model.updateItemsByType(ActionType.ACTION_BATTERY.id, value);
      break;
    case 12: 
      // With no network, mobile data and Wi-Fi both show off; otherwise Wi-Fi shows on only when
      // getWifiState returns 1.
      if (NetworkUtils.isNetworkAvailable(this.context))
      {
        this.model.updateItemsByType(ActionType.ACTION_APN.id, NetworkUtils.getMobileDataState(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
        this.model.updateItemsByType(ActionType.ACTION_WIFI.id, 1 == NetworkUtils.getWifiState(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
        break;
      }
      this.model.updateItemsByType(ActionType.ACTION_APN.id, SwitchStatus.SWITCH_STATUS_OFF);
      this.model.updateItemsByType(ActionType.ACTION_WIFI.id, SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 13: 
    {
      SwitchStatus status;
      if ((value != null) && ((value instanceof Boolean)) && (((Boolean)value).booleanValue())) {
        status = SwitchStatus.SWITCH_STATUS_ON;
      } else {
        status = SwitchStatus.SWITCH_STATUS_OFF;
      }
      this.model.updateItemsByType(ActionType.ACTION_SCREEN_LIGHT.id, status);
      break;
    }
    case 14: 
    {
      SwitchStatus status;
      if ((value != null) && ((value instanceof Boolean)) && (((Boolean)value).booleanValue())) {
        status = SwitchStatus.SWITCH_STATUS_ON;
      } else {
        status = SwitchStatus.SWITCH_STATUS_OFF;
      }
      this.model.updateItemsByType(ActionType.ACTION_AUTO_SYNC.id, status);
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * Rebuilds a contacts box's children from loaded contacts, then always asks the view to show the
   * item, even when no contacts box is found at that position. Contacts are sorted by order and
   * laid out three per row. Position 4 is skipped and given to the back item, so the fifth contact
   * gets position 5 at cell (2, 1).
   */
  private void layoutContactsBox(PanelItem item, List<PanelItemEntity> contacts)
  {
    PanelItem box = model.getItem(item.panel, -1, item.position);
    if ((box != null) && (box.itemType == ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX))
    {
      Collections.sort(contacts, ServiceModel::compareByOrder);
      // box.action holds the store index used when saving these contacts; it must parse as an int,
      // or parseInt throws NumberFormatException.
      int pos = Integer.parseInt(box.action);
      List<PanelItem> contactItems = PanelItemConverter.CommunicationItemConverter.fromEntities(contacts);
      SparseArray<PanelItem> children = new SparseArray<>();
      if (!contactItems.isEmpty())
      {
        int i = 0;
        for (PanelItem child : contactItems)
        {
          child.cellX = (i % 3);
          child.cellY = (i / 3);
          child.panel = box.panel;
          child.position = i;
          child.panelType = ItemTypeUtils.PanelModeIds.ID_TWO;
          children.put(i, child);
          i++;
          // slot 4 is reserved for the back item
          if (i == 4) {
            i++;
          }
        }
      }
      // The back item is added even with no contacts, so the box always has at least one child.
      children.put(4, PanelItem.createBackItem(item));
      // Every child, including the back item, is linked back to the box as its parent.
      for (int j = 0; j < children.size(); j++) {
        children.get(children.keyAt(j)).parentItem = box;
      }
      box.children = children;
      model.contactStore.save(contacts, pos);
    }
    this.view.showAppEntity(item);
  }
  
  /**
   * Clears the model's message list, the current message and the pending flag. It then broadcasts
   * the remove-all command so the notification side clears too, and refreshes the view.
   */
  private void removeAllNotifications()
  {
    model.messages.clear();
    model.currentMessage = null;
    model.setPending(false);
    Intent intent = new Intent("com.calbevex.easytouch.command_removeall_notification");
    this.context.sendBroadcast(intent);
    this.view.showAppEntity(null);
  }
  
  /**
   * Unregisters every code that the constructor registered. Nothing re-registers or clears
   * destroyed, so the presenter cannot be reused after this.
   */
  @Override
  public final void hide()
  {
    int[] arrayOfInt = eventTypes;
    int i = arrayOfInt.length;
    for (int j = 0; j < i; j++) {
      EventDispatcher.getInstance().unregister(arrayOfInt[j], this);
    }
    this.destroyed = true;
  }
  
  @Override
  public final void remove()
  {
    // Runs the default action of handler type 2, but only if hide has not run yet.
    if (!this.destroyed) {
      ActionHelper.createActionHandler(2).executeDefault(null);
    }
  }
  
  /**
   * Clears the stored notification flag and cancels the app's notification. It then dispatches
   * event 25 with true, which this presenter handles by showing the view if it is active.
   */
  @Override
  public final void reset()
  {
    this.settings.setNotificationExist(false);
    NotificationUtils.cancelNotification(this.context, 10201);
    EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
  }
  
  @Override
  public final boolean isShowing()
  {
    return this.active;
  }
  
  @Override
  public final void onEvent(final int type, final Object arg1, final Object arg2)
  {
    new StringBuilder(" receiveType=").append(type).append(" arg1=").append(arg1);
    if (this.destroyed) {
      return;
    }
    // All handling happens on queue 0. A call from any other thread re-posts itself there with the
    // same arguments and returns, and the destroyed check is repeated when the re-posted call
    // runs.
    if (!TaskRunner.isCurrentThread(0))
    {
      TaskRunner.post(0, new Runnable()
      {
        public final void run()
        {
          ServicePresenter.this.onEvent(type, arg1, arg2);
        }
      });
      return;
    }
    switch (type)
    {
    case 2: 
    {
      RequestValues request = (RequestValues)arg1;
      PanelEvent event = (PanelEvent)arg2;
      if (request != null)
      {
        Bundle bundle = request.bundle;
        // A pick with no panel position is for the screen that asked for it (widget, gestures).
        if (bundle != null && bundle.containsKey("tag_panel_id"))
        {
          // A parent position of -1 means there is no parent box, so the main page is used.
          int panelId = bundle.getInt("tag_panel_id");
          int parentPos = bundle.getInt("tag_parent_item_pos");
          int itemPos = bundle.getInt("tag_item_pos");
          // Only clickMode 1 with a panel id inside the PanelSlot range is handled; any other
          // request is ignored.
          if ((request.clickMode == 1) && (panelId >= 0) && (panelId < ItemTypeUtils.PanelSlot.values().length))
          {
            ItemTypeUtils.PanelPage page = ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN;
            ItemTypeUtils.PanelSlot slot = ItemTypeUtils.PanelSlot.values()[panelId];
            PanelItem parent = null;
            if ((parentPos != -1) && (panelId >= 0) && (panelId < ItemTypeUtils.PanelSlot.values().length))
            {
              parent = this.model.getItem(slot, -1, parentPos);
              if (parent != null) {
                // A parent of box type switches to the box page. If no parent is found, the main
                // page is kept and parent stays null.
                page = ItemTypeUtils.isBoxType(parent.itemType) ? ItemTypeUtils.PanelPage.PANEL_PAGE_BOX : ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN;
              }
            }
            // A pick that names a package is added through BoxLoadTask on queue 2 only if its type
            // resolves to something other than null or invalid; otherwise it is dropped. A pick
            // without a package just reopens the page through ShowItemTask.
            if ((event != null) && (event != PanelEvent.EMPTY) && (!TextUtils.isEmpty(event.packageName)))
            {
              ItemTypeUtils.ItemType itemType = ItemTypeUtils.itemTypeFromArgs(event.type, event.packageName);
              if ((itemType != ItemTypeUtils.ItemType.ITEM_TYPE_NULL) && (itemType != ItemTypeUtils.ItemType.ITEM_TYPE_INVALID)) {
                TaskRunner.post(2, new BoxLoadTask(this, itemType, slot, parentPos, itemPos, event, parent, page));
              }
              break;
            }
            TaskRunner.post(0, new ShowItemTask(this, page, parent));
          }
        }
      }
      break;
    }
    case 5: 
    {
      // arg2 must be the list of PanelItemEntity.
      PanelItem item = (PanelItem)arg1;
      if (item != null) {
        layoutContactsBox(item, (List)arg2);
      }
      break;
    }
    case 15: 
    {
      // arg1 is 1 for a posted message and 2 for a removed one. Messages with an empty
      // package name are dropped.
      int change = ((Integer)arg1).intValue();
      EasyTouchMessage message = (EasyTouchMessage)arg2;
      if ((message != null) && (!TextUtils.isEmpty(message.pkgName))) {
        switch (change)
        {
        case 1: 
          // Only helpdesk or push-theme messages, or messages from other apps that have a title,
          // are shown. A message from this app without one of those tags is ignored.
          if (("et_helpdesk_msg".equals(message.tag)) || ("go_pushtheme".equals(message.tag)) || ((!this.context.getPackageName().equals(message.pkgName)) && (!TextUtils.isEmpty(message.title))))
          {
            // A missing icon is loaded from the sending app's launcher icon; if the app is
            // unknown, the whole message is dropped.
            if (message.icon == null)
            {
              AppInfo appInfo = AppInfoManager.getInstance().getAppInfo(message.pkgName);
              if (appInfo == null) {
                break;
              }
              message.icon = DrawableUtils.toBitmap(ActivityLauncher.loadIcon(appInfo.componentName, 240));
            }
            new StringBuilder(" message=").append(message.toString());
            // Removing before inserting at index 0 moves a repeated message to the front instead
            // of listing it twice; the match uses EasyTouchMessage equality.
            model.messages.remove(message);
            model.messages.add(0, message);
            model.setPending(true);
            this.model.setCurrentMessage(message);
            this.view.showAppEntity(null);
            this.view.handleMessage(message, false);
          }
          break;
        case 2: 
          EasyTouchMessage current = this.model.getCurrentMessage();
          // The view is hidden only when the removed message comes from the same package as the
          // one currently shown.
          if ((current != null) && (current.pkgName.equals(message.pkgName)))
          {
            this.model.setCurrentMessage(null);
            this.view.hide();
          }
          this.model.removeMessage(message);
          this.view.showAppEntity(null);
          break;
        default: 
          break;
        }
      }
      break;
    }
    case 16: 
      this.view.setShownAnimated(((Boolean)arg1).booleanValue(), ((Boolean)arg2).booleanValue());
      break;
    case 17: 
      this.view.showAppDetail((ItemTypeUtils.PanelPage)arg1, (PanelItem)arg2);
      break;
    case 18: 
      handleSettingChange(((Integer)arg1).intValue(), arg2);
      break;
    case 23: 
    {
      EasyTouchMessage message = (EasyTouchMessage)arg1;
      if (message != null)
      {
        // Push-theme notifications are cancelled directly by id. Others are handed to the
        // notification side through a broadcast carrying their package, id, tag and key.
        if ("go_pushtheme".equals(message.tag))
        {
          ((NotificationManager)this.context.getSystemService("notification")).cancel(message.id);
        }
        else
        {
          Intent intent = new Intent("com.calbevex.easytouch.command_remove_notification");
          intent.putExtra("pkgName", message.pkgName);
          intent.putExtra("id", message.id);
          intent.putExtra("tag", message.tag);
          intent.putExtra("key", message.key);
          this.context.sendBroadcast(intent);
        }
        this.model.removeMessage(message);
        this.view.showAppEntity(null);
      }
      break;
    }
    case 24: 
      removeAllNotifications();
      break;
    case 25: 
      // Ignored until event 33 has activated the presenter.
      if (this.active) {
        this.view.setShown(((Boolean)arg1).booleanValue());
      }
      break;
    case 26: 
    {
      // arg1 is the success flag and arg2 is the saved file path. The view is
      // shown again in both cases.
      boolean saved = ((Boolean)arg1).booleanValue();
      String filePath = (String)arg2;
      // The view is shown again before the success check, so it comes back even when the
      // screenshot failed.
      this.view.setShown(true);
      if (!saved)
      {
        Toast.makeText(this.context, this.context.getString(R.string.toast_error_screenshot), Toast.LENGTH_SHORT).show();
        break;
      }
      // The gallery insert runs off the event queue, while the broadcast goes out at once, so
      // receivers may get the path before the gallery lists the image.
      TaskRunner.execute(new GalleryInsertTask(this, filePath));
      Intent intent = new Intent("com.calbevex.easytouch.EasyTouchService.SCREENSHOT");
      intent.putExtra("tag_saved_filepath", filePath);
      this.context.sendBroadcast(intent);
      break;
    }
    case 27: 
      // Only value 2 is acted on; any other value is ignored.
      if (2 == ((Integer)arg1).intValue())
      {
        if (this.view.isShown()) {
          this.view.setLocked(false);
        }
        this.view.setShownAnimated(true, false);
      }
      break;
    case 30: 
      switch (((Integer)arg1).intValue())
      {
      case 1: 
        this.view.setMoveable(true);
        break;
      case 2: 
        this.view.setMoveable(false);
        break;
      default: 
        break;
      }
      break;
    case 31: 
      switch (((Integer)arg1).intValue())
      {
      case 1: 
        // Value 1 hides straight to the notification bar when the hint setting is off; otherwise a
        // dialog is shown first. Value 2 undoes the hide through reset, but only when that hide
        // flag was set.
        if (!this.settings.isHintHideFloatBtn())
        {
          this.settings.setFullscreenHideToNotificationBar(true);
          remove();
          break;
        }
        this.view.showFullscreenHideDialog();
        break;
      case 2: 
        if (this.settings.isFullscreenHideToNotificationBar())
        {
          reset();
          this.settings.setFullscreenHideToNotificationBar(false);
        }
        break;
      default: 
        break;
      }
      break;
    case 32: 
    {
      PanelSetting setting = (PanelSetting)arg1;
      switch (setting)
      {
      case SHOW_WHEN_SCREEN_OFF: 
        // SHOW_WHEN_SCREEN_OFF and event 39 both reapply the overlay window type through
        // setSizeLevel.
        this.view.setSizeLevel(ItemTypeUtils.getOverlayWindowType());
        break;
      case DISPLAY_FLOAT_BTN_SIZE: 
        this.view.setButtonSize(this.settings.getFloatButtonSize());
        break;
      case DISPLAY_FLOAT_BTN_ALPHA: 
        this.view.setAlpha(this.settings.getFloatButtonAlpha());
        break;
      default: 
        break;
      }
      break;
    }
    case 33: 
      // This is the only place active becomes true, which enables event 25 and isShowing.
      this.active = true;
      this.view.onActivated();
      break;
    case 36: 
    {
      boolean locked = ((Boolean)arg1).booleanValue();
      this.view.setLocked(locked);
      break;
    }
    case 39: 
      ((Integer)arg1).intValue();
      this.view.setSizeLevel(ItemTypeUtils.getOverlayWindowType());
      break;
    default: 
      break;
    }
  }
}
