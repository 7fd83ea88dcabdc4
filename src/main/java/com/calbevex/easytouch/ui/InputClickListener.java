/*
 * Click handler for a CustomAutoCompleteView's search row: the clear icon empties the input, and
 * the submit icon passes the current text to the view's textListener.
 */
package com.calbevex.easytouch.ui;

import android.view.View;

import com.calbevex.easytouch.R;

final class InputClickListener implements View.OnClickListener {

    final CustomAutoCompleteView view;

    private InputClickListener(CustomAutoCompleteView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored; it only gives the view a non-private constructor to call.
     */
    InputClickListener(CustomAutoCompleteView view, byte unused) {
        this(view);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                view.searchInput.setText("");
                break;

            case R.id.iv_search_submit:
                // With no listener set, a tap on submit does nothing.
                if (view.textListener != null) {
                    view.textListener.onSubmit(view.searchInput.getText().toString());
                }
                break;
        }
    }
}
