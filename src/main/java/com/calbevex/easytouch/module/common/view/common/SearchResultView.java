/*
 * Shows search results in a list, switching between the list, a loading view and an error panel.
 * Child views are looked up in onFinishInflate, so the other methods rely on inflation having
 * finished, and showResults, refresh and showError also need an adapter on the list. showError
 * chooses its output by the adapter's item count. With more than one item the list stays up and
 * the error becomes a snackbar or a footer change; otherwise the list is hidden and the panel
 * shows full-page text. Touch and retry events go out through ClickEmptyListener.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.RecyclerView.AnimRFRecyclerView;

public class SearchResultView extends FrameLayout implements View.OnClickListener {
    private RecyclerView.Adapter resultAdapter;
    public AnimRFRecyclerView resultList;
    private LoadingView loadingView;
    private LinearLayout errorLayout;
    private TextView errorText1;
    private TextView errorText2;
    private ClickEmptyListener clickEmptyListener;

    public interface ClickEmptyListener {
        void onEmptyClick();

        void onRetryClick();
    }

    public void setResultAdapter(RecyclerView.Adapter adapter) {
        resultAdapter = adapter;
        resultList.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        resultList.setLayoutManager(layoutManager);
    }

    public void setLoadDataListener(AnimRFRecyclerView.OnLoadDataListener loadDataListener) {
        resultList.setLoadDataListener(loadDataListener);
    }

    public SearchResultView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        // The white background, together with setOnClickListener(null), which still marks the view
        // clickable, keeps touches on empty areas from reaching views behind it.
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
        this.setOnClickListener(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resultList = (AnimRFRecyclerView) findViewById(R.id.result_list);
        resultList.setVisibility(VISIBLE);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        errorLayout = (LinearLayout) findViewById(R.id.re_error);
        errorText1 = (TextView) findViewById(R.id.tv_error1);
        errorText2 = (TextView) findViewById(R.id.tv_error2);
        errorLayout.setOnClickListener(this);
    }

    public final void showResults() {
        loadingView.setVisibility(GONE);
        resultList.hideFooter();
        resultList.setVisibility(VISIBLE);
        resultList.getAdapter().notifyDataSetChanged();
    }

    public void setNeedLoadMore(boolean need) {
        resultList.setNeedFooterView(need);
    }

    public final void showLoading() {
        loadingView.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    // errorState: 1 = no network, 2 = no (more) results, 3 = load failed
    public final void showError(int errorState) {
        loadingView.setVisibility(GONE);

        // An item count of 1 or less, for example an empty list or a single row, takes the
        // full-page branch below.
        if (resultList.getAdapter().getItemCount() > 1) {
            resultList.setVisibility(VISIBLE);

            switch (errorState) {
                case 1:
                    Snackbar.make(errorLayout, getContext().getString(R.string.str_net_not_connect), Snackbar.LENGTH_SHORT).show();
                    resultList.hideFooter();
                    break;
                case 2:
                    resultList.hideFooter();
                    resultList.showNoMore();
                    break;
                case 3:
                    Snackbar.make(errorLayout, getContext().getString(R.string.error_load_theme1), Snackbar.LENGTH_SHORT).show();
                    resultList.hideFooter();
                    break;
                default:
                    break;
            }

        } else {
            resultList.setVisibility(GONE);

            switch (errorState) {
                case 1:
                    errorText1.setText(R.string.error_load_theme_network_not_available1);
                    errorText2.setText(R.string.error_load_theme_network_not_available2);
                    errorText1.setVisibility(VISIBLE);
                    errorText2.setVisibility(VISIBLE);
                    errorLayout.setVisibility(VISIBLE);
                    // The panel stays tappable only in state 3 below; here and in state 2 clicks
                    // are turned off, so onRetryClick does not fire from the no-network or
                    // no-result screens.
                    errorLayout.setClickable(false);
                    break;
                case 2:
                    errorText1.setText(R.string.theme_search_no_result);
                    errorText1.setVisibility(VISIBLE);
                    // No results has a single line, so the second text view is hidden rather than
                    // cleared.
                    errorText2.setVisibility(GONE);
                    errorLayout.setVisibility(VISIBLE);
                    errorLayout.setClickable(false);
                    break;
                case 3:
                    errorText1.setText(R.string.error_load_theme1);
                    errorText2.setText(R.string.error_load_theme2);
                    errorText1.setVisibility(VISIBLE);
                    errorText2.setVisibility(VISIBLE);
                    errorLayout.setVisibility(VISIBLE);
                    errorLayout.setClickable(true);
                    break;
                default:
                    break;
            }
        }

    }

    public final void hideError() {
        errorLayout.setVisibility(GONE);
    }

    /**
     * Only replaces the first line's text; a later showError call with state 1, 2 or 3 overwrites
     * it.
     */
    public void setErrorHintText(int resId) {
        errorText1.setText(resId);
    }

    public final void refresh() {
        resultList.getAdapter().notifyDataSetChanged();
    }

    public void setClickEmptyListener(ClickEmptyListener listener) {
        clickEmptyListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN inside this view, including on the list or panel, fires onEmptyClick
        // before normal dispatch, and the return value is left to that dispatch.
        if (clickEmptyListener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                clickEmptyListener.onEmptyClick();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Only the error panel registers this listener, in onFinishInflate; that registration
        // leaves it clickable until showError changes it.
        switch (view.getId()) {
            case R.id.re_error:
                if (clickEmptyListener != null) {
                    clickEmptyListener.onRetryClick();
                }
                break;
        }
    }

    public final void hideAll() {
        // Hides this view itself as well, so showLoading or showResults alone do not bring it
        // back; the caller must make this view visible again.
        setVisibility(GONE);
        resultList.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }
}
