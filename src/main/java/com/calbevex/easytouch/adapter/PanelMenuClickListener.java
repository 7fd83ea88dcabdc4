/*
 * Any click on the view it is attached to opens the panel through the adapter's service.
 */
package com.calbevex.easytouch.adapter;

import android.view.View;

final class PanelMenuClickListener
  implements View.OnClickListener
{
  final MainPanelAdapter panelAdapter;

  PanelMenuClickListener(MainPanelAdapter paramMainPanelAdapter)
  {
    this.panelAdapter = paramMainPanelAdapter;
  }

  public final void onClick(View paramView)
  {
    ((MainPanelAdapter)this.panelAdapter).service.openPanel();
  }
}
