/*
 * Text watcher for a CustomAutoCompleteView that runs the view's adapter filter again with the
 * whole input text after every change.
 */
package com.calbevex.easytouch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final CustomAutoCompleteView view;

    private SearchTextWatcher(CustomAutoCompleteView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored and only selects this non-private constructor.
     */
    SearchTextWatcher(CustomAutoCompleteView view, byte unused) {
        this(view);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // With no filter set, typing does no filtering.
        if (view.adapterFilter != null) {
            view.adapterFilter.filter(view.searchInput.getText());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
