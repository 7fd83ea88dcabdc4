/*
 * Binds the activity's search and web view fields by id, and clears them again on unbind.
 */
package com.calbevex.easytouch.module.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.view.common.ProgressWebView;

public class SearchWebViewActivity_ViewBinding<T extends SearchWebViewActivity> implements Unbinder
{
    protected T target;

    @UiThread public SearchWebViewActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        // Required lookups throw when the id is missing or the view has a different type.
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    }

    @Override @CallSuper public void unbind()
    {
        T target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchView = null;
        target.mWebView = null;

        // Dropping the reference lets the activity be collected after unbinding.
        this.target = null;
    }
}
