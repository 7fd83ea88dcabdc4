/*
 * Feeds one panel page's items into a RecyclerView and turns row taps into calls on
 * OnPanelItemListener. The row layout depends on whether the request is multi-select and on the
 * host fragment's type. In multi-select rows a tap flips the item's selected flag and copies it
 * onto the matching item in PanelItemCache, so the activity's counts see the change. When
 * registered with EventDispatcher, event 38 applies a select-all state to every item on the page.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.selectpanel.contract.PanelView2;
import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.PanelItemCache;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;
import com.calbevex.easytouch.module.common.view.common.LetterLinearItemView;
import com.calbevex.easytouch.module.common.view.common.LinearItemView;
import com.calbevex.easytouch.module.common.view.common.SelectLinearItemView;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PanelAdapter extends RecyclerView.Adapter implements View.OnLongClickListener, EventDispatcher.EventListener, LinearItemView.OnItemClickListener {
    /**
     * Must be set before any row is tapped; clicks call it without a null check.
     */
    public OnPanelItemListener listener;

    @Override
    public final void onEvent(int eventType, Object data1, Object data2) {
        Boolean aBoolean = (Boolean) data1;
        // 38: select-all state changed
        if (eventType == 38 && aBoolean != null) {
            for (PanelItemInfo panelItemInfo : items) {
                panelItemInfo.selected = aBoolean;
            }
            notifyDataSetChanged();
        }
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearItemView linearView;

        private ItemViewHolder(LinearItemView linearview) {
            super(linearview);
            linearView = linearview;
        }
    }

    /**
     * Kept by reference from setItems, so selection flags written here land on the caller's
     * objects.
     */
    private List<PanelItemInfo> items = Collections.emptyList();
    private PanelView2.Host panelView;
    private Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        PanelItemInfo panelItemInfo = items.get(position);
        LinearItemView linearItemView = holder1.linearView;
        linearItemView.setTitle(panelItemInfo.label);
        linearItemView.setDrawable(panelItemInfo.icon);
        // Function items (type 0) skip the extra state. Letter rows show the shortcut letter, and
        // selection rows show the selected flag.
        if (panelItemInfo.type != 0) {
            if (linearItemView instanceof LetterLinearItemView) {
                ((LetterLinearItemView) linearItemView).setLetter(panelItemInfo.shortcut);
            } else if (linearItemView instanceof SelectLinearItemView) {
                ((SelectLinearItemView) linearItemView).setSelectStatus(panelItemInfo.selected);
            }
        }
        linearItemView.setItemEnabled(panelItemInfo.enabled);
        if (panelItemInfo.enabled) {
            linearItemView.setTitleColor(context.getResources().getColor(R.color.panel_select_panel_title));
        } else {
            linearItemView.setTitleColor(context.getResources().getColor(R.color.common_black_text));
        }
        // The tag is how the click and long-click handlers find the row's item.
        linearItemView.setTag(panelItemInfo);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        int layoutId;
        RequestValues requestValues = panelView.getRequestValues();
        // viewType is ignored. clickMode 3 always uses the multi-select layout; otherwise fragment
        // type 0 gets the function layout and every other type gets the letter layout.
        if (requestValues != null && requestValues.clickMode == 3/*多选模式*/) {
            layoutId = R.layout.selectpanel_multi_item_layout;
        } else {
            if (panelView.getFragmentType() == 0) {
                layoutId = R.layout.select_panel_func_layout;
            } else {
                layoutId = R.layout.letter_panel_item_layout;
            }
        }
        LinearItemView linearItemView = (LinearItemView) LayoutInflater.from(context).inflate(layoutId, null);
        linearItemView.setOnLiearItemClickListener(this);
        linearItemView.setOnLongClickListener(this);
        return new ItemViewHolder(linearItemView);
    }

    public PanelAdapter(PanelView2.Host panelView2) {
        context = (panelView = panelView2).getContext();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void setItems(Collection<PanelItemInfo> collection) {
        if (collection != null) {
            // Callers must pass a List, because the collection is cast and kept without copying;
            // null becomes an empty list.
            items = (List<PanelItemInfo>) collection;
        } else {
            items = Collections.emptyList();
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(LinearItemView itemView) {
        PanelItemInfo panelItemInfo = (PanelItemInfo) itemView.getTag();
        if (panelItemInfo != null) {
            // Flips the flag on the bound item, then copies it to the first equal item in the
            // cache list for that type before redrawing the checkbox.
            if (itemView instanceof SelectLinearItemView) //多选项目
            {
                panelItemInfo.selected = !panelItemInfo.selected;
                PanelItemCache panelItemCache = PanelItemCache.getInstance();
                boolean selected = panelItemInfo.selected;
                TaskRunner.checkThread(0);
                // sync the new select state into the cached item
                List<PanelItemInfo> cachedItems = panelItemCache.items.get(panelItemInfo.type);
                if (cachedItems != null && cachedItems.size() > 0) {
                    for (PanelItemInfo cachedItem : cachedItems) {
                        if (cachedItem.equals(panelItemInfo)) {
                            cachedItem.selected = selected;
                            break;
                        }
                    }
                }
                ((SelectLinearItemView) itemView).setSelectStatus(panelItemInfo.selected);
            }
            // Every tagged row tap is forwarded as a short click, including taps on multi-select
            // rows after the toggle.
            listener.onItemAction(panelItemInfo, false);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        PanelItemInfo panelItemInfo = (PanelItemInfo) view.getTag();
        listener.onItemAction(panelItemInfo, true);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Receives both short and long taps; longClick tells them apart.
     */
    public static interface OnPanelItemListener {
        public abstract void onItemAction(PanelItemInfo panelItemInfo, boolean longClick);
    }
}
