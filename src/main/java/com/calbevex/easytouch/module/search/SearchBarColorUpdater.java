/*
 * Theme callback that takes the value ThemeLoader2 delivers and applies it as the text color of
 * the search bar's hint view.
 */
package com.calbevex.easytouch.module.search;

import android.content.res.ColorStateList;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;

final class SearchBarColorUpdater implements ThemeLoader2.ValueCallback
{
    private final SearchBarView searchBar;

    SearchBarColorUpdater(SearchBarView searchBarView)
    {
        searchBar = searchBarView;
    }

    @Override public void onValue(Object o)
    {
        // The cast assumes a ColorStateList; a value of any other type throws ClassCastException.
        searchBar.hintView.setTextColor((ColorStateList) o);
    }
}
