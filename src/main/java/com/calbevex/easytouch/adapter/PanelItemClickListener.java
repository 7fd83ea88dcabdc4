/*
 * Handles a click inside a panel item by passing the clicked view's grandparent, as a
 * LinearLayout, to the service to reset that item. A missing parent or a grandparent of another
 * type throws, and the exception is only printed.
 */
package com.calbevex.easytouch.adapter;

import android.view.View;
import android.widget.LinearLayout;

final class PanelItemClickListener
  implements View.OnClickListener
{
  final MainPanelAdapter panelAdapter;

  PanelItemClickListener(MainPanelAdapter paramMainPanelAdapter)
  {
    this.panelAdapter = paramMainPanelAdapter;
  }

  public final void onClick(View paramView)
  {
    try
    {
      LinearLayout localLinearLayout = (LinearLayout)paramView.getParent().getParent();
      if (localLinearLayout != null)
        ((MainPanelAdapter)this.panelAdapter).service.resetPanelItem(localLinearLayout);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
