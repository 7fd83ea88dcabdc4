/*
 * Shows one PanelItem as a vertical cell: icon and title, plus an optional delete button,
 * description, badge and red hint, with its views bound by ButterKnife. bind resets these extras
 * and then picks a display by action type. For toggle actions and type 49 it registers on
 * EventDispatcher channel 4, so onEvent reloads the item from ServiceModel and posts a refresh.
 * Clicks and long clicks on the cell, icon, title and delete button go to two optional listeners.
 * The cell is also the PressedIconListener of its OutlineImageView, so it paints the icon's glow
 * bitmap in onDraw, before its children are drawn.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.ParseUtils;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.SwitchStatus;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;

public class PanelItemView extends LinearLayout implements
        View.OnClickListener, View.OnLongClickListener,
        EventDispatcher.EventListener, OutlineImageView.PressedIconListener {

    /**
     * Item currently shown. bind replaces null with DEFAULT_INFO, and onEvent may replace it with
     * a freshly loaded copy.
     */
    PanelItem itemInfo;

    @BindView(R.id.delete_img)
    ImageView deleteImg;

    @BindView(R.id.title_tv)
    TextView titleView;

    @BindView(R.id.desc_tv)
    TextView descView;

    @BindView(R.id.ad_tv)
    ImageView adView;

    @BindView(R.id.icon_img)
    OutlineImageView iconView;

    @BindView(R.id.red_point_img)
    ImageView redHintView;

    @BindView(R.id.icon_container)
    ViewGroup iconContainer;

    /**
     * Pending delayed task on TaskRunner queue 0, or null when none is scheduled.
     */
    Runnable autoHideTask;

    private boolean editModel = false;

    private int position;

    /**
     * Placeholder bound in place of null, so later code can always dereference itemInfo after
     * bind.
     */
    public static final PanelItem DEFAULT_INFO =
            new PanelItem(ItemTypeUtils.ItemType.ITEM_TYPE_FUNC, ActionHelper.ActionType.ACTION_NULL);

    public interface OnPanelItemListener {
        void onDeleteClick(PanelItemView view);

        void onContentClick(PanelItemView view);

        void onSelfClick();
    }

    public interface OnPanelItemLongListener {
        void onSelfLongClick();

        void onContentLongClick(PanelItemView view);
    }

    private OnPanelItemListener panelListener;
    private OnPanelItemLongListener longListener;

    public PanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view and binds the fields; the fields are only usable
        // after ButterKnife.bind.
        LayoutInflater.from(context).inflate(R.layout.easytouch_panel_item_layout, this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Icon and title route to content clicks and the delete button to delete clicks; the theme
        // color for icons is resolved through TextColorCallback, falling back to the bundled
        // selector.
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        iconView.setOnLongClickListener(this);
        titleView.setOnLongClickListener(this);
        deleteImg.setOnClickListener(this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.ripple_rectangle);
        ThemeLoader2.getInstance(getContext()).getValue("selector_color_icon",
                new TextColorCallback(this),
                ContextCompat.getColorStateList(getContext(), R.color.selector_color_icon));
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public final void bind(PanelItem item, boolean update) {
        this.itemInfo = item;
        // Unregisters first so a previous item's subscription does not survive; it is registered
        // again below only if the new item needs it.
        EventDispatcher.getInstance().unregister(4, this);
        if (item == null) {
            item = DEFAULT_INFO;
            this.itemInfo = item;
        }
        // Drops any pending task left by the previously bound item.
        cancelHideTask();
        descView.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        redHintView.setVisibility(View.GONE);
        // Type 0 is an empty slot with no title; updateVisibility decides what shows.
        if (itemInfo.actionType == 0) {
            titleView.setText("");
            updateVisibility();
        } else {
            // Type 13 takes its icon from the theme resource of ACTION_BACK_TO_MAIN_PANEL and
            // shows no title; updateVisibility leaves its views untouched.
            if (itemInfo.actionType == 13) {
                titleView.setText("");
                ThemeRequest request = ThemeLoader2.getInstance(getContext())
                        .forResource(ActionHelper.ActionType.ACTION_BACK_TO_MAIN_PANEL.iconName);
                request.autoSize = true;
                request.into(iconView);
            } else if (itemInfo.actionType == 200
                    || itemInfo.actionType == 201
                    || itemInfo.actionType == 202) {
                // Types 200 to 202 show the item's own title and icon without event registration
                // or state updates.
                titleView.setText(itemInfo.title);
                iconView.setImageDrawable(itemInfo.icon);
            } else {
                titleView.setText(itemInfo.title);
                iconView.setImageDrawable(itemInfo.icon);
                // Only toggle actions and type 49 listen for events, so their state can refresh
                // when it changes elsewhere.
                if (ActionHelper.isToggleAction(itemInfo.actionType)
                        || itemInfo.actionType == 49) {
                    EventDispatcher.getInstance().register(4, this);
                }
                scheduleHide();
                updateIconState();
            }
            // Invalidates only when the caller asks, e.g. when rebinding an already drawn cell.
            if (update) {
                invalidate();
            }
            updateVisibility();
        }
    }

    /**
     * For type 0, edit mode shows the placeholder icon "ic_favor_null", and outside edit mode the
     * icon and title are hidden; the delete button never shows for it. Other types except 13 show
     * icon and title, with delete only in edit mode.
     */
    private void updateVisibility() {
        if (itemInfo != null) {
            if (itemInfo.actionType == 0) {
                if (editModel) {
                    titleView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    ThemeRequest request = ThemeLoader2.getInstance(getContext())
                            .forResource("ic_favor_null");
                    request.autoSize = true;
                    request.into(iconView);
                } else {
                    titleView.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                }
                deleteImg.setVisibility(View.GONE);
            } else if (itemInfo.actionType != 13) {
                deleteImg.setVisibility(editModel ? View.VISIBLE : View.GONE);
                titleView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEditModel(boolean editModel) {
        this.editModel = editModel;
        updateVisibility();
    }

    public void setOnPanelItemListener(OnPanelItemListener listener) {
        panelListener = listener;
    }

    public void setOnPanelItemLongListener(OnPanelItemLongListener listener) {
        longListener = listener;
    }

    /**
     * Routes by source: the cell itself, the delete button, or icon and title as content. Without
     * a listener, clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (panelListener != null) {
            if (v == this) {
                panelListener.onSelfClick();
            } else if (v.getId() == R.id.delete_img) {
                panelListener.onDeleteClick(this);
            } else if (v.getId() == R.id.icon_img
                    || v.getId() == R.id.title_tv) {
                panelListener.onContentClick(this);
            }
        }
    }

    public PanelItem getItemInfo() {
        return itemInfo;
    }

    /**
     * The position is only stored and returned here, for the owner to identify the cell.
     */
    public void setPostion(int pos) {
        this.position = pos;
    }

    public int getPostion() {
        return position;
    }

    public final void updateIconState() {
        new StringBuilder(" iteminfo=").append(itemInfo.toString());
        // Type 45 only refreshes its title; every other type maps its switch status onto the icon
        // below.
        if (itemInfo.actionType == 45) {
            titleView.setText(itemInfo.title);
        } else {
            // Off and on toggle the icon's selected state. The three ringer modes instead ask the
            // action type for a themed state icon, delivered through IconDrawableCallback and
            // requested only when a theme package is set.
            if (itemInfo.status == SwitchStatus.SWITCH_STATUS_OFF) {
                iconView.setSelected(false);
            } else if (itemInfo.status == SwitchStatus.SWITCH_STATUS_ON) {
                iconView.setSelected(true);
            } else if (itemInfo.status == SwitchStatus.RINGER_MODE_NORMAL
                    || itemInfo.status == SwitchStatus.RINGER_MODE_SILENT
                    || itemInfo.status == SwitchStatus.RINGER_MODE_VIBRATE) {
                ActionHelper.ActionType at = ActionHelper.findActionType(itemInfo.actionType);
                String theme = ThemeUtils.getCurrentThemePackage();
                SwitchStatus cur = itemInfo.status;
                IconDrawableCallback callback = new IconDrawableCallback(this);
                if (!TextUtils.isEmpty(theme)) {
                    at.getStateIcon(theme, cur, callback);
                }
            }
            // Red hint follows the pinned flag. Type 11 shows the current time as HH:mm, and type
            // 49 shows the badge only when a specific package is not installed.
            redHintView.setVisibility(itemInfo.pinned ? VISIBLE : GONE);
            if (itemInfo.actionType == 11) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(ParseUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            } else if (itemInfo.actionType == 49) {
                boolean ins = AppInfoManager.getInstance().containsPackage("com.calbevex.easycleaner");
                adView.setVisibility(ins ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Removes the task from TaskRunner queue 0 and clears the reference, so calling this twice is
     * harmless.
     */
    private void cancelHideTask() {
        if (autoHideTask != null) {
            TaskRunner.remove(0, autoHideTask);
            autoHideTask = null;
        }
    }

    private void scheduleHide() {
        // Only a visible type 11 item schedules the task. Cancelling first keeps at most one
        // pending, run after 5000 ms.
        if (isShown() && itemInfo != null && itemInfo.actionType == 11) {
            cancelHideTask();
            autoHideTask = new TimeUpdateRunnable(this);
            long delayTime = 5 * 1000;
            TaskRunner.postDelayed(0, autoHideTask, delayTime);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true to consume the long click only when a listener handled it. The delete
        // button has no long-click listener, so it never reaches here.
        if (longListener != null) {
            if (v == this) {
                longListener.onSelfLongClick();
                return true;
            } else if (v.getId() == R.id.title_tv
                    || v.getId() == R.id.icon_img) {
                longListener.onContentLongClick(this);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes and cancels on detach so no event or delayed task reaches a view that is
        // off screen.
        EventDispatcher.getInstance().unregister(4, this);
        cancelHideTask();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Mirrors the registration condition in bind, restoring the subscription dropped on
        // detach.
        if (itemInfo != null && (ActionHelper.isToggleAction(itemInfo.actionType)
                || itemInfo.actionType == 49)) {
            EventDispatcher.getInstance().register(4, this);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Pauses the delayed task while hidden and reschedules it when shown again; scheduleHide
        // itself checks type 11 and isShown.
        if (visibility != VISIBLE) {
            cancelHideTask();
        } else {
            scheduleHide();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sums container, icon and own padding offsets, minus the glow margin; e.g. container left
        // 8, icon left 4, padding 6, margin 10 gives x = 8.
        final int padding = iconView.getPressedOrFocusedBackgroundPadding();
        final Bitmap background = iconView.getPressedOrFocusedBackground();
        if (background != null) {
            canvas.drawBitmap(background, iconContainer.getLeft() + iconView.getLeft() + getPaddingLeft() - padding,
                    iconContainer.getTop() + iconView.getTop() + getPaddingTop() - padding, null);
        }
    }

    @Override
    public final void setPressedIcon(OutlineImageView imageView) {
        final int padding = imageView.getPressedOrFocusedBackgroundPadding();
        // Invalidates only the glow's area, using the same origin as onDraw and extended by 50 px
        // on the right and bottom.
        final int left = iconContainer.getLeft() + iconView.getLeft() + getPaddingLeft() - padding;
        final int top = iconContainer.getTop() + iconView.getTop() + getPaddingTop() - padding;
        invalidate(left, top, left + imageView.getWidth() + 50, top + imageView.getHeight() + 50);
    }

    // Reloads the shown item when an event for its action arrives and refreshes the view
    @Override
    public final void onEvent(int id, Object o1, Object o2) {
        // Assumes o1 is an Integer action type and o2 a String. The event applies only on channel
        // 4 to the same action type, and an empty pkg matches any item, otherwise it must equal
        // the item's action.
        Integer type = (Integer) o1;
        String pkg = (String) o2;
        if (id == 4 && type != null
                && itemInfo != null && itemInfo.actionType == type) {
            if (TextUtils.isEmpty(pkg) || pkg.equals(itemInfo.action)) {
                // Sub-panel index is the parent item's position, or -1 for a top-level item; it is
                // used with panel and position to fetch the current copy.
                int subPanel = itemInfo.parentItem == null ? -1 : itemInfo.parentItem.position;
                itemInfo = ServiceModel.getInstance().getItem(itemInfo.panel, subPanel, itemInfo.position);
                // The refresh is posted to TaskRunner queue 0 rather than run inline.
                TaskRunner.post(0, new PanelRefreshRunnable(this));
            }
        }
    }

    public ImageView getIconView() {
        return iconView;
    }
}
