/*
 * Full-screen overlay window that hosts the floating touch panel. The constructor adds the view to
 * the WindowManager, binds its children, themes the background and calls refresh on a PanelUpdater
 * built with this view as its DataReceiver, whose setData callback fills the pager adapter. Pager
 * positions are read modulo the adapter's pageCount, both to pick a dot in the indicator row and
 * to keep the same page when the count changes. showPage reveals a folder, description, brightness
 * or volume sub-view from the tapped item's position, and onPanelAction toggles edit mode, pruning
 * empty slots and re-centering the pager. adjustPosition places the panel near a point and decides
 * whether the search bar fits above it.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.view.common.circularReveal.widget.RevealFrameLayout;
import com.calbevex.easytouch.module.search.SearchBarView;
import com.calbevex.easytouch.module.service.callback.DataCallbacks;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelPage;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.PanelSlot;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;
import com.calbevex.easytouch.module.service.panel.PanelUpdater;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;
import com.calbevex.easytouch.module.service.view.adapter.MainPanelPagerAdapter;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.loader.ThemeRequest;

import java.util.Iterator;

public class MainPanelView extends RevealFrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener, DataCallbacks.DataReceiver,
        BasePanelView.PanelListener {

    /**
     * Dot size in pixels, read once at class load and passed to the theme request that builds each
     * indicator dot.
     */
    private static final int dotIndicatorSize = DensityUtil.getDimensionPixelSize(R.dimen.dot_indicator_size);
    static final int dotIndicatorPadding = DensityUtil.getDimensionPixelSize(R.dimen.dot_indicator_padding);
    /**
     * Half a dp kept between the panel and the screen edges when adjustPosition clamps a
     * smart-placed panel.
     */
    private static final int borderWidth = DensityUtil.dp2px(0.5f);
    /**
     * Subtracted from the lower bound in adjustPosition so a smart-placed panel ends above the
     * navigation bar.
     */
    private static final int navigationBarHeight = DensityUtil.getNavigationBarHeight();
    /**
     * Inflated lazily from a ViewStub by getEmptyPanelView, so it stays null until the first empty
     * or description page; direct uses in this class check for null first.
     */
    EmptyPanelView emptyPanelView;
    @BindView(R.id.lay_easytouch)
    ViewGroup floatingDialog;
    /**
     * Value reported to the data callbacks through isLoaded().
     */
    boolean panelVisible;
    /**
     * When true, the next exit from edit mode counts toward the rate prompt; onPanelAction clears
     * it on each exit from edit mode that gets past its early return.
     */
    boolean pendingFirstShow;
    @BindView(R.id.ll_indicator)
    LinearLayout indicatorLayout;

    boolean flagUnused;
    /**
     * While true, dispatchTouchEvent drops every touch; changed through setMainPanelAnimRunning.
     */
    private boolean mainPanelAnimRunning;
    @BindView(R.id.mainpanel_anim)
    RoundRectLayout panelContainer;
    @BindView(R.id.panel_view)
    PanelView panelView;
    @BindView(R.id.new_screen_brightness)
    ScreenBrightSettingView screenBrightSettingView;
    @BindView(R.id.search_bar)
    SearchBarView searchBarView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.new_volumn)
    VolumnSettingView volumnSettingView;

    /**
     * Shared settings singleton read for search bar, smart placement and the rate prompt;
     * MainPanelRateListener writes to the same instance.
     */
    ServicePrefs settings = ServicePrefs.InstanceHolder.INSTANCE;

    Context context;
    WindowManager windowManager;

    /**
     * Data source for the panel; refreshed once at construction and again each time edit mode is
     * left here.
     */
    DataCallbacks.Refresher presenter;

    /**
     * Holds the slot map, the page count, the edit-mode flag and the page views that setData and
     * onPanelAction rewrite.
     */
    MainPanelPagerAdapter pagerAdapter;

    public MainPanelView(@NonNull Context context) {
        super(context);

        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        presenter = new PanelUpdater(this);

        // The theme is applied to the caller's context before inflation, so the layout resolves
        // its attributes from AppSelectDialog.
        context.setTheme(R.style.AppSelectDialog);

        LayoutInflater.from(this.context).inflate(R.layout.easytouch_mainpanel_layout, this);
        // Must follow inflation: every bound field is null until this call.
        ButterKnife.bind(this, this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = ItemTypeUtils.getOverlayWindowType();

        // The window never takes key focus; since it is MATCH_PARENT it still receives touches
        // over the whole screen, including taps on blank space that onClick handles.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.windowAnimations = 0;
        params.format = PixelFormat.TRANSLUCENT;
        // No brightness override, so the screen keeps the system brightness while the panel is up.
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        windowManager.addView(this, params);

        // The panel background comes from the theme's bg_touch resource and is applied to
        // floatingDialog through PanelThemeDrawableCallback.
        ThemeRequest themeRequest = ThemeLoader2.getInstance(this.context).forResource
                ("bg_touch");
        themeRequest.autoSize = true;
        themeRequest.viewType = 0;
        themeRequest.load(floatingDialog, new PanelThemeDrawableCallback(this));

        pagerAdapter = new MainPanelPagerAdapter(this.context, this);
        viewpager.setAdapter(pagerAdapter);

        searchBarView.setOnClickListener(this);
        this.setOnClickListener(this);

        panelView.setOnPanelListener(this);

        // Starts the first data load; the adapter must already be set because setData writes into
        // it.
        presenter.refresh();
    }

    /**
     * Redraws the dots for the pager's raw current position; updateIndicator reduces it modulo the
     * page count.
     */
    public final void refreshIndicator() {
        updateIndicator(viewpager.getCurrentItem());
    }

    /**
     * Keeps one dot per page and selects the one for position. Example: with 3 pages and raw
     * position 7, dot 7 % 3 = 1 is selected.
     */
    private void updateIndicator(int position) {
        int count = pagerAdapter.pageCount;
        // Zero or one page hides the row and returns before the modulo, so a zero count is never
        // used as a divisor.
        if (count <= 1) {
            setIndicatorVisible(false);
            return;
        } else {
            setIndicatorVisible(true);
        }

        position %= count;
        View indicator;
        int currentCount = indicatorLayout.getChildCount();
        if (currentCount > count) {
            // Surplus dots are removed from the end of the row.
            indicatorLayout.removeViews(count, currentCount - count);
        } else if (currentCount < count) {
            // Dots for indexes currentCount up to count are created by IndicatorDotsCallback; the
            // selection loop below covers only the children present at this point.
            ThemeLoader2.getInstance(context).forResource("dot_indicator_drawable").setSize(
                    dotIndicatorSize, dotIndicatorSize)
                    .load(null, new IndicatorDotsCallback(this, currentCount, count));
        }

        for (int i = 0; i < indicatorLayout.getChildCount(); ++i) {
            indicator = indicatorLayout.getChildAt(i);
            indicator.setSelected(i == position);
        }
    }

    /**
     * Ignores clicks while any sub-panel animates. In edit mode any click leaves edit mode;
     * otherwise a tap on the blank overlay dispatches event 16 and a tap on the search bar runs
     * the default of action handler 12.
     */
    @Override
    public void onClick(View view) {
        boolean isAnim = panelView.isAnimating() || volumnSettingView.isAnimating()
                || screenBrightSettingView.isAnimating()
                || (emptyPanelView != null && emptyPanelView.isAnimating());

        if (!isAnim) {
            if (isEditMode()) {
                onPanelAction(false);
            } else {
                if (view instanceof MainPanelView) {
                    //点击空白区域
                    EventDispatcher.getInstance().dispatch
                            (16, true, false);
                } else if (view instanceof SearchBarView) {
                    com.b.a.b_2.a(ETApplication.getInstance(), "MainPanel_Search");
                    ActionHelper.createActionHandler(12).executeDefault(view);
                }
            }
        }
    }

    /**
     * Stops running reveal animations on all sub-panels, and on the empty panel only if it has
     * been inflated.
     */
    public final void resetPanels() {
        panelView.cancelAnimation();
        volumnSettingView.cancelAnimation();
        screenBrightSettingView.cancelAnimation();

        if (emptyPanelView != null) {
            emptyPanelView.cancelAnimation();
        }
    }

    /**
     * An empty map shows the empty panel and leaves the adapter as it was. Otherwise each slot's
     * array is cloned into the adapter, so pruning the adapter's arrays does not change the
     * caller's, then the page count is recomputed and the pager position corrected.
     */
    @Override
    public void setData(ArrayMap<PanelSlot, SparseArray<PanelItem>> map) {
        if (map.size() <= 0) {
            showEmptyPanel();
        } else {
            if (emptyPanelView != null) {
                emptyPanelView.setVisibility(GONE);
            }

            // Page count before the update, needed to map the old position onto the new count.
            int mCount = pagerAdapter.pageCount;
            MainPanelPagerAdapter pagerAdapter = this.pagerAdapter;
            pagerAdapter.panelItems.clear();

            ArrayMap<PanelSlot, SparseArray<PanelItem>> dataMap = map;
            if (dataMap != null && !dataMap.isEmpty()) {
                SparseArray<PanelItem> sparseArray;
                for (PanelSlot slot : dataMap.keySet()) {
                    sparseArray = dataMap.get(slot);
                    SparseArray<PanelItem> newSparseArray = sparseArray.clone();

                    pagerAdapter.panelItems.put(slot, newSparseArray);
                }
            }

            pagerAdapter.updatePageCount();
            new StringBuilder(" editmodel: ").append(pagerAdapter.editMode).append(" count=")
                    .append(pagerAdapter.pageCount);
            pagerAdapter.notifyDataSetChanged();

            int newCount = this.pagerAdapter.pageCount;

            int position = viewpager.getCurrentItem();
            // At the first position, jump to page 0 near the middle of the adapter's range: with
            // getCount() 1000 and 3 pages, 500 - 500 % 3 = 498, and 498 % 3 = 0.
            if (position <= 0) {
                //定位到中间位置附近的第一页
                int target = (this.pagerAdapter.getCount() / 2);
                target = target - target % newCount;
                viewpager.setCurrentItem(target, false);
            } else {
                //起到纠正 viewpager 位置的作用
                if (newCount != 0 && mCount != 0) {
                    int tempPosition = position % mCount;
                    // The result lies ahead of position and is congruent to the old page index
                    // modulo newCount. Example: mCount 3, newCount 4, position 501 gives 0 + (4 -
                    // 1) + 501 = 504, and 504 % 4 = 0, the old page.
                    int newPosition = tempPosition + (newCount - position % newCount) + position;
                    viewpager.setCurrentItem(newPosition, false);
                }
            }

            refreshIndicator();

        }
    }

    @Override
    public final boolean isLoaded() {
        return panelVisible;
    }

    /**
     * Switches the visible content for a navigation target. Every case except PANEL_PAGE_MAIN
     * hides the dots, dereferences parentItem and reveals a sub-view from parentItem.position, so
     * parentItem must be non-null there.
     */
    public final void showPage(PanelPage currentPage, PanelItem parentItem) {
        boolean usePanelView;
        switch (currentPage) {
            case PANEL_PAGE_MAIN:
                refreshIndicator();
                refreshPageVisibility();
                break;
            case PANEL_PAGE_BOX:
                setIndicatorVisible(false);
                // For an item whose panelType is ID_ONE, panelView is filled with its children and
                // revealed over the pager; for any other type the reveal starts from panelView and
                // no data is loaded here.
                usePanelView = parentItem.panelType != ItemTypeUtils.PanelModeIds.ID_ONE;
                if (!usePanelView) {
                    panelView.setPanelData(parentItem, parentItem.children);
                }

                ViewGroup animTarget = usePanelView ? panelView : viewpager;

                panelView.switchWithReveal(animTarget, parentItem.position, true, !isEditMode());
                break;
            case PANEL_PAGE_ROOT_DESC:
                panelView.setVisibility(GONE);
                screenBrightSettingView.setVisibility(GONE);
                volumnSettingView.setVisibility(GONE);

                setIndicatorVisible(false);

                EmptyPanelView emptyPanelView = getEmptyPanelView();
                emptyPanelView.setParentItemInfo(parentItem);
                emptyPanelView.setModel(2);
                // panelType 0 forces the pager as the reveal source and passes false as the last
                // flag; other types follow the ID_ONE rule used above.
                boolean fromViewPager = parentItem.panelType != 0;
                usePanelView = fromViewPager && parentItem.panelType != ItemTypeUtils.PanelModeIds.ID_ONE;
                emptyPanelView.switchWithReveal(usePanelView ? panelView : viewpager, parentItem
                        .position, true, fromViewPager);
                break;
            case PANEL_PAGE_BRIGHT_SETTING:
                setIndicatorVisible(false);
                usePanelView = parentItem.panelType != ItemTypeUtils.PanelModeIds.ID_ONE;
                // The view gets this window and reloads current values before the reveal, so it
                // opens with the present settings.
                screenBrightSettingView.setWindowView(this);
                screenBrightSettingView.refreshSettings();
                screenBrightSettingView.setParentItemInfo(parentItem);
                screenBrightSettingView.switchWithReveal(usePanelView ? panelView : viewpager,
                        parentItem.position, true, true);
                break;
            case PANEL_PAGE_VOLUME_SETTING:
                setIndicatorVisible(false);
                usePanelView = parentItem.panelType != ItemTypeUtils.PanelModeIds.ID_ONE;
                volumnSettingView.setWindowView(this);
                // Same order as the brightness case: window, fresh values, parent item, then the
                // reveal.
                volumnSettingView.refreshVolumes();
                volumnSettingView.setParentItemInfo(parentItem);
                volumnSettingView.switchWithReveal(usePanelView ? panelView : viewpager,
                        parentItem.position, true, true);
                break;
        }

    }

    /**
     * Returns to the pager: hides the sub-views, then shows the pager or, with no pages, the empty
     * panel in model 1.
     */
    private void refreshPageVisibility() {
        panelView.setVisibility(GONE);
        screenBrightSettingView.setVisibility(GONE);
        volumnSettingView.setVisibility(GONE);

        if (pagerAdapter.pageCount == 0) {
            showEmptyPanel();
            viewpager.setVisibility(GONE);
        } else {
            viewpager.setVisibility(VISIBLE);
            if (emptyPanelView != null) {
                emptyPanelView.setVisibility(GONE);
            }
        }
    }

    /**
     * Places panelContainer from the current measured sizes, so results are only meaningful after
     * layout. With smart displacement and a point, the panel is centered on the point clamped to
     * the screen; otherwise it is centered on screen. Example: screenWidth 1080, panelWidth 800,
     * point.x 1000 gives x = 600, then clamped to 1080 - 800 - borderWidth.
     */
    public final void adjustPosition(Point point) {
        int panelWidth = floatingDialog.getWidth();
        int panelHeight = floatingDialog.getHeight();

        int bgHeight = searchBarView.getHeight();

        int screenWidth = DensityUtil.getScreenWidth();
        int screenHeight = DensityUtil.getScreenHeight();
        new StringBuilder("adjustPosition: screenWidth ").append(screenWidth).append(" " +
                "screenHeight ").append(screenHeight);

        int x, y;
        if (settings.isSmartDisplacement() && point != null) {
            new StringBuilder("adjustPosition: centerPoint" +
                    ".x ").append(point.x).append(" centerPoint.y ").append(point.y);
            int centerX = Math.min(Math.max(point.x, 0), screenWidth);
            int centerY = Math.min(Math.max(point.y, 0), screenHeight);
            x = centerX - panelWidth / 2;
            y = centerY - panelHeight / 2;

            // If the panel is wider than the screen minus both borders, the upper bound falls
            // below borderWidth and Math.min lets it win, so x can go negative.
            x = Math.min(Math.max(x, borderWidth), screenWidth - panelWidth - borderWidth);
            y = Math.min(Math.max(y, borderWidth), screenHeight - panelHeight - navigationBarHeight
                    - borderWidth);
        } else {
            x = (screenWidth - panelWidth) / 2;
            y = (screenHeight - panelHeight) / 2;
        }

        new StringBuilder("adjustPosition: x ").append(x).append(" y ")
                .append(y);

        boolean showSearchBar;
        // The bar goes above the panel. When the panel top is closer to the screen top than the
        // bar height, the panel is pushed down to bgHeight if panel and bar fit together, and the
        // bar is hidden otherwise.
        if (settings.isSearchViewShow()) {
            if (y < bgHeight) {
                if (panelHeight + bgHeight < screenHeight) {
                    showSearchBar = true;
                    y = bgHeight;
                } else {
                    showSearchBar = false;
                }
            } else {
                showSearchBar = true;
            }
        } else {
            showSearchBar = false;
        }

        if (showSearchBar) {
            setSearchBarVisible(true);
            // Shifts the container up by the bar height; when y was pushed to bgHeight this brings
            // it back to 0.
            y -= bgHeight;
        } else {
            setSearchBarVisible(false);
        }

        this.panelContainer.setX(x);
        this.panelContainer.setY(y);
    }

    /**
     * Measured container height; 0 before the first layout.
     */
    public int getRealPanelHeight() {
        return this.panelContainer.getHeight();
    }

    public int getRealPanelWidth() {
        return this.panelContainer.getWidth();
    }

    /**
     * A ViewStub inflates only once, so the result is cached and the panel and back listeners are
     * wired on that first call.
     */
    private EmptyPanelView getEmptyPanelView() {
        if (emptyPanelView == null) {
            ViewStub stub = (ViewStub) floatingDialog.findViewById(R.id.nullpanel_viewstub_1);
            emptyPanelView = (EmptyPanelView) stub.inflate();
            emptyPanelView.setOnPanelListener(this);
            emptyPanelView.setBackClickListener(new PanelClickListener(this));
        }

        return emptyPanelView;
    }

    /**
     * Turns edit mode on or off. When panelView is showing, only it changes. Leaving edit mode
     * elsewhere reloads data, may schedule the rate prompt and drops empty slots before the page
     * count is recomputed.
     */
    @Override
    public final void onPanelAction(boolean isEditModeOn) {

        if (panelView.getVisibility() == VISIBLE) {
            panelView.setEditModelEnable(isEditModeOn);
        } else {
            // Nothing is done when the pager is hidden unless the empty panel is inflated and in
            // model 1, the state showEmptyPanel sets.
            if (viewpager.getVisibility() == GONE
                    && (emptyPanelView == null || (emptyPanelView != null
                    && emptyPanelView
                    .getModel() != 1))) {
                return;
            }

            if (!isEditModeOn) {
                presenter.refresh();
                // The stored counter goes 0 to 1 on the first counted exit and 1 to 2 on the
                // second, which posts the prompt after 500 ms; while it stays at 2 this block does
                // nothing.
                if (settings.isRateDialogShown()) {
                    if (pendingFirstShow) {
                        //提示用户去评价 (两次 edit mode 操作之后)
                        long times = settings.getValidFunAdd();
                        if (times < 2) {
                            if (times == 1) {
                                postRefresh(500);
                            }

                            times++;
                            settings.setValidFunAdd(times);
                        }
                    }
                }

                pendingFirstShow = false;
            }

            // Kept to re-center the pager if the mode change or pruning alters the page count.
            int oldCount = pagerAdapter.pageCount;
            MainPanelPagerAdapter pagerAdapter = this.pagerAdapter;

            pagerAdapter.editMode = isEditModeOn;

            // Every existing page view gets the new mode; null entries are skipped.
            for (PanelView panelView : pagerAdapter.panelViews) {
                if (panelView != null) {
                    panelView.setEditModelEnable(pagerAdapter.editMode);
                }
            }

            // Empty slots are dropped only when leaving edit mode, so they remain as pages while
            // editing. Removal goes through the iterator so the key set can change during the
            // loop.
            if (!isEditModeOn && !pagerAdapter.panelItems.isEmpty()) {
                //去除没有子元素的 panel slot
                SparseArray<PanelItem> sparseArray;
                Iterator<PanelSlot> slotIterator = pagerAdapter.panelItems.keySet().iterator();
                while (slotIterator.hasNext()) {
                    sparseArray = pagerAdapter.panelItems.get(slotIterator.next());
                    if (sparseArray == null || sparseArray.size() == 0) {
                        slotIterator.remove();
                    }
                }
            }

            pagerAdapter.updatePageCount();
            new StringBuilder(" editmodel: ").append(pagerAdapter.editMode).append(" count=")
                    .append(pagerAdapter.pageCount);
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter.mainPanelView.refreshIndicator();

            refreshPageVisibility();

            int newCount = this.pagerAdapter.pageCount;

            if (oldCount != newCount) {
                // Old page index, 0 when there were no pages, placed near the middle of the range:
                // getCount() 1000, newCount 4, newIndex 2 gives 500 + 2 - 500 % 4 = 502, and 502 %
                // 4 = 2. An index past the new count wraps through the same modulo.
                int newIndex = oldCount == 0 ? 0 : viewpager.getCurrentItem() % oldCount;
                int centerIndex = this.pagerAdapter.getCount() / 2;

                int newPosition = centerIndex + (newCount == 0 ? 0 : newIndex - centerIndex % newCount);
                viewpager.setCurrentItem(newPosition, false);

                refreshIndicator();
            }


        }
    }

    /**
     * Model 1 with no parent item is the state onPanelAction accepts as editable; showPage uses
     * model 2 for descriptions.
     */
    private void showEmptyPanel() {
        EmptyPanelView emptyPanelView = getEmptyPanelView();
        emptyPanelView.setParentItemInfo(null);
        emptyPanelView.setModel(1);
        emptyPanelView.setVisibility(View.VISIBLE);
    }

    /**
     * True if either the pager pages or the folder panel are in edit mode.
     */
    public final boolean isEditMode() {
        return pagerAdapter.editMode || panelView.editMode;
    }

    public ScreenBrightSettingView getScreenBrightSettingView() {
        return screenBrightSettingView;
    }

    public void setEditMode(boolean emEnable) {
        onPanelAction(emEnable);
    }

    /**
     * The page listener exists only while attached, so dot updates stop once the window is
     * removed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewpager.addOnPageChangeListener(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewpager.removeOnPageChangeListener(this);
    }

    //请求用户进行评价弹窗
    final void postRefresh(long delay) {

        // Posts RateDialogRunnable to run after delay milliseconds; onPanelAction passes 500.
        TaskRunner.postDelayed(0,
                new RateDialogRunnable(this), delay);

    }

    private void setSearchBarVisible(boolean visible) {
        searchBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setIndicatorVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the row's space, so hiding the dots does not move the
        // panel content.
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts as true, so a suppressed or failed dispatch still reports the touch as consumed.
        boolean result = true;
        //动画进行中不分发触摸事件，分发时的异常只做记录
        try {
            if (!mainPanelAnimRunning) {
                result = super.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public void setMainPanelAnimRunning(boolean booleanValue) {
        this.mainPanelAnimRunning = booleanValue;
    }
}
