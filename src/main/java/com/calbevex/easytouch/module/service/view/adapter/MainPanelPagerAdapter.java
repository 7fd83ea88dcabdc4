/*
 * Feeds a ViewPager with one PanelView per panel slot, built from panelItems, a map from slot to
 * that slot's items keyed by position. getCount reports 400 virtual pages when there is more than
 * one real page, and instantiateItem folds each virtual position back with a modulo so paging can
 * wrap around. pageCount is recomputed only by updatePageCount or by direct writes to the public
 * field, so it has to be updated before notifyDataSetChanged after panelItems or editMode change.
 * Construction registers the adapter for event type 3, and onEvent removes deleted items and,
 * outside edit mode, rebuilds every page.
 */
package com.calbevex.easytouch.module.service.view.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.view.MainPanelView;
import com.calbevex.easytouch.module.service.view.PanelView;

/**
 * Panel Adapter
 */

public class MainPanelPagerAdapter extends PagerAdapter implements EventDispatcher.EventListener {
    /**
     * Number of PanelSlot values; it sizes panelViews and caps how many pages edit mode can add.
     */
    private static final int typeCount = ItemTypeUtils.PanelSlot.values().length;
    public boolean editMode = false;
    public ArrayMap<ItemTypeUtils.PanelSlot, SparseArray<PanelItem>> panelItems = new ArrayMap<>(typeCount);
    /**
     * Indexed by real page position, so the most recently instantiated view for a position
     * overwrites the earlier one.
     */
    public PanelView[] panelViews = new PanelView[typeCount];
    public int pageCount;
    Context context;
    public MainPanelView mainPanelView;

    public MainPanelPagerAdapter(Context context, MainPanelView mainPanelView) {
        this.context = context;
        this.mainPanelView = mainPanelView;
        //Subscribe the events for the editview changes
        EventDispatcher.getInstance().register(3, this);
    }

    /**
     * Always returns POSITION_NONE so every page is recreated on notifyDataSetChanged().
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Zero or one page is returned unchanged. With pageCount 3, for example, 400 virtual positions
     * are reported, and each maps back to position % 3.
     */
    @Override
    public int getCount() {
        // With more than one page a large count is returned so the pages can be scrolled around
        return pageCount <= 1 ? pageCount : 400;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A virtual position of 205 with pageCount 3 gives slot index 1. pageCount is never zero
        // here, because getCount then returns 0 and no page is requested.
        int realPosition = position % pageCount;
        StringBuilder sb = new StringBuilder().
                append(" position=").append(position).
                append(" count=").append(pageCount).
                append(" realPostion=").append(realPosition);
        PanelView panelView = new PanelView(context);
        panelView.setOnPanelListener(mainPanelView);
        // items may be null when the slot has no entry in panelItems, and it is passed to the view
        // as it is.
        ItemTypeUtils.PanelSlot panel = ServiceModel.getInstance().getPanelById(realPosition);
        //Per-district info
        SparseArray<PanelItem> items = panelItems.get(panel);
        //Panel data
        PanelItem panelItem = new PanelItem();
        panelItem.panel = panel;
        panelView.setPanelData(panelItem, items);

        //Editing mode
        panelView.setEditModelEnable(editMode);
        container.addView(panelView);
        // Records the view under its real position, so only the latest view for each real position
        // is kept.
        panelViews[realPosition] = panelView;
        return panelView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Removes a deleted item from its panel and refreshes the pages when not in editing mode.
     */
    @Override
    public final void onEvent(int eventType, Object eventObject, Object eventTag) {
        // Both casts run before the event type is checked, so every event delivered here must
        // carry a PanelItem (or null) and an Integer tag (or null).
        PanelItem panelItem = (PanelItem) eventObject;
        Integer eventId = (Integer) eventTag;

        switch (eventType) {
            case 3:
                if (panelItem == null || eventId == null) return;
                switch (eventId.intValue()) {
                    case 2:
                        // Only items of panel type ID_ONE are removed; any other type leaves the
                        // data untouched.
                        if (panelItem.panelType != ItemTypeUtils.PanelModeIds.ID_ONE) return;
                        SparseArray<PanelItem> items = panelItems.get(panelItem.panel);
                        if (items == null) return;
                        // Removes by the item's position key; a key that is absent changes
                        // nothing.
                        items.remove(panelItem.position);
                        // In edit mode the removal stays in the map, but the pages are not rebuilt
                        // and an emptied slot keeps its entry.
                        if (!editMode) {
                            if (items.size() == 0) {
                                // Dropping the emptied slot shrinks panelItems.size(), which the
                                // page count computed next depends on.
                                panelItems.remove(panelItem.panel);
                            }
                            updatePageCount();
                            new StringBuilder().append(" editmodel: ").append(editMode)
                                    .append(" count=").append(pageCount);
                            // Because getItemPosition returns POSITION_NONE, this recreates every
                            // page from the updated map.
                            notifyDataSetChanged();
                            mainPanelView.refreshIndicator();
                        }
                        break;
                }
        }
    }

    /**
     * If there were 4 slot types with 2 in use, edit mode would give 3 pages (one spare) and
     * normal mode 2; with all 4 in use, both modes give 4.
     */
    public final void updatePageCount() {
        pageCount = (editMode && panelItems.size() < typeCount) ? panelItems.size() + 1 : panelItems.size();
    }
}
