/*
 * RecyclerView that wraps any adapter it is given in WrapAdapter, which places header views before
 * the items and one XFooterView after them, and asks a listener for more data when scrolling stops
 * at the end. setAdapter builds the wrapper. run(), posted from init, gives an
 * AnimRFGridLayoutManager a span lookup so headers and the footer fill the row.
 * onScrollStateChanged sets the loading flag, puts the footer in its loading state and calls
 * onLoadMore; the client then calls hideFooter or showNoMore. The footer view is shared between
 * this view and each wrapper it creates.
 */
package com.calbevex.easytouch.module.common.view.common.RecyclerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.base.util.LogUtils;

import java.util.ArrayList;

/**
 * RecyclerView with header and footer views that asks for more data when scrolled to the bottom.
 */

public class AnimRFRecyclerView extends RecyclerView implements Runnable {

    /**
     * True from the moment onLoadMore is requested until hideFooter runs, and while it is set,
     * idle scroll states request nothing. showNoMore does not clear it, so after showNoMore no
     * further loads are requested until hideFooter.
     */
    private boolean loading = false;

	private XFooterView footerView;
	/**
	 * Set only by setAdapter. run() and the span lookup cast it to WrapAdapter, and run() skips
	 * its footer check while it is null.
	 */
	RecyclerView.Adapter wrapAdapter;
    /**
     * Set on ACTION_DOWN and cleared on up, cancel or outside events in onTouchEvent.
     */
    private boolean touching;
	private OnLoadDataListener loadDataListener;


    /**
     * Implementation with no methods, handed to an AnimRFGridLayoutManager in run().
     */
    private PlaceholderListener placeholderListener = new PlaceholderListener(){


    };

    /**
     * WrapAdapter.getFooterCount reads this on each call, so changing it through setNeedFooterView
     * adds or removes the footer slot from the item count; the adapter is not notified here.
     */
    private boolean footerEnabled = true;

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

	private Context context;

    @SuppressLint("NewApi")
    private void init(Context context) {
		this.context = context;
		// Turns off over-scroll glow; the version check guards the call on platforms before API 9.
		if (Build.VERSION.SDK_INT >= 9) {
	        setOverScrollMode(View.OVER_SCROLL_NEVER);
	    }
		
		
		// Created once per view and shared with every WrapAdapter that setAdapter later builds.
		footerView = new XFooterView(context);

        // Queues run() on the view's message queue, so it sees a layout manager and adapter
        // assigned after construction but before the queued message runs.
        post(this);
	}

	@Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
	
	public void setLoadDataListener(OnLoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
	}
	
	/**
	 * Clears loading so the next idle scroll at the end can request again, resets the footer to
	 * normal with empty text, and hides it.
	 */
	public final void hideFooter(){
        loading = false;
        footerView.setState(XFooterView.STATE_NORMAL);
		if(footerView.getVisibility() == View.VISIBLE) {
            footerView.setVisibility(View.GONE);
		}
	}

    public void setNeedFooterView(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public final void showNoMore(){
		if(footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
		}
		footerView.setState(XFooterView.STATE_NOMORE);
	}
	
	/**
	 * Called from onScrollStateChanged when scrolling comes to rest at the last adapter position.
	 */
	public interface OnLoadDataListener {
		void onLoadMore();
	}

	@Override
    public void setAdapter(RecyclerView.Adapter adapter) {

		// Each call builds a new wrapper with an empty header list and headerIndex 0. If the given
		// adapter is null, only the footer slot is counted.
		final WrapAdapter wrapAdapter = new WrapAdapter(footerView, adapter);
		super.setAdapter(wrapAdapter);
		this.wrapAdapter = wrapAdapter;
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
	}

    @Override
	public void run() {

		final LayoutManager layoutManager = getLayoutManager();
		// Only AnimRFGridLayoutManager gets this span lookup; other grid managers keep one span
		// per cell, footer included.
		if(layoutManager instanceof AnimRFGridLayoutManager) {
			final AnimRFGridLayoutManager manager = (AnimRFGridLayoutManager) layoutManager;
			manager.listener = placeholderListener;
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {

					// Example with 2 headers, 10 items, the footer enabled and span count 3:
					// getItemCount is 13, positions 0, 1 and 12 take 3 spans each, and positions 2
					// to 11 take 1. With the footer disabled, the last wrapped item takes the full
					// row, because the test only looks at the final position.
					boolean isHeader = position >= 0 && position < ((WrapAdapter) wrapAdapter).headerViews.size();
					if (!isHeader) {
						boolean isFooter = position < ((WrapAdapter) wrapAdapter).getItemCount()
								&& position >= ((WrapAdapter) wrapAdapter).getItemCount() - 1;
						return isFooter ? manager.getSpanCount() : 1;
					} else
						return manager.getSpanCount();

					}

			});

			// Relays out the list so the new span sizes take effect.
			requestLayout();

		}

		// Hides the footer at start whenever a footer slot exists; it stays hidden until a load or
		// showNoMore makes it visible.
		if(wrapAdapter != null && ((WrapAdapter)wrapAdapter).getFooterCount() > 0){
			footerView.setVisibility(View.GONE);
		}


	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);

		if (state == SCROLL_STATE_IDLE) {
			if (loadDataListener != null && !loading) {
				// Last visible item position.
				int lastVisibleItemPosition = 0;
				final LayoutManager layoutManager = getLayoutManager();
				if (layoutManager instanceof AnimRFGridLayoutManager) {
					// With any other layout manager the position stays 0, which fails the > 6
					// test, so no load is triggered.
					lastVisibleItemPosition = ((AnimRFGridLayoutManager) layoutManager).findLastVisibleItemPosition();
				}
				// Requires the last visible position to be above 6 and at or past the final
				// adapter position, which is the footer when it is enabled. Example: with 20
				// wrapped items, last visible 19 loads and 18 does not.
				if (lastVisibleItemPosition > 6 && layoutManager.getChildCount() > 0
						//check if reach the most bottom,
						&& lastVisibleItemPosition >= layoutManager.getItemCount()-1) {
                    if (footerView.getVisibility() == View.GONE) {
                        footerView.setVisibility(View.VISIBLE);
                    }

                    // Set before the callback, so a later idle event cannot request a second time
                    // while this load runs.
                    loading = true;

					footerView.setState(XFooterView.STATE_LOADING);

					loadDataListener.onLoadMore();

				}

			}



		}
	}


    @Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
            touching = true;
            break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
            touching = false;
            break;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Maps positions: [0, headers) are header views of type -1, the next
	 * innerAdapter.getItemCount() positions are wrapped items shifted by the header count, and any
	 * later position is the footer of type -2. It is an inner class so getFooterCount can read the
	 * outer footerEnabled.
	 */
	final class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Adapter innerAdapter;

		ArrayList<View> headerViews = new ArrayList<View>();
		private XFooterView footerView;
        /**
         * Next header to hand out; it only grows, so each header view backs one holder, and a
         * further type -1 creation past the end of the list throws IndexOutOfBoundsException.
         */
        private int headerIndex = 0;

		public WrapAdapter(XFooterView footerView, Adapter innerAdapter) {
			this.innerAdapter = innerAdapter;
			this.footerView = footerView;

		}

		public final int getFooterCount() {
			return footerEnabled ? 1 : 0;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			ViewHolder holder;
			// Types -1 and -2 are reserved, so the wrapped adapter's own view types must avoid
			// them, or its items would be built as headers or the footer.
			if (viewType == -1) {
				final View view = headerViews.get(headerIndex++);
				holder = new ExtraViewHolder(view);
			} else if (viewType == -2) {
				// Gives the footer full-span params for staggered grids, and hides it each time
				// its holder is created.
				final StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setFullSpan(true);
				footerView.setLayoutParams(lp);
				AnimRFRecyclerView.this.footerView.setVisibility(GONE);
				holder = new ExtraViewHolder(footerView);
			} else {
				holder = innerAdapter.onCreateViewHolder(parent, viewType);

			}
			return holder;

		}

		@Override
		public final void onBindViewHolder(ViewHolder holder, int position) {
			final int numHeaders = headerViews.size();
			// Binds nothing for headers or the footer; only wrapped items are forwarded, with the
			// header count subtracted.
			if (position < numHeaders) {

			} else {
				position = position - numHeaders;
				if (innerAdapter == null || position >= innerAdapter.getItemCount()) {
				} else {

					innerAdapter.onBindViewHolder(holder, position);
				}
			}
		}

		@Override
		public final int getItemCount() {
            int itemCount = 0;
            // Any exception from the wrapped count is logged, and the method returns 0 instead of
            // rethrowing.
            try {
                if (innerAdapter != null) {
                    itemCount = headerViews.size() + getFooterCount() + innerAdapter.getItemCount();
                } else {
                    itemCount = headerViews.size() + getFooterCount();
                }
            } catch (Exception e) {
                LogUtils.logException("WrapAdapter", e);
                ThrowableExtension.printStackTrace(e);
            }

            return itemCount;

		}

		@Override
		public final int getItemViewType(int position) {

			final int numHeaders = headerViews.size();
			int type = 0;
			if (position < numHeaders) {
				type = -1;
			} else {
				position = position - numHeaders;
				// When the wrapped adapter is null, every position after the headers is the
				// footer.
				if (innerAdapter == null || position >= innerAdapter.getItemCount()) {
					type = -2;
				} else {

					type = innerAdapter.getItemViewType(position);
				}
			}

			return type;
		}

		@Override
		public final long getItemId(int position) {
			final int numHeaders = headerViews.size();
			// Headers, the footer and a null wrapped adapter all report -1.
			if (innerAdapter != null && position >= numHeaders) {
				position = position - numHeaders;
				if (position < innerAdapter.getItemCount()) {

					return innerAdapter.getItemId(position);
				}
			}
			return -1;

		}

		private final class ExtraViewHolder extends RecyclerView.ViewHolder {
			public  ExtraViewHolder(View itemView) {
				super(itemView);
			}

		}

	}

}
