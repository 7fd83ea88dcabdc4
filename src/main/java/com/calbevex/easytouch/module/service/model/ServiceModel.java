/*
 * Keeps the floating panel's layout in memory as a map from PanelSlot to a SparseArray of
 * PanelItem keyed by cell position, a 3x3 grid where cellX is position % 3 and cellY is position /
 * 3. Box items hold their own children in the same form, with cell 4 set aside for a back item.
 * addItem builds items through LauncherModel, fills box children and persists them, while
 * removeItem takes them out, deletes matching contact rows and posts event 3. updateItemsByType
 * rewrites status or title and posts event 4 when something changed, and the AppInfoListener
 * callbacks move themselves onto TaskRunner thread 0 before they act. Most methods that touch
 * panels are synchronized on the instance, and PanelUpdater locks the same monitor while it copies
 * them.
 */
package com.calbevex.easytouch.module.service.model;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.base.util.ParseUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.bean.EasyTouchMessage;
import com.calbevex.easytouch.module.common.appinfo.AppInfo;
import com.calbevex.easytouch.module.common.appinfo.AppInfoListener;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ItemType;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelModeIds;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;
import com.calbevex.easytouch.module.service.model.action.PanelCallback;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.model.entity.PanelItemConverter;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceModel implements AppInfoListener<AppInfo> {
  /**
   * Volatile so the double-checked lock in getInstance never hands out a reference to a half-built
   * object.
   */
  public static volatile ServiceModel instance = null;
  ServicePrefs appSettings = ServicePrefs.InstanceHolder.INSTANCE;
  public PanelCallback settings;
  public LauncherModel itemBuilder;
  public ContactStore contactStore;
  PanelOrderStore panelOrder;
  /**
   * Outer key is the slot; the inner key is the item's position, 0 to 8. A slot is dropped when
   * its last top-level item is removed and created again by the next addItem.
   */
  public ArrayMap<PanelSlot, SparseArray<PanelItem>> panels = new ArrayMap<>(ItemTypeUtils.slotCount);
  /**
   * Read by fillSubItems to choose between action children and a lone back item, by loadSubItems
   * to allow a contact query, and by PanelUpdater as its signal to push data.
   */
  public AtomicBoolean premium = new AtomicBoolean(false);
  /**
   * While true, addItem and loadSubItems return without doing anything.
   */
  public AtomicBoolean paused = new AtomicBoolean(false);
  public CountDownLatch initLatch;
  public Runnable pendingTask;
  public EasyTouchMessage currentMessage;
  public List<EasyTouchMessage> messages;
  int pendingCount;

  private ServiceModel() {}

  public static ServiceModel getInstance() {
    if (instance == null) {
      synchronized (ServiceModel.class) {
        if (instance == null) {
          instance = new ServiceModel();
        }
      }
    }
    return instance;
  }

  /**
   * Assumes messages is non-null. Removing the last message passes false, which clears pinned on
   * the matching items.
   */
  public final void removeMessage(EasyTouchMessage msg) {
    new StringBuilder(" message=").append(msg.toString());
    messages.remove(msg);
    setPending(!messages.isEmpty());
  }

  /**
   * Walks only the top-level items of each slot and never their children, setting pinned on those
   * whose actionType is 11.
   */
  public final synchronized void setPending(boolean pending) {
    TaskRunner.assertThread(0);
    for (SparseArray<PanelItem> value : panels.values()) {
      if (value == null) {
        continue;
      }
      for (int j = 0; j < value.size(); j++) {
        PanelItem item = value.valueAt(j);
        if (item == null) {
          continue;
        }
        if (item.actionType == 11) {
          item.pinned = pending;
        }
      }
    }
  }

  public final EasyTouchMessage getCurrentMessage() {
    String logLabel;
    if (currentMessage == null) {
      logLabel = "null";
    } else {
      logLabel = currentMessage.toString();
    }
    new StringBuilder(" currentMessage=").append(logLabel);
    return currentMessage;
  }

  public final void setCurrentMessage(EasyTouchMessage message) {
    String logLabel;
    if (message == null) {
      logLabel = "null";
    } else {
      logLabel = message.toString();
    }
    new StringBuilder(" message=").append(logLabel);
    currentMessage = message;
  }

  /**
   * A parentItemPos of -1 selects a top-level cell; any other value selects a child of that
   * top-level item. For example getItem(slot, 2, 5) returns the child in cell 5 of the box at cell
   * 2. A found item has its status refreshed before it is returned.
   */
  public final synchronized PanelItem getItem(PanelSlot panelId, int parentItemPos, int itemPos) {
    StringBuilder logBuilder = new StringBuilder()
        .append(" panelId=").append(panelId)
        .append(", parentItemPos=").append(parentItemPos)
        .append(", itemPos=").append(itemPos);

    PanelItem result;
    SparseArray<PanelItem> panelItems = panels.get(panelId);
    if (panelItems != null) {
      if (parentItemPos == -1) {
        result = panelItems.get(itemPos);
      } else {
        PanelItem parentItem = panelItems.get(parentItemPos);
        if (parentItem != null
            && parentItem.children != null
            && parentItem.children.size() > 0) {
          result = parentItem.children.get(itemPos);
        } else {
          result = null;
        }
      }
    } else {
      result = null;
    }

    if (result != null) {
      refreshItemInfo(result);
    }
    return result;
  }

  /**
   * Only an item with a handler is refreshed, and only then are its children visited, so the
   * children of a handler-less box keep their old status.
   */
  private void refreshItemInfo(PanelItem info) {
    StringBuilder logBuilder = new StringBuilder()
        .append(" info=").append(info.toString());
    if (info.handler != null) {
      info.status = info.handler.getStatus();
      if (info.children != null) {
        for (int i = 0; i < info.children.size(); i++) {
          refreshItemInfo(info.children.get(info.children.keyAt(i)));
        }
      }
    }
  }

  /**
   * The item is found again by its slot, its parent's position and its own position, not by
   * reference. A stale position can therefore remove whatever item now sits in that cell.
   */
  public final synchronized void removeItem(PanelItem item) {
    PanelSlot panelId = item.panel;
    int parentItemPos = item.parentItem != null ? item.parentItem.position : -1;
    int itemPos = item.position;
    StringBuilder logBuilder = new StringBuilder()
        .append(" panelId=")
        .append(panelId)
        .append(" itemPos=")
        .append(itemPos);

    TaskRunner.assertThread(0);

    PanelItem targetItem = null;
    SparseArray<PanelItem> panelItems = panels.get(panelId);
    if (panelItems != null) {
      if (parentItemPos == -1) {
        targetItem = panelItems.get(itemPos);
        panelItems.remove(itemPos);
        // Emptying a slot removes it from the map and saves the new slot order.
        if (panelItems.size() == 0) {
          panels.remove(panelId);
          panelOrder.savePanelOrder(panels.keySet());
        }
      } else {
        PanelItem parentItem = panelItems.get(parentItemPos);
        if (parentItem != null
            && parentItem.children != null
            && parentItem.children.size() > 0) {
          targetItem = parentItem.children.get(itemPos);
          parentItem.children.remove(itemPos);
        }
      }

      if (targetItem != null) {
        if (targetItem.itemType == ItemType.ITEM_TYPE_COMMUNICATION) {
          // Only the rows whose app and contact_id match the parsed entity are deleted. The
          // parent's children are then rebuilt with forceQuery false, so they come from the cache
          // and no new query runs.
          PanelItemEntity entity = PanelItemEntity.parse(targetItem.action);
          contactStore.database.delete(contactStore.tableName, "app = ? and contact_id =? ",
              new String[]{entity.primaryValue, String.valueOf(entity.actionType)});
          loadSubItems(targetItem.parentItem, false);
        } else if (targetItem.actionType == 45) {
          // The item has already left the map, so this search counts only the items that remain.
          // The flag turns false once the last actionType-45 item is gone.
          List<PanelItem> items = findItemsByType(45);
          appSettings.setBatteryActionExist(!items.isEmpty());
        } else {
          if (targetItem.itemType == ItemType.ITEM_TYPE_CONTACTS_BOX) {
            // A contacts box deletes every stored row under its contact id. A parsed value below
            // zero skips the delete.
            int contactId = ParseUtils.parseInt(targetItem.action);
            if (contactId >= 0) {
              contactStore.database.delete(contactStore.tableName, "contact_id =? ",
                  new String[]{String.valueOf(contactId)});
            }
          }
          LauncherModel.deleteItem(targetItem);
        }
        // targetItem is reassigned above and so cannot be captured by the lambda; this final copy
        // is captured instead.
        PanelItem deleted = targetItem;
        TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(3, deleted, Integer.valueOf(2)));
      }
    }
  }

  /**
   * parentItemPos names a top-level cell. When no item sits there, the new item becomes top-level
   * in cell itemPos; otherwise it becomes that item's child.
   */
  public final void addItem(ItemType itemType, PanelSlot panelId, int parentItemPos, int itemPos,
      String action) {
    if (!paused.get()) {
      StringBuilder logBuilder = new StringBuilder()
          .append(" itemType=").append(itemType)
          .append(" panelId=").append(panelId)
          .append(" parentItemPos=").append(parentItemPos)
          .append(" itemPos=").append(itemPos)
          .append(" action=").append(action);

      TaskRunner.assertThread(2);

      PanelItem parentItem = getItem(panelId, -1, parentItemPos);

      PanelItem newItem = LauncherModel.createItem(itemType, action);
      if (newItem != null) {
        newItem.id = PanelItem.nextId();
        // For example itemPos 7 gives cellX 1 and cellY 2.
        newItem.cellX = itemPos % 3;
        newItem.cellY = itemPos / 3;
        newItem.panel = panelId;
        newItem.position = itemPos;
        newItem.itemType = itemType;
        newItem.parentItem = parentItem;
        newItem.containerId = parentItem == null ? -1 : parentItem.id;
        newItem.panelType =  parentItem == null ? PanelModeIds.ID_ONE : PanelModeIds.ID_TWO;

        // Child lists for boxes are built before the lock is taken; only the map change itself
        // runs under it.
        if (newItem.panelType == PanelModeIds.ID_ONE) {
          if (itemType == ItemType.ITEM_TYPE_CONTACTS_BOX) {
            loadSubItems(newItem, true);
          }
          boolean addSubItems = ItemTypeUtils.isRootLikeBox(itemType)
              || (itemType == ItemType.ITEM_TYPE_SETTING_BOX)
              || (itemType == ItemType.ITEM_TYPE_FARVO_BOX);
          if (addSubItems) {
            fillSubItems(newItem);
          }
          synchronized (this) {
            SparseArray<PanelItem> panelItems = panels.get(panelId);
            if (panelItems == null) {
              panelItems = new SparseArray<>(9);
              panels.put(panelId, panelItems);
              // Creating a new slot changes the slot set, so the order is saved right away.
              panelOrder.savePanelOrder(panels.keySet());
            }
            panelItems.put(itemPos, newItem);
          }
        } else {
          synchronized (this) {
            // Assumes the parent box already has a children array, as fillSubItems and
            // loadSubItems leave it.
            parentItem.children.put(itemPos, newItem);
          }
        }
        if (newItem.actionType == 45) {
          appSettings.setBatteryActionExist(true);
        }
        // Persisted only after the item is in memory. If createItem returns null, nothing is
        // stored or changed.
        LauncherModel.insertItem(newItem);
      }
    }
  }

  /**
   * Searches the saved order map for the slot whose value equals order. If no slot matches, it
   * throws instead of returning null.
   */
  public final PanelSlot getPanelById(int order) {
    PanelOrderStore panelOrder = this.panelOrder;
    PanelSlot target = null;
    for (PanelSlot panelId : panelOrder.panelOrder.keySet()) {
      int innerOrder = panelOrder.panelOrder.get(panelId);
      if (innerOrder == order) {
        target = panelId;
        break;
      }
    }

    if (target != null) {
      return target;
    } else {
      throw new RuntimeException("屏幕id与顺序不是一一对应关系！");
    }
  }

  /**
   * Sorts entities in ascending order value.
   */
  public static final int compareByOrder(PanelItemEntity first, PanelItemEntity second) {
    return first.order - second.order;
  }

  /**
   * Fills a box's grid. A null action table returns early and leaves the box's children
   * unassigned, so a box that had none keeps none. Existing children are kept except where a cell
   * is overwritten.
   */
  private void fillSubItems(PanelItem parentItem) {
    ItemType itemType = parentItem.itemType;
    SparseArray<PanelItem> children = parentItem.children;
    if (children == null) {
      children = new SparseArray<>(9);
    }

    boolean isRootType = ItemTypeUtils.isRootLikeBox(itemType);
    // With premium off, or for a root-like box, the grid is filled from the action table;
    // otherwise the box gets only a back item.
    if (!premium.get() || isRootType) {
      ActionHelper.ActionType[] actions = ItemTypeUtils.getBoxActions(itemType);
      if (actions == null) {
        return;
      }

      for (int position = 0; position < 9; position++) {
        PanelItem subItem = null;
        if (position == 4) {
          subItem = PanelItem.createBackItem(parentItem);
        } else if (!isRootType || (position & 1) != 0) {
          // Root-like boxes only fill the odd cells
          int index = isRootType ? position / 2 : position;
          // A root-like box fills cells 1, 3, 5 and 7 from actions 0 to 3, so cell 5 gets
          // actions[2]. Other boxes take actions[position], so cell 5 gets actions[5] and index 4
          // is never read.
          subItem =
              LauncherModel.createItem(ItemType.ITEM_TYPE_FUNC, String.valueOf(actions[index].id));
          if (subItem != null) {
            subItem.cellX = position % 3;
            subItem.cellY = position / 3;
            subItem.panel = parentItem.panel;
            subItem.position = position;
            subItem.containerId = parentItem.id;
            subItem.panelType = PanelModeIds.ID_TWO;
            subItem.id = PanelItem.nextId();
          }
        }
        if (subItem != null) {
          subItem.parentItem = parentItem;
          children.put(position, subItem);
        }
      }
    } else {
      children.put(4, PanelItem.createBackItem(parentItem));
    }
    parentItem.children = children;
  }

  /**
   * The box's action must be a numeric contact id, because Integer.parseInt throws otherwise. The
   * cache is tried first, and the store is queried only when forceQuery is set and premium is on,
   * this is the first launch, or the app was updated from an older version. A query result is
   * cached under the same id.
   */
  final void loadSubItems(PanelItem contactsBox, boolean forceQuery) {
    if (!paused.get()) {
      boolean shouldQuery = forceQuery
          && (premium.get() || appSettings.isFirstLauncher() || appSettings.isUpdateFromOlderVersion());
      int contactId = Integer.parseInt(contactsBox.action);
      ContactStore contactStore = this.contactStore;
      List<PanelItemEntity> entities = contactStore.getCachedContacts(contactId);
      if (entities == null && shouldQuery) {
        entities = contactStore.queryContacts(contactId);
        contactStore.cacheContacts(entities, contactId);
      }
      List<PanelItemEntity> entitiesCopy = null;
      if (entities != null && !entities.isEmpty()) {
        // A copy is sorted so the cached list keeps its own order.
        entitiesCopy = new ArrayList<>(entities);
        Collections.sort(entitiesCopy, ServiceModel::compareByOrder);
      }
      List<PanelItem> items = PanelItemConverter.CommunicationItemConverter.fromEntities(entitiesCopy);
      SparseArray<PanelItem> data = new SparseArray<>();
      int position = 0;
      // Items fill cells in order and skip the center, so five entities land in cells 0, 1, 2, 3
      // and 5.
      if (!items.isEmpty()) {
        for (PanelItem item : items) {
          item.cellX = position % 3;
          item.cellY = position / 3;
          item.panel = contactsBox.panel;
          item.position = position;
          item.panelType = PanelModeIds.ID_TWO;
          item.containerId = contactsBox.id;
          item.parentItem = contactsBox;
          data.put(position, item);
          position++;
          // The center cell is reserved for the back item
          if (position == 4) {
            position++;
          }
        }
      }
      PanelItem backItem = PanelItem.createBackItem(contactsBox);
      data.put(4, backItem);
      // Replaces the box's children outright, so any child not rebuilt here is dropped.
      contactsBox.children = data;
    }
  }

  /**
   * Searches depth-first through nested children. A matching item's own children are not searched,
   * and null is returned when nothing matches, so callers must check.
   */
  private ArrayList<PanelItem> collectItemsByType(SparseArray<PanelItem> panel, int actionType) {
    ArrayList<PanelItem> foundItems = null;
    if (panel != null && panel.size() > 0) {
      int size = panel.size();
      for (int i = 0; i < size; i++) {
        PanelItem item = panel.valueAt(i);
        if (item.actionType == actionType) {
          if (foundItems == null) {
            foundItems = new ArrayList<>();
          }
          foundItems.add(item);
        } else {
          ArrayList<PanelItem> childItems = collectItemsByType(item.children, actionType);
          if (childItems != null) {
            if (foundItems == null) {
              foundItems = new ArrayList<>();
            }
            foundItems.addAll(childItems);
          }
        }
      }
    }
    return foundItems;
  }

  /**
   * Unlike collectItemsByType, this returns an empty list rather than null when nothing matches.
   */
  private synchronized ArrayList<PanelItem> findItemsByType(int actionType) {
    TaskRunner.assertThread(0);

    ArrayList<PanelItem> result = new ArrayList<>();
    for (SparseArray<PanelItem> panel : panels.values()) {
      ArrayList<PanelItem> foundItems = collectItemsByType(panel, actionType);
      if (foundItems != null) {
        result.addAll(foundItems);
      }
    }
    return result;
  }

  /**
   * Reads only top-level contacts boxes. A box whose action is not numeric has its stack trace
   * printed and is skipped, so the other ids are still returned.
   */
  public final synchronized ArrayList<Integer> getContactIds() {
    TaskRunner.assertThread(0);

    ArrayList<Integer> ids = new ArrayList<>();

    for (SparseArray<PanelItem> panel : panels.values()) {
      if (panel == null || panel.size() <= 0) {
        continue;
      }

      int size = panel.size();

      for (int i = 0; i < size; i++) {
        PanelItem item = panel.get(panel.keyAt(i));
        if (item.itemType == ItemType.ITEM_TYPE_CONTACTS_BOX) {
          try {
            int contactId = Integer.parseInt(item.action);
            ids.add(contactId);
          } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            StringBuilder logBuilder = new StringBuilder()
                .append(" error:").append(e.toString())
                .append(" action=").append(item.action);
          }
        }
      }
    }

    return ids;
  }

  /**
   * Queries the contact store directly, without the cache that loadSubItems reads first.
   */
  public final List<PanelItemEntity> getDataByType(int type) {
    return contactStore.queryContacts(type);
  }

  /**
   * A state of the wrong type for the case changes nothing, and no event is posted.
   */
  public final void updateItemsByType(int type, Object state) {
    List<PanelItem> items = findItemsByType(type);
    if (!items.isEmpty()) {
      boolean changed = false;
      switch (type) {
        case 14:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 31:
          if (state instanceof SwitchStatus) {
            for (PanelItem item : items) {
              // Compares references, so changed turns true only when some item held a different
              // status object.
              changed |= (item.status != state);
              item.status = (SwitchStatus) state;
              if (type == 22) {
                item.title = ActionHelper.ActionType.ACTION_RINGTONE.getStateLabel(item.status);
              } else if (type == 20) {
                item.title = NetworkUtils.getWifiSsid(ETApplication.getInstance());
              }
            }
          }
          break;
        case 45:
          if (state instanceof Integer) {
            // An Integer 80 becomes the title "80%"; items already showing that title do not count
            // as changed.
            String label = state + "%";
            for (PanelItem item : items) {
              changed |= !label.equals(item.title);
              item.title = label;
            }
          }
          break;
        default:
          break;
      }
      if (changed) {
        TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(4, Integer.valueOf(type), null));
      }
    }
  }

  /**
   * Posts event 4 with code 202 and the parent's action.
   */
  static final void notifyDeleted(PanelItem parentItem) {
    EventDispatcher.getInstance().dispatch(4, Integer.valueOf(202), parentItem.action);
  }

  @Override
  public final void onAdded(AppInfo processedInfo) {
    // A call from another thread is posted to thread 0 and runs this method again there.
    if (!TaskRunner.isOnThread(0)) {
      TaskRunner.post(0, () -> onAdded(processedInfo));
    } else {
      boolean isFileAssistantApp = "com.calbevex.easycleaner".equals(processedInfo.packageName);
      if (isFileAssistantApp) {
        List<PanelItem> widgetItems = findItemsByType(49);
        if (widgetItems.size() > 0) {
          TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(4, Integer.valueOf(49), null));
        }
      }
    }
  }

  @Override
  public final void onRemoved(AppInfo processedInfo) {
    if (!TaskRunner.isOnThread(0)) {
      TaskRunner.post(0, () -> onRemoved(processedInfo));
    } else {
      // Each app item whose action equals the removed package is taken out before the package
      // checks below run.
      removeAllItemsByPackage(ItemType.ITEM_TYPE_APP, processedInfo.packageName);
      boolean isFileAssistantApp = "com.calbevex.easycleaner".equals(processedInfo.packageName);
      if (isFileAssistantApp) {
        List<PanelItem> widgetItems = findItemsByType(49);
        if (widgetItems.size() > 0) {
          TaskRunner.post(0, () -> EventDispatcher.getInstance().dispatch(4, Integer.valueOf(49), null));
        }
      }

      // For a theme package, a broadcast carries the package name under tag_theme_package.
      if (ThemeUtils.isAssistiveTheme(processedInfo.packageName)) {
        Intent intent = new Intent("com.calbevex.easytouch.ACTION_UNINSTALL_THEME");
        intent.putExtra("tag_theme_package", processedInfo.packageName);
        ETApplication.getInstance().sendBroadcast(intent);
      }
    }
  }

  /**
   * Matches are gathered first and removed afterward, since removeItem deletes entries from the
   * same arrays this loop walks. Only top-level items are checked. The nested removeItem calls
   * take this same lock again, which Java monitors allow.
   */
  private synchronized void removeAllItemsByPackage(ItemType itemType, String packageName) {
    TaskRunner.assertThread(0);

    ArrayList<PanelItem> items = new ArrayList<>();

    for (SparseArray<PanelItem> panel : panels.values()) {
      if (panel == null || panel.size() <= 0) {
        continue;
      }

      int size = panel.size();

      for (int i = 0; i < size; i++) {
        PanelItem item = panel.valueAt(i);
        if (item.itemType == itemType && item.action.equals(packageName)) {
          items.add(item);
        }
      }
    }

    for (PanelItem item : items) {
      removeItem(item);
    }
  }
}
