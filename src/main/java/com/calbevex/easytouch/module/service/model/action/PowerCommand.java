/*
 * Runs the power-key action for a panel item: ID_ONE closes the panel, while ID_FOUR starts a
 * lazily built, reused PowerKeyModel unless a run is still pending, tracked by a static flag that
 * every instance shares.
 */
package com.calbevex.easytouch.module.service.model.action;

import android.view.View;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds;
import static com.calbevex.easytouch.module.service.items.ItemTypeUtils.ActionModeIds.*;
import com.calbevex.easytouch.module.service.model.keyaction.PowerKeyModel;

public final class PowerCommand extends PanelCommand {
  private PowerKeyModel loader;
  static boolean isRunning = false;

  @Override
  public final boolean execute(final View view, final int tag) {
    // The tag is 1-based, so tag 1 maps to the first ActionModeIds constant, and tag 0 or a tag
    // above the constant count throws.
    switch (ActionModeIds.values()[tag - 1]) {
      case ID_ONE:
        closePanel();
        break;

      case ID_FOUR:
        if (!isRunning) {
          if (loader == null) {
            loader = new PowerKeyModel(context);
          }

          isRunning = true;
          loader.execute(new UnboundedDisposableSubscriber() {
            @Override
            public void onNext(Object value) {
              isRunning = false;
            }
          }, entity);
        }
        break;

      default:
        break;
    }

    return false;
  }
}
