/*
 * Handles the rate dialog's rate event by running the presenter's releaseTask with a do-nothing
 * DefaultSubscriber and false as its parameter.
 */
package com.calbevex.easytouch.module.theme.apply;

import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.module.function.ratedialog.RateDialog;

final class RateDialogResultListener implements RateDialog.RateDialogListener {
    final ThemeApplyPresenter presenter;

    @Override
    public void onRate() {
        presenter.releaseTask.execute(new DefaultSubscriber<Boolean>(), false);
    }

    RateDialogResultListener(ThemeApplyPresenter presenter) {
        this.presenter = presenter;
    }
}
