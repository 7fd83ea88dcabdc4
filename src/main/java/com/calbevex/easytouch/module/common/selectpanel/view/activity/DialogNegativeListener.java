/*
 * Dialog button listener that resolves the PermissionDecision it was given by calling onConfirmed
 * on any click, without reading which dialog or button fired.
 */
package com.calbevex.easytouch.module.common.selectpanel.view.activity;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class DialogNegativeListener
  implements DialogInterface.OnClickListener
{
  private final PermissionDecision rationale;
  
  DialogNegativeListener(PermissionDecision rationale)
  {
    this.rationale = rationale;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.rationale.onConfirmed();
  }
}
