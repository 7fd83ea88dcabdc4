/*
 * Rate-dialog callback that, once the user rates, clears the shared rate setting that
 * MainPanelView.onPanelAction checks before counting toward a prompt.
 */
package com.calbevex.easytouch.module.service.view;

import com.calbevex.easytouch.module.function.ratedialog.RateDialog;

/**
 * 评价弹窗的回调
 */

final class MainPanelRateListener implements RateDialog.RateDialogListener {
    final MainPanelView panel;

    MainPanelRateListener(MainPanelView panelView) {
        panel = panelView;
    }

    @Override
    public final void onRate() {
        panel.settings.setRateDialogShown(false);
    }
}
