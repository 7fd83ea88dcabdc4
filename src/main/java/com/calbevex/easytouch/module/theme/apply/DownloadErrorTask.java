/*
 * Runnable that reports a failed icon download with a null cause, so
 * IconStylePresenter.onDownloadError shows no message and only hides loading.
 */
package com.calbevex.easytouch.module.theme.apply;

final class DownloadErrorTask implements Runnable {
  private final IconStylePresenter presenter;

  @Override
  public final void run() {
    presenter.onDownloadError(null);
  }

  DownloadErrorTask(IconStylePresenter presenter) {
    this.presenter = presenter;
  }
}
