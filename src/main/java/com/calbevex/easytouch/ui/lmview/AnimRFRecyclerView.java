/*
 * A RecyclerView that adds a load-more footer below any adapter. setAdapter wraps the given
 * adapter in a WrapperAdapter, which appends one footer row built from footerView.
 * setLayoutManager adds spacing between items. After construction, run() is posted to the view's
 * queue. It gives a grid layout manager the scroll callback and a span lookup that stretches the
 * footer across both columns. When an idle scroll shows the last position, loading starts, the
 * footer changes state and the LoadMoreListener is called. The caller must then call
 * finishLoadMore to hide the footer and allow the next load.
 */
package com.calbevex.easytouch.ui.lmview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.ui.XFooterView;

public class AnimRFRecyclerView extends RecyclerView implements Runnable{

    private boolean isLoading = false;
    private Context context;
    private LoadMoreListener loadMoreListener;
    /**
     * Handed to the grid layout manager in run().
     */
    private ScrollCallback scrollListener = new RecyclerOwnerCallback(this);
    XFooterView footerView;
    /**
     * Set on touch down and cleared on up, cancel or outside events.
     */
    private boolean touching;
    /**
     * The adapter actually installed. FooterSpanSizeLookup casts it to WrapperAdapter, so it must
     * be set through setAdapter before layout.
     */
    RecyclerView.Adapter wrapperAdapter;

    @SuppressLint("NewApi")
    private void init(Context paramContext){
        this.context = paramContext;
        if (Build.VERSION.SDK_INT >= 9)
            setOverScrollMode(OVER_SCROLL_NEVER);
        this.footerView = new XFooterView(paramContext);
        // run() is deferred with post so that a layout manager and adapter set after the
        // constructor returns are present when it runs.
        this.post(this);
    }

    /**
     * Clearing isLoading re-arms the trigger in onScrollStateChanged. Without this call, no
     * further load is ever requested.
     */
    public final void finishLoadMore(){
        this.isLoading = false;
        this.footerView.setState(0);
        if (this.footerView.isShown())
            this.footerView.setVisibility(GONE);
    }

    public final void setLoadMoreListener(LoadMoreListener paramLoadMoreListener){
        this.loadMoreListener = paramLoadMoreListener;
    }

    public final void showLoadMore(){
        if (!this.footerView.isShown())
            this.footerView.setVisibility(VISIBLE);
        this.footerView.setState(3);
    }

    public AnimRFRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AnimRFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimRFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void onScrollChanged(int paramInt1, int paramInt2,
                                   int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);

    }

    public void onScrollStateChanged(int paramInt) {
        super.onScrollStateChanged(paramInt);
        // Acts only when scrolling has settled (state 0), a listener is set and no load is in
        // progress.
        if ((paramInt != 0) || (this.loadMoreListener == null) || (this.isLoading)) {
            return;
        }
        RecyclerView.LayoutManager localLayoutManager = getLayoutManager();
        int lastVisibleItem = 0;
        if (localLayoutManager instanceof AnimRFGridLayoutManager) {
            lastVisibleItem = ((AnimRFGridLayoutManager)localLayoutManager).findLastVisibleItemPosition();
        }
        // Fires only when the last visible position is the final adapter position, which is the
        // footer. For example, 10 data items and no headers give 11 positions, so the last visible
        // position must be 10.
        if ((localLayoutManager.getChildCount() <= 0) || (lastVisibleItem < localLayoutManager.getItemCount() - 1))
            return;
        if (!this.footerView.isShown()) {
            this.footerView.setVisibility(VISIBLE);
        }
        // The flag is set before the callback so that later idle events cannot start a second load
        // until finishLoadMore runs.
        this.isLoading = true;
        this.footerView.setState(2);
        this.loadMoreListener.onLoadMore();
    }
    /**
     * Reveals the footer in state 0 as soon as the end is scrolled into view, but it never calls
     * the listener. Only onScrollStateChanged does that.
     */
    public void onScrolled(int paramInt1, int paramInt2) {
        super.onScrolled(paramInt1, paramInt2);
        RecyclerView.LayoutManager localLayoutManager = getLayoutManager();
        // Only an AnimRFGridLayoutManager reports the last visible position; otherwise it stays 0.
        int lastVisibleItem = 0;
        if (localLayoutManager instanceof AnimRFGridLayoutManager) {
            lastVisibleItem = ((AnimRFGridLayoutManager)localLayoutManager).findLastVisibleItemPosition();
        }
        if ((this.isLoading) || (localLayoutManager.getChildCount() <= 0) || (lastVisibleItem < localLayoutManager.getItemCount() - 1)){
            return;
        }
        if (!this.footerView.isShown()) {
            this.footerView.setVisibility(VISIBLE);
        }
        this.footerView.setState(0);
    }

    /**
     * The action codes are 0 for down, 1 for up, 3 for cancel and 4 for outside.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        switch (paramMotionEvent.getAction())
        {
            case 0:
                this.touching = true;
                break;
            case 1:
            case 3:
            case 4:
                this.touching = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    @Override
    protected void onWindowVisibilityChanged(int paramInt) {
        super.onWindowVisibilityChanged(paramInt);
    }

    @Override
    public void run() {
        RecyclerView.LayoutManager localLayoutManager = getLayoutManager();
        // Only a grid manager gets the callback and the footer span lookup. requestLayout makes
        // the new span sizes take effect.
        if (localLayoutManager instanceof AnimRFGridLayoutManager)
        {
            AnimRFGridLayoutManager localUpAndDownGridLayoutManager = (AnimRFGridLayoutManager)localLayoutManager;
            localUpAndDownGridLayoutManager.setScrollListener(this.scrollListener);
            localUpAndDownGridLayoutManager.setSpanSizeLookup(new FooterSpanSizeLookup(this, localUpAndDownGridLayoutManager));
            requestLayout();
        }
        if (this.wrapperAdapter != null){
            WrapperAdapter.getFooterCount();
            this.footerView.setVisibility(GONE);
        }
    }

    @Override
    public void setAdapter(Adapter paramAdapter){
        // getAdapter will return this wrapper rather than the adapter passed in.
        WrapperAdapter localWrapperAdapter = new WrapperAdapter(this, this.footerView, paramAdapter);
        super.setAdapter(localWrapperAdapter);
        this.wrapperAdapter = localWrapperAdapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        super.setLayoutManager(layoutManager);
        // Each call adds another SpacesItemDecoration, so calling this more than once stacks the
        // spacing.
        int space = getResources().getDimensionPixelSize(R.dimen.space_2);
        super.addItemDecoration(new SpacesItemDecoration(space));
    }
}
