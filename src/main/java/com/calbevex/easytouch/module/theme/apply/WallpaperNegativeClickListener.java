/*
 * Dialog button listener that cancels a pending PermissionDecision; WallpaperPickPresenter uses it
 * for the negative button, and the button index is ignored.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.content.DialogInterface;

import com.calbevex.easytouch.module.common.permission.PermissionDecision;

final class WallpaperNegativeClickListener implements DialogInterface.OnClickListener {
  private final PermissionDecision decision;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    decision.onCancelled();
  }

  WallpaperNegativeClickListener(PermissionDecision decision) {
    this.decision = decision;
  }
}
