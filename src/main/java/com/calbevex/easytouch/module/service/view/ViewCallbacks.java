/*
 * Holder for the callback interface that the dialog and toggle listeners forward to.
 */
package com.calbevex.easytouch.module.service.view;

public final class ViewCallbacks {
  public interface Callback {
    void onConfirm();

    void onDismissed();

    void onToggle(boolean isChecked);

    void onCancel();
  }
}
