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

/**
 * Presenter between the floating service view and ServiceModel. It receives every event type in
 * eventTypes, and all of its handling runs on TaskRunner queue 0.
 */
public final class ServicePresenter
  implements ServiceCallbacks.ViewListener, EventDispatcher.EventListener
{
  // Event types this presenter registers for on the event dispatcher
  private static final int[] eventTypes = { 16, 17, 2, 36, 15, 18, 5, 23, 24, 25, 26, 27, 30, 31, 33, 39, 32 };
  /**
   * Set only by event 33. It controls isShowing() and whether event 25 has any effect.
   */
  private boolean active;
  Context context;
  /**
   * Once hide() sets this, onEvent ignores everything and remove() does nothing. No code here
   * clears it again.
   */
  private boolean destroyed;
  ServiceModel model;
  /**
   * Created on first use and then reused, so cancelling or re-posting always targets the same
   * Runnable.
   */
  private Runnable pendingHideTask;
  private ServicePrefs settings;
  final ServiceCallbacks.ServiceController view;
  
  public ServicePresenter(ServiceCallbacks.ServiceController paramServiceController)
  {
    this.view = paramServiceController;
    this.context = paramServiceController.getContext();
    this.model = ServiceModel.getInstance();
    this.settings = ServicePrefs.InstanceHolder.INSTANCE;
    // Registration comes last so that every field is assigned before any event can reach onEvent.
    registerListeners();
  }
  
  /**
   * hide() unregisters exactly this list, so the two must stay in step.
   */
  private void registerListeners()
  {
    int[] arrayOfInt = eventTypes;
    int i = arrayOfInt.length;
    for (int j = 0; j < i; j++) {
      EventDispatcher.getInstance().register(arrayOfInt[j], this);
    }
  }
  
  /**
   * For gesture 1, a pending message is shown first if the view accepts it, and the gesture action
   * is skipped. Otherwise the action mapped to this gesture in settings runs.
   */
  @Override
  public final void onGesture(int gesture, View button)
  {
    boolean bool = true;
    if ((gesture == 1) && (this.view.handleMessage(this.model.getCurrentMessage(), true)))
    {
      StatsReporter.reportEvent("Notification_Receive", "From", "FloatingBall");
      StatsReporter.reportEvent("Notification_Open", "From", "FloatingBall");
    }
    else
    {
      Analytics.onActionStart(ETApplication.getInstance());
      // A null item, or an item without a handler, skips both the action and the vibration.
      PanelItem localPanelItem = ActionHelper.parseItemKey(this.settings.getGestureAction(gesture));
      if ((localPanelItem != null) && (localPanelItem.handler != null))
      {
        localPanelItem.handler.executeFrom(button, "Gesture");
        if ((localPanelItem.handler instanceof FloatButtonCommand)) {
          bool = false;
        }
        // Passes false for FloatButtonCommand handlers and true for all others.
        VibrationHelper.vibrate(this.context, bool);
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
   * Turns a setting-change code into a status refresh of the panel items of one type. Unknown
   * codes are ignored.
   */
  private void handleSettingChange(int paramInt, Object paramObject)
  {
    switch (paramInt)
    {
    case 1: 
      // Re-posting restarts the 2 s timer, so a burst of change-1 events produces a single run 2 s
      // after the last one.
      if (this.pendingHideTask != null) {
        TaskRunner.removeCallbacks(0, this.pendingHideTask);
      } else {
        this.pendingHideTask = new CollectContactsTask(this);
      }
      TaskRunner.postDelayed(0, this.pendingHideTask, 2000L);
      break;
    case 2: 
      TaskRunner.removeCallbacks(0, this.pendingHideTask);
      break;
    case 3: 
      this.view.reset();
      break;
    case 4: 
      this.model.updateItemsByType(17, SystemUtils.isAutoRotateEnabled(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 5: 
      this.model.updateItemsByType(14, SystemUtils.isAirplaneModeOn(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 6: 
      this.model.updateItemsByType(18, SystemUtils.isBluetoothOn() ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 8: 
      this.model.updateItemsByType(21, SystemUtils.isGpsEnabled(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 9: 
      this.model.updateItemsByType(22, SystemUtils.getRingerMode2(this.context));
      break;
    case 10: 
    {
      SwitchStatus localSwitchStatus4;
      // Only a Boolean true counts as on. Null or any other type gives off.
      if ((paramObject != null) && ((paramObject instanceof Boolean)) && (((Boolean)paramObject).booleanValue())) {
        localSwitchStatus4 = SwitchStatus.SWITCH_STATUS_ON;
      } else {
        localSwitchStatus4 = SwitchStatus.SWITCH_STATUS_OFF;
      }
      this.model.updateItemsByType(31, localSwitchStatus4);
      break;
    }
    case 11: 
      // The argument is passed through unchanged as the item status.
      this.model.updateItemsByType(45, paramObject);
      break;
    case 12: 
      // With no network, both mobile data and Wi-Fi are shown as off, whatever their own state.
      if (NetworkUtils.isNetworkAvailable(this.context))
      {
        this.model.updateItemsByType(19, NetworkUtils.getMobileDataState(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
        // Wi-Fi counts as on only when getWifiState returns exactly 1.
        this.model.updateItemsByType(20, 1 == NetworkUtils.getWifiState(this.context) ? SwitchStatus.SWITCH_STATUS_ON : SwitchStatus.SWITCH_STATUS_OFF);
        break;
      }
      this.model.updateItemsByType(19, SwitchStatus.SWITCH_STATUS_OFF);
      this.model.updateItemsByType(20, SwitchStatus.SWITCH_STATUS_OFF);
      break;
    case 13: 
    {
      SwitchStatus localSwitchStatus3;
      if ((paramObject != null) && ((paramObject instanceof Boolean)) && (((Boolean)paramObject).booleanValue())) {
        localSwitchStatus3 = SwitchStatus.SWITCH_STATUS_ON;
      } else {
        localSwitchStatus3 = SwitchStatus.SWITCH_STATUS_OFF;
      }
      this.model.updateItemsByType(23, localSwitchStatus3);
      break;
    }
    case 14: 
    {
      SwitchStatus localSwitchStatus2;
      if ((paramObject != null) && ((paramObject instanceof Boolean)) && (((Boolean)paramObject).booleanValue())) {
        localSwitchStatus2 = SwitchStatus.SWITCH_STATUS_ON;
      } else {
        localSwitchStatus2 = SwitchStatus.SWITCH_STATUS_OFF;
      }
      this.model.updateItemsByType(24, localSwitchStatus2);
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * Fills a contacts box with the given contacts and refreshes the view. The view is refreshed
   * even when the item at that position is not a contacts box.
   */
  private void layoutContactsBox(PanelItem paramPanelItem, List<PanelItemEntity> paramList)
  {
    ServiceModel localServiceModel = this.model;
    PanelItem localPanelItem = localServiceModel.getItem(paramPanelItem.panel, -1, paramPanelItem.position);
    if ((localPanelItem != null) && (localPanelItem.itemType == ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX))
    {
      Collections.sort(paramList, ServiceModel::compareByOrder);
      // mPkgName of a contacts box holds the index passed to contactStore.save. Integer.parseInt
      // throws if it is not numeric.
      int pos = Integer.parseInt(localPanelItem.action);
      List<PanelItem> localArrayList = PanelItemConverter.CommunicationItemConverter.fromEntities(paramList);
      SparseArray<PanelItem> localSparseArray = new SparseArray<>();
      if (!localArrayList.isEmpty())
      {
        int i = 0;
        for (PanelItem localPanelItem2 : localArrayList)
        {
          // Three columns. With five contacts the positions are 0, 1, 2, 3, 5, so the fifth lands
          // at cellX 2, cellY 1. Position 4 is cellX 1, cellY 1, the centre cell.
          localPanelItem2.cellX = (i % 3);
          localPanelItem2.cellY = (i / 3);
          localPanelItem2.panel = localPanelItem.panel;
          localPanelItem2.position = i;
          localPanelItem2.panelType = ItemTypeUtils.PanelModeIds.ID_TWO;
          localSparseArray.put(i, localPanelItem2);
          i++;
          // slot 4 is reserved for the back item
          if (i == 4) {
            i++;
          }
        }
      }
      // The back item is added even when there are no contacts.
      localSparseArray.put(4, PanelItem.createBackItem(paramPanelItem));
      // Every child, including the back item, points back to the box.
      for (int j = 0; j < localSparseArray.size(); j++) {
        localSparseArray.get(localSparseArray.keyAt(j)).parentItem = localPanelItem;
      }
      localPanelItem.children = localSparseArray;
      localServiceModel.contactStore.save(paramList, pos);
    }
    this.view.showAppEntity(paramPanelItem);
  }
  
  /**
   * Clears the model's messages before broadcasting, so the view refresh that follows shows no
   * messages.
   */
  private void removeAllNotifications()
  {
    ServiceModel localServiceModel = this.model;
    localServiceModel.messages.clear();
    localServiceModel.currentMessage = null;
    localServiceModel.setPending(false);
    Intent localIntent = new Intent("com.calbevex.easytouch.command_removeall_notification");
    this.context.sendBroadcast(localIntent);
    this.view.showAppEntity(null);
  }
  
  /**
   * Permanent for this instance: after this, no events are handled.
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
    if (!this.destroyed) {
      // Skipped once hide() has run.
      ActionHelper.createActionHandler(2).executeDefault(null);
    }
  }
  
  @Override
  public final void reset()
  {
    this.settings.setNotificationExist(false);
    NotificationUtils.cancelNotification(this.context, 10201);
    // Event 25 is one of this presenter's own types. It shows the view only if event 33 has
    // already activated it.
    EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
  }
  
  @Override
  public final boolean isShowing()
  {
    return this.active;
  }
  
  @Override
  public final void onEvent(final int paramInt, final Object paramObject1, final Object paramObject2)
  {
    new StringBuilder(" receiveType=").append(paramInt).append(" arg1=").append(paramObject1);
    if (this.destroyed) {
      return;
    }
    // Events from other threads are re-posted to queue 0. The re-posted call checks destroyed
    // again before doing anything.
    if (!TaskRunner.isCurrentThread(0))
    {
      TaskRunner.post(0, new Runnable()
      {
        public final void run()
        {
          ServicePresenter.this.onEvent(paramInt, paramObject1, paramObject2);
        }
      });
      return;
    }
    switch (paramInt)
    {
    // Adds a picked item to a panel, or just opens the page. Needs clickMode 1 and a panel id that
    // is a valid PanelSlot index.
    case 2: 
    {
      RequestValues localRequestValues = (RequestValues)paramObject1;
      PanelEvent localPanelEvent2 = (PanelEvent)paramObject2;
      if (localRequestValues != null)
      {
        Bundle localBundle3 = localRequestValues.bundle;
        // A pick with no panel position is for the screen that asked for it (widget, gestures).
        if (localBundle3 != null && localBundle3.containsKey("tag_panel_id"))
        {
          // A parent position of -1 means there is no parent box, so the main page is used.
          int k = localBundle3.getInt("tag_panel_id");
          int m = localBundle3.getInt("tag_parent_item_pos");
          int n = localBundle3.getInt("tag_item_pos");
          if ((localRequestValues.clickMode == 1) && (k >= 0) && (k < ItemTypeUtils.PanelSlot.values().length))
          {
            ItemTypeUtils.PanelPage localPanelPage = ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN;
            ItemTypeUtils.PanelSlot localPanelSlot2 = ItemTypeUtils.PanelSlot.values()[k];
            PanelItem localPanelItem2 = null;
            if ((m != -1) && (k >= 0) && (k < ItemTypeUtils.PanelSlot.values().length))
            {
              localPanelItem2 = this.model.getItem(localPanelSlot2, -1, m);
              if (localPanelItem2 != null) {
                localPanelPage = ItemTypeUtils.isBoxType(localPanelItem2.itemType) ? ItemTypeUtils.PanelPage.PANEL_PAGE_BOX : ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN;
              }
            }
            if ((localPanelEvent2 != null) && (localPanelEvent2 != PanelEvent.EMPTY) && (!TextUtils.isEmpty(localPanelEvent2.packageName)))
            {
              ItemTypeUtils.ItemType localItemType = ItemTypeUtils.itemTypeFromArgs(localPanelEvent2.type, localPanelEvent2.packageName);
              if ((localItemType != ItemTypeUtils.ItemType.ITEM_TYPE_NULL) && (localItemType != ItemTypeUtils.ItemType.ITEM_TYPE_INVALID)) {
                // The model change runs on queue 2. The follow-up view work is posted back to
                // queue 0 by BoxLoadTask.
                TaskRunner.post(2, new BoxLoadTask(this, localItemType, localPanelSlot2, m, n, localPanelEvent2, localPanelItem2, localPanelPage));
              }
              // A null or invalid item type adds nothing and also skips opening the page.
              break;
            }
            TaskRunner.post(0, new ShowItemTask(this, localPanelPage, localPanelItem2));
          }
        }
      }
      break;
    }
    case 5: 
    {
      // paramObject2 must be the list of PanelItemEntity.
      PanelItem localPanelItem3 = (PanelItem)paramObject1;
      if (localPanelItem3 != null) {
        layoutContactsBox(localPanelItem3, (List)paramObject2);
      }
      break;
    }
    case 15: 
    {
      // paramObject1 is 1 for a posted message and 2 for a removed one. Messages with an empty
      // package name are dropped.
      int i = ((Integer)paramObject1).intValue();
      EasyTouchMessage localEasyTouchMessage3 = (EasyTouchMessage)paramObject2;
      if ((localEasyTouchMessage3 != null) && (!TextUtils.isEmpty(localEasyTouchMessage3.pkgName))) {
        switch (i)
        {
        case 1: 
          // Accepted only for the two tags, or from another package with a non-empty title.
          if (("et_helpdesk_msg".equals(localEasyTouchMessage3.tag)) || ("go_pushtheme".equals(localEasyTouchMessage3.tag)) || ((!this.context.getPackageName().equals(localEasyTouchMessage3.pkgName)) && (!TextUtils.isEmpty(localEasyTouchMessage3.title))))
          {
            // A missing icon is taken from the app's launcher icon. If the app is unknown, the
            // message is dropped.
            if (localEasyTouchMessage3.icon == null)
            {
              AppInfo localAppInfo = AppInfoManager.getInstance().getAppInfo(localEasyTouchMessage3.pkgName);
              if (localAppInfo == null) {
                break;
              }
              localEasyTouchMessage3.icon = DrawableUtils.toBitmap(ActivityLauncher.loadIcon(localAppInfo.componentName, 240));
            }
            ServiceModel localServiceModel3 = this.model;
            new StringBuilder(" message=").append(localEasyTouchMessage3.toString());
            // Removing before inserting at the front makes an equal message move to the front
            // instead of appearing twice.
            localServiceModel3.messages.remove(localEasyTouchMessage3);
            localServiceModel3.messages.add(0, localEasyTouchMessage3);
            localServiceModel3.setPending(true);
            this.model.setCurrentMessage(localEasyTouchMessage3);
            this.view.showAppEntity(null);
            this.view.handleMessage(localEasyTouchMessage3, false);
          }
          break;
        case 2: 
          EasyTouchMessage localEasyTouchMessage2 = this.model.getCurrentMessage();
          // The current message is cleared, and the view hidden, only when the removed message
          // comes from the same package.
          if ((localEasyTouchMessage2 != null) && (localEasyTouchMessage2.pkgName.equals(localEasyTouchMessage3.pkgName)))
          {
            this.model.setCurrentMessage(null);
            this.view.hide();
          }
          this.model.removeMessage(localEasyTouchMessage3);
          this.view.showAppEntity(null);
          break;
        default: 
          break;
        }
      }
      break;
    }
    case 16: 
      // Both arguments must be non-null Booleans, because unboxing null throws.
      this.view.setShownAnimated(((Boolean)paramObject1).booleanValue(), ((Boolean)paramObject2).booleanValue());
      break;
    case 17: 
      this.view.showAppDetail((ItemTypeUtils.PanelPage)paramObject1, (PanelItem)paramObject2);
      break;
    case 18: 
      handleSettingChange(((Integer)paramObject1).intValue(), paramObject2);
      break;
    case 23: 
    {
      EasyTouchMessage localEasyTouchMessage1 = (EasyTouchMessage)paramObject1;
      if (localEasyTouchMessage1 != null)
      {
        // Messages with this tag are cancelled here by id. All others go out as a removal
        // broadcast.
        if ("go_pushtheme".equals(localEasyTouchMessage1.tag))
        {
          ((NotificationManager)this.context.getSystemService("notification")).cancel(localEasyTouchMessage1.id);
        }
        else
        {
          Intent localIntent = new Intent("com.calbevex.easytouch.command_remove_notification");
          localIntent.putExtra("pkgName", localEasyTouchMessage1.pkgName);
          localIntent.putExtra("id", localEasyTouchMessage1.id);
          localIntent.putExtra("tag", localEasyTouchMessage1.tag);
          localIntent.putExtra("key", localEasyTouchMessage1.key);
          this.context.sendBroadcast(localIntent);
        }
        this.model.removeMessage(localEasyTouchMessage1);
        this.view.showAppEntity(null);
      }
      break;
    }
    case 24: 
      removeAllNotifications();
      break;
    case 25: 
      if (this.active) {
        this.view.setShown(((Boolean)paramObject1).booleanValue());
      }
      break;
    case 26: 
    {
      // paramObject1 is the success flag and paramObject2 is the saved file path. The view is
      // shown again in both cases.
      boolean bool2 = ((Boolean)paramObject1).booleanValue();
      String str = (String)paramObject2;
      this.view.setShown(true);
      if (!bool2)
      {
        Toast.makeText(this.context, this.context.getString(R.string.toast_error_screenshot), 0).show();
        break;
      }
      // Runs off queue 0, on TaskRunner's executor.
      TaskRunner.execute(new GalleryInsertTask(this, str));
      Intent localIntent = new Intent("com.calbevex.easytouch.EasyTouchService.SCREENSHOT");
      localIntent.putExtra("tag_saved_filepath", str);
      this.context.sendBroadcast(localIntent);
      break;
    }
    case 27: 
      // Only value 2 has an effect.
      if (2 == ((Integer)paramObject1).intValue())
      {
        if (this.view.isShown()) {
          this.view.setLocked(false);
        }
        this.view.setShownAnimated(true, false);
      }
      break;
    case 30: 
      switch (((Integer)paramObject1).intValue())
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
      switch (((Integer)paramObject1).intValue())
      {
      case 1: 
        if (!this.settings.isHintHideFloatBtn())
        {
          // Setting this before remove() lets value 2 later know to call reset().
          this.settings.setFullscreenHideToNotificationBar(true);
          remove();
          break;
        }
        this.view.showFullscreenHideDialog();
        break;
      case 2: 
        // Only restores a button that value 1 hid.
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
      PanelSetting localPanelSetting = (PanelSetting)paramObject1;
      switch (localPanelSetting)
      {
      case SHOW_WHEN_SCREEN_OFF: 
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
      this.active = true;
      this.view.onActivated();
      break;
    case 36: 
    {
      boolean bool = ((Boolean)paramObject1).booleanValue();
      this.view.setLocked(bool);
      break;
    }
    case 39: 
      ((Integer)paramObject1).intValue();
      this.view.setSizeLevel(ItemTypeUtils.getOverlayWindowType());
      break;
    default: 
      break;
    }
  }
}
