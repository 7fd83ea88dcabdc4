/*
 * Click listener for the Snackbar action shown after the contacts permission is denied; on click
 * it only calls OemCompat.canShowFloatWindow with the fragment's context.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.activity;

import android.view.View;

import com.calbevex.easytouch.module.compat.oem.OemCompat;

final class SettingsClickListener
  implements View.OnClickListener
{
  private final SelectPanelFragment fragmentCallback;
  
  SettingsClickListener(SelectPanelFragment fragmentCallback)
  {
    this.fragmentCallback = fragmentCallback;
  }
  
  public final void onClick(View paramView)
  {
      OemCompat.canShowFloatWindow(fragmentCallback.getContext());
  }
}
