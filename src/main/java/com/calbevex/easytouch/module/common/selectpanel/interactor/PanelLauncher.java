/*
 * Fluent launcher: both setters return the launcher so they can be chained before launch() opens
 * the panel.
 */
package com.calbevex.easytouch.module.common.selectpanel.interactor;

public interface PanelLauncher {

    PanelLauncher setRequestValues(RequestValues requestValues);

    PanelLauncher setMode(int mode);

    void launch();

}
