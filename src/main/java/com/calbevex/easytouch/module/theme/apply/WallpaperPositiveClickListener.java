/*
 * Dialog button listener that confirms a pending PermissionDecision; WallpaperPickPresenter uses
 * it for the positive button, and the button index is ignored.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class WallpaperPositiveClickListener implements DialogInterface.OnClickListener {
  private final PermissionDecision decision;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    decision.onConfirmed();
  }

  WallpaperPositiveClickListener(PermissionDecision decision) {
    this.decision = decision;
  }
}
