/*
 * Shows a three-by-three grid of nine PanelItemView cells bound by slot key to a PanelItem map,
 * and switches to a lazily inflated empty view when no slot holds a usable item. setPanelData
 * copies the items, binds the cells, derives a panel type from the parent item's type and forces
 * the edit state to be applied again. Taps and long taps on cells and on the panel background
 * return through the listener callbacks. These leave or enter edit mode, run an item's handler,
 * open the item selector or a contacts dialog, or show a popup menu placed around the tapped icon.
 * The item map, editMode and panelType are shared by all these callbacks, and several of them read
 * parentItemInfo, so setPanelData has to run before the panel is used.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.base.util.VibrationHelper;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.selectpanel.interactor.PanelLauncherImpl;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.action.PanelViewCommand;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.model.entity.PanelItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PanelView extends BasePanelView implements View.OnClickListener, View.OnLongClickListener, PanelItemView.OnPanelItemListener, PanelItemView.OnPanelItemLongListener {
    /**
     * Keyed by grid position 0 to 8; slots without an item have no entry, so get returns null for
     * them and bindItemViews passes that null on to clear the cell.
     */
    private SparseArray<PanelItem> itemInfos = new SparseArray<PanelItem>(9);
    /**
     * 无数据时显示的panelView
     */
    private EmptyPanelView emptyPanelView;
    /**
     * 9个panel_item_view的view集合
     */
    PanelItemView[] itemViews = new PanelItemView[9];
    /**
     * 1:普通面板 2:不可编辑的box 3:联系人box
     */
    private int panelType;

    public PanelView(Context context) {
        super(context);
        initViews();
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Asks every cell to refresh its icon state; relies on initViews having filled all nine
     * entries.
     */
    public final void resetItemViews() {
        for (PanelItemView item : itemViews) {
            item.updateIconState();
        }
    }

    /**
     * Cell ids are looked up by the names panel_item_0 to panel_item_8 so the loop can address
     * them by index; if the layout lacks one of those ids, findViewById returns null and the
     * listener call right after it throws.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.easytouch_panel_layout, this);
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();

        for (int i = 0; i < 9; i++) {
            itemViews[i] = (PanelItemView) findViewById(resources.getIdentifier("panel_item_" + i, "id", packageName));
            itemViews[i].setOnPanelItemLongListener(this);
            itemViews[i].setOnPanelItemListener(this);
            itemViews[i].setPostion(i);
        }
        // Taps and long taps on the panel itself, outside any cell, are routed to onSelfClick and
        // onSelfLongClick.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Copies the entries into this view's own SparseArray, so later removals in onDeleteClick
     * change only the local map while the PanelItem objects stay shared with the caller. A null or
     * empty map leaves the panel with no items. More than nine entries throws, after the old items
     * were cleared and the parent was already replaced.
     */
    public final void setPanelData(final PanelItem parentItem, final SparseArray<PanelItem> itemInfos) {
        this.itemInfos.clear();
        this.parentItemInfo = parentItem;
        if (itemInfos != null && itemInfos.size() > 0) {
            if (itemInfos.size() > 9) {
                throw new IllegalArgumentException("the max size of datas is:9");
            }
            for (int i = 0; i < itemInfos.size(); i++) {
                int key = itemInfos.keyAt(i);
                this.itemInfos.put(key, itemInfos.get(key));
            }
        }
        // Cells are bound first; the empty view is then shown only when isPanelEmpty finds no
        // usable item.
        bindItemViews();
        setNullPanelVisible(isPanelEmpty());

        // parentItem is dereferenced here, so it must not be null.
        ItemTypeUtils.ItemType itemType = this.parentItemInfo.itemType;
        if (itemType == ItemTypeUtils.ItemType.ITEM_TYPE_ROOT_BOX
                || itemType == ItemTypeUtils.ItemType.ITEM_TYPE_TOOL_BOX
                || itemType == ItemTypeUtils.ItemType.ITEM_TYPE_CAMARA_BOX
                || itemType == ItemTypeUtils.ItemType.ITEM_TYPE_PHONE_BOX) {
            // The four fixed box types get type 2, which makes updateEditModel return at once, so
            // these panels never enter edit mode.
            panelType = 2;
        } else if (itemType == ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX) {
            panelType = 3;
        } else {
            panelType = 1;
        }

        //更新编辑模式(forceUpdate)
        updateEditModel(editMode, true);
    }

    /**
     * Current edit state; it changes only inside updateEditModel and decides whether a cell tap
     * edits the slot or runs the item.
     */
    boolean editMode;

    public void setEditModelEnable(boolean enable) {
        updateEditModel(enable, false);
    }

    /**
     * Type 1 marks all nine cells editable. Type 3 marks cells by item count, and from index 4 on
     * the test becomes i <= size. For size 3, cells 0 to 2 are marked; for size 5, cells 0 to 5
     * are marked. Before setPanelData, panelType is 0, so size stays 0: only cells 4 and up can
     * pass the test, and cell 4 does.
     */
    private void updateEditModel(boolean enable, boolean forceUpdate) {
        new StringBuilder(" enable=").append(enable).append(" forceUpdate=").append(forceUpdate);
        if (panelType == 2) {
            return;
        }

        if (editMode != enable || forceUpdate) {
            editMode = enable;
            int size = 0;
            if (panelType == 1) {
                size = itemViews.length;
            } else if (panelType == 3) {
                size = itemInfos.size();
            }

            for (int i = 0; i < itemViews.length; i++) {
                itemViews[i].setEditModel((i < 4 ? i < size : i <= size) && enable);
            }

            if (enable) {
                setNullPanelVisible(false);
            } else {
                // Leaving edit mode shows the empty view when there are no items or the only item
                // has actionType 13. It never hides that view here, so callers follow up with
                // setNullPanelVisible(isPanelEmpty()).
                if (itemInfos.size() <= 0 || (itemInfos.size() == 1 && itemInfos.valueAt(0).actionType == 13)) {
                    setNullPanelVisible(true);
                }
            }
        }
    }

    /**
     * Cell i is bound to key i, so keys above 8 are never shown and any missing key clears its
     * cell.
     */
    private void bindItemViews() {
        int i = 0;
        for (PanelItemView item : itemViews) {
            item.bind(itemInfos.get(i), false);
            i++;
        }
    }

    /**
     * Returns false at the first entry that is non-null, is neither an INVALID nor a NULL type and
     * has an actionType other than 13. Otherwise it returns true, which includes an empty map.
     */
    private boolean isPanelEmpty() {
        boolean isEmpty = false;
        for (int i = 0; i < itemInfos.size(); i++) {
            PanelItem itemInfo = itemInfos.get(itemInfos.keyAt(i));
            if (itemInfo != null && (itemInfo.itemType != ItemTypeUtils.ItemType.ITEM_TYPE_INVALID
                    && itemInfo.itemType != ItemTypeUtils.ItemType.ITEM_TYPE_NULL)
                    && itemInfo.actionType != 13) {
                return isEmpty;
            }
        }
        isEmpty = true;
        return isEmpty;
    }

    /**
     * The ViewStub is inflated only on the first request to show the empty view. Until then, a
     * request to hide it changes nothing and the cells keep their current visibility. Once
     * inflated, the empty view and the cells are always toggled to opposite visibility.
     */
    public void setNullPanelVisible(boolean visible) {
        if (emptyPanelView == null && visible) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.nullpanel_viewstub);
            emptyPanelView = (EmptyPanelView) viewStub.inflate();
            emptyPanelView.setOnPanelListener(new PanelStateListener(this));
            emptyPanelView.setBackClickListener(new PanelClickListener2(this));
        }

        if (emptyPanelView != null) {
            emptyPanelView.setParentItemInfo(parentItemInfo);
            if (visible) {
                emptyPanelView.updateHint();
                emptyPanelView.setVisibility(View.VISIBLE);
                setPanelItemViewVisible(false);
            } else {
                emptyPanelView.setVisibility(View.GONE);
                setPanelItemViewVisible(true);
            }
        }
    }

    /**
     * Same path as a long press on the panel, but without the vibration.
     */
    final void startEditMode() {
        enterEditMode();
    }

    public void setPanelItemViewVisible(boolean visible) {
        for (PanelItemView item : itemViews) {
            item.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null items and items with actionType 0 are ignored. For a contacts box (type 3), the
     * remaining non-center items are compacted in key order onto keys 0 to 3 and then 5 onward,
     * and key 4 is put back as it was. For example, deleting key 1 from keys 0, 1, 2, 3, 5 moves
     * the items at 0, 2, 3, 5 to 0, 1, 2, 3. updateEditModel runs before this compaction, using
     * the size after removal. Other panel types only clear the tapped cell. The item is then
     * removed from the model.
     */
    @Override
    public final void onDeleteClick(PanelItemView view) {
        PanelItem itemInfo = view.getItemInfo();
        if (itemInfo == null || itemInfo.actionType == 0) {
            return;
        }
        int pos = view.getPostion();
        itemInfos.remove(pos);
        if (panelType == 3) {
            updateEditModel(editMode, true);
            List<PanelItem> allInfos = new ArrayList<>(itemInfos.size());
            for (int i = 0; i < itemInfos.size(); i++) {
                if (itemInfos.keyAt(i) != 4 && itemInfos.valueAt(i) != null) {
                    allInfos.add(itemInfos.valueAt(i));
                }
            }
            PanelItem centerInfo = itemInfos.get(4);
            itemInfos.clear();
            for (int i = 0; i < allInfos.size(); i++) {
                itemInfos.put(i < 4 ? i : i + 1, allInfos.get(i));
            }
            itemInfos.put(4, centerInfo);
            bindItemViews();
        } else {
            view.bind(null, false);
        }

        ServiceModel.getInstance().removeItem(itemInfo);
    }

    /**
     * In edit mode, tapping a filled cell leaves edit mode; tapping an empty cell either opens the
     * contacts dialog (contacts box) or launches the item selector for that slot. Outside edit
     * mode, the tap either runs the item or runs the default panel command.
     */
    @Override
    public final void onContentClick(PanelItemView view) {
        PanelItem info = view.getItemInfo();
        if (editMode) {
            if (info != null && info.actionType != 0) {
                setEditModelEnable(false);
                panelListener.onPanelAction(false);
                setNullPanelVisible(isPanelEmpty());
            } else if (parentItemInfo.itemType == ItemTypeUtils.ItemType.ITEM_TYPE_CONTACTS_BOX) {
                Context context = this.context;
                PanelItem parentItem = parentItemInfo;
                SparseArray<PanelItem> children = parentItemInfo.children;
                // The parent's action must parse as an integer, otherwise parseInt throws.
                // Children whose action does not parse into an entity are skipped.
                int boxNum = Integer.parseInt(parentItem.action);
                List<PanelItemEntity> itemInfos = new ArrayList<PanelItemEntity>();
                if (children != null && children.size() > 0) {
                    for (int i = 0; i < children.size(); i++) {
                        PanelItem item = children.get(children.keyAt(i));
                        if (item != null) {
                            PanelItemEntity entity = PanelItemEntity.parse(item.action);
                            if (entity != null) {
                                itemInfos.add(entity);
                            }
                        }
                    }
                }
                RecyclerView recyclerView = new RecyclerView(context);
                LinearLayoutManager llm = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(llm);

                recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);//滑动到顶部底部时,去掉发光效果
                final CommunicationAdapters.CommunicationAdapter adapter = new CommunicationAdapters.CommunicationAdapter(context, boxNum, itemInfos);
                recyclerView.setAdapter(adapter);

                // Shown as a system alert; the confirm listener receives both the adapter and the
                // parent item, so the selection made in the list is applied to this box.
                new CustomAlertDialog.CustomAlertBuilder(context).setTitle2(R.string.communication_select_title).setView2(recyclerView)
                        .setSystemAlert(true).setNegativeButton(R.string.dialog_cancel, NoOpDialogListener.INSTANCE).setPositiveButton(R.string.common_done, new CommunicationConfirmListener(adapter, parentItem))
                        .create().show();
            } else {
                int pos = view.getPostion();
                Bundle extras = new Bundle();
                // The panel ordinal, the parent's position and the tapped slot identify where the
                // selector's choice will be placed.
                extras.putInt("tag_panel_id", parentItemInfo.panel.ordinal());
                extras.putInt("tag_parent_item_pos", parentItemInfo.position);
                extras.putInt("tag_item_pos", pos);
                //box mode
                int mode = ItemTypeUtils.getBoxMode(parentItemInfo.itemType);
                // When bit 8 of the box mode is set, the currently selected contact ids are passed
                // along as well.
                if ((mode & 8) != 0) {
                    ArrayList<Integer> contactIds = ServiceModel.getInstance().getContactIds();
                    extras.putIntegerArrayList("tag_selected_contacts", contactIds);
                }
                RequestValues values = new RequestValues();
                values.fromWhere = ItemTypeUtils.getBoxLayoutCode(parentItemInfo.itemType);
                values.tabFlag = mode;
                values.clickMode = 1;
                values.bundle = extras;
                PanelLauncherImpl.create(getContext()).setRequestValues(values).setMode(2).launch();
                EventDispatcher.getInstance().dispatch(16, false, false);
            }
        } else {
            // Java precedence makes this read as: panelListener == null, or (info is non-null and
            // its actionType is neither 0 nor 13). In that case the item's handler runs if one
            // exists. Empty slots and items with actionType 13 fall through to the default command
            // on this panel.
            if (panelListener == null || (info != null && info.actionType != 0)
                    && info.actionType != 13) {
                if (info != null && info.handler != null) {
                    info.handler.executeFrom(view, "Mainpanel");
                }
            } else {
                new PanelViewCommand().executeDefault(this);
            }
        }
    }

    /**
     * A tap on the panel background only matters in edit mode: it leaves edit mode, tells the
     * listener and then re-evaluates the empty view.
     */
    @Override
    final public void onSelfClick() {
        new StringBuilder(" editEnable=").append(editMode);
        if (editMode) {
            setEditModelEnable(false);
            panelListener.onPanelAction(false);
            setNullPanelVisible(isPanelEmpty());
        }
    }

    /**
     * Only acts outside edit mode. info is dereferenced directly, so the long-pressed cell must
     * hold an item. Items whose parent is a root-like box get no menu. The first icon is always
     * the generic menu icon, and the rest depend on actionType.
     */
    @Override
    final public void onContentLongClick(PanelItemView view) {
        if (!editMode) {
            PanelItem info = view.getItemInfo();
            //如果在快捷工具箱中,弹出屏蔽
            if (info.parentItem != null && ItemTypeUtils.isRootLikeBox(info.parentItem.itemType)) {
                return;
            }
            VibrationHelper.vibrate2(context, true);
            List<String> titles = ActionHelper.getMenuTitles(info.actionType);
            final List<Drawable> icons = new ArrayList<>();
            icons.add(ContextCompat.getDrawable(context, R.drawable.panel_pop_menu_icon));
            //app action
            if (200 == info.actionType || 201 == info.actionType) {
                icons.add(ContextCompat.getDrawable(context, R.drawable.panel_pop_menu_app_icon));
            } else if (202 == info.actionType) {
                icons.add(ContextCompat.getDrawable(context, R.drawable.ic_mobilephone));
                icons.add(ContextCompat.getDrawable(context, R.drawable.ic_sms));
            } else if (7 == info.actionType) {
                icons.add(DrawableCompat.wrap(ActionHelper.ActionType.ACTION_RECENT_TASK.getIcon(false)).mutate());
            } else {
                new StringBuilder("status ").append(info.status);
                //set state
                ActionHelper.ActionType actionType = ActionHelper.findActionType(info.actionType);
                String packageName = getContext().getPackageName();
                SwitchStatus status = info.status;
                // The state icon is looked up only when the package name is non-empty; otherwise a
                // null icon takes that menu slot.
                Drawable icon = TextUtils.isEmpty(packageName) ? null : actionType.getStateIcon(packageName, status, null);
                icons.add(icon);
            }
            final ActionPopupWindow popupWindow = new ActionPopupWindow(context);
            popupWindow.titles = titles;
            popupWindow.icons = icons;
            popupWindow.listener = new PopMenuItemListener(this, info);
            // visibleCount is the shorter of the titles and icons lists, so extra entries in
            // either list are not shown, and the popup height is itemHeight times that count.
            popupWindow.visibleCount = Math.min(popupWindow.titles.size(), popupWindow.icons.size());
            final View contentView = LayoutInflater.from(popupWindow.context).inflate(R.layout.easytouch_panel_popmenu_layout, null);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ActionPopupWindow.popupWidth);
            popupWindow.setHeight(ActionPopupWindow.itemHeight * popupWindow.visibleCount);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.bindItems();
            popupWindow.screenX = popupWindow.getWidth();//界面所占大小
            popupWindow.screenY = popupWindow.getHeight();

            EventDispatcher.getInstance().register(27, popupWindow);

            View anchor = view.iconView;
            // The screen size is stored in the static lastX and lastY, and the placement checks
            // below use them as bounds.
            ActionPopupWindow.lastX = DensityUtil.getScreenWidth();
            ActionPopupWindow.lastY = DensityUtil.getScreenHeight();
            int width = anchor.getWidth();
            int height = anchor.getHeight();
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);

            boolean aboveFlag = false, belowFlag = false, rightFlag = false, leftFlag = false;

            int popx = 0, popy = 0;

            new StringBuilder("loc ").append(Arrays.toString(loc));
            new StringBuilder("screen width ").append(ActionPopupWindow.lastX).append(" screen height ").append(ActionPopupWindow.lastY);
            //above
            if (loc[1] >= popupWindow.screenY + ActionPopupWindow.iconPadding) {
                popx = loc[0] + width / 2 - popupWindow.screenX / 2;
                popy = loc[1] - ActionPopupWindow.iconPadding - popupWindow.screenY;
                aboveFlag = true;
            }
            //right
            else if (ActionPopupWindow.lastX - loc[0] - width - ActionPopupWindow.iconPadding >= popupWindow.screenX) {
                popx = loc[0] + width + ActionPopupWindow.iconPadding;
                popy = loc[1] + height / 2 - popupWindow.screenY / 2;
                rightFlag = true;
            }
            //below
            else if (ActionPopupWindow.lastY - loc[1] - height - ActionPopupWindow.iconPadding >= popupWindow.screenY) {
                popx = loc[0] + width / 2 - popupWindow.screenX / 2;
                popy = loc[1] + height + ActionPopupWindow.iconPadding;
                belowFlag = true;
            }
            //left
            else if (loc[0] >= popupWindow.screenX + ActionPopupWindow.iconPadding) {
                popx = loc[0] - popupWindow.screenX - ActionPopupWindow.iconPadding;
                popy = loc[1] + height / 2 - popupWindow.screenY / 2;
                leftFlag = true;
            }

            // Only the axis along the chosen side is clamped to the screen. For example, with a
            // screen width of 1080 and a popup width of 400, x = -50 becomes 0 and x = 900 becomes
            // 680.
            if (aboveFlag || belowFlag) {
                //orientation X
                popx = Math.min(ActionPopupWindow.lastX - popupWindow.screenX, Math.max(popx, 0));
            }
            if (rightFlag || leftFlag) {
                //orientation Y
                popy = Math.min(ActionPopupWindow.lastY - popupWindow.screenY, Math.max(popy, 0));
            }
            // If no side had room, both coordinates stay 0 and the popup opens at the top-left.
            loc[0] = popx;
            loc[1] = popy;
            new StringBuilder("getPopViewPos: x ").append(popx).append(" y ").append(popy);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    loc[0], loc[1] - DensityUtil.getStatusBarHeight()
            );
        }

    }

    /**
     * The listener is optional here, unlike in onSelfClick and onContentClick, which call it
     * without a null check.
     */
    private void enterEditMode() {
        setEditModelEnable(true);
        if (panelListener != null) {
            panelListener.onPanelAction(true);
        }
    }

    @Override
    public final void onSelfLongClick() {
        VibrationHelper.vibrate2(context, false);
        enterEditMode();
    }

    @Override
    public void onClick(View v) {
        onSelfClick();
    }

    @Override
    public boolean onLongClick(View v) {
        onSelfLongClick();
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    /**
     * Cell i gets animations[i], so that array needs at least nine entries. Clearing first stops
     * any running animation before the new one starts.
     */
    public final void startItemAnimations() {
        int i = 0;
        for (PanelItemView item : itemViews) {
            item.clearAnimation();
            item.startAnimation(PanelAnimations.animations[i]);
            i++;
        }
    }
}
