/*
 * Click listener that forwards any click on its view to confirmSelection of the
 * MainPanelSelectActivity passed in at construction.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.activity;

import android.view.View;

final class MainPanelClickListener
  implements View.OnClickListener
{
  private final MainPanelSelectActivity activity;
  
  MainPanelClickListener(MainPanelSelectActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View paramView)
  {
    this.activity.confirmSelection();
  }
}
