/*
 * Callback raised once when an idle scroll reaches the footer.
 */
package com.calbevex.easytouch.ui.lmview;

public abstract interface LoadMoreListener {
    public abstract void onLoadMore();
}
