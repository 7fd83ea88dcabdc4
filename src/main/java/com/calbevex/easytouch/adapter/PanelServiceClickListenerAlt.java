/*
 * Any click asks the service passed to the constructor to hide the panel when it is shown,
 * whichever view was clicked.
 */
package com.calbevex.easytouch.adapter;

import android.view.View;

import com.calbevex.easytouch.EasyTouchService;

final class PanelServiceClickListenerAlt
  implements View.OnClickListener
{
  final MainPanelAdapter panelAdapter;
  final EasyTouchService service;

  PanelServiceClickListenerAlt(MainPanelAdapter paramMainPanelAdapter, EasyTouchService paramEasyTouchService)
  {
    this.panelAdapter = paramMainPanelAdapter;
    this.service = paramEasyTouchService;
  }

  public final void onClick(View paramView)
  {
    this.service.hidePanelIfShown();
  }
}
