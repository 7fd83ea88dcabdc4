/*
 * Decides whether the icon style a user picked needs a download, and reports the outcome to
 * IconStylePresenter. If the installed version of the package already reaches the style's version
 * code, onIconDownloaded is posted on TaskRunner queue 0 after 500 ms. Otherwise, when a theme
 * directory exists and the network and storage checks pass, a zip download is enqueued whose
 * listener ends in onIconDownloaded or onDownloadError. When those checks fail, a
 * DownloadErrorTask is posted after the same delay.
 */
package com.calbevex.easytouch.module.theme.apply;

import com.calbevex.common.download.listener.DownloadListener;
import com.calbevex.common.download.manager.DownloadManager;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.entity.ThemeIconStyleInfo;

import java.io.File;

final class DownloadTask implements Runnable {
  private final IconStylePresenter presenter;
  private final String packageName;
  private final ThemeIconStyleInfo info;

  @Override
  public final void run() {
    IconStylePresenter presenter1 = presenter;
    String pkg = packageName;
    ThemeIconStyleInfo info1 = info;

    // Example: installed version 3 against version code 4 takes the download path, while 4 against
    // 4 skips the download.
    if (ThemeLoader.getVersion(pkg) < info1.getVersionCode()) {
      // When no theme directory exists, neither branch below runs, so the presenter gets no
      // callback from this task.
      if (ThemeUtils.getThemeDir() != null) {
        // needs network, mounted storage and at least 10 units of free space
        if (NetworkUtils.isNetworkAvailable(presenter1.context) &&
            DeviceEnvironment.isExternalStorageMounted() &&
            DeviceEnvironment.getExternalAvailableMb() >= 10L) {

          // The zip is written inside the theme directory, in a file named after the style's
          // package name.
          File localFile = new File(ThemeUtils.getThemeDir(), info1.getPackageName());
          com.calbevex.common.download.module.DownloadTask downloadRequest = new com.calbevex.common.download.module.DownloadTask();

          DownloadListener listener = new DownloadListener() {
            @Override
            public final void onComplete() {
              presenter1.onIconDownloaded(info1);
            }

            // Progress is ignored; only completion and failure reach the presenter.
            @Override
            public final void onProgress(long downloaded, long total) {
            }

            @Override
            public final void onError(Throwable e) {
              presenter1.onDownloadError(e);
            }
          };

          downloadRequest.listener = listener;
          downloadRequest.url = info1.getZipUrl();
          downloadRequest.filePath = localFile.getPath();

          DownloadManager.getInstance().enqueue(downloadRequest);
        } else {
          TaskRunner.postDelayed(0, new DownloadErrorTask(presenter1), 500L);
        }
      }
    } else {
      TaskRunner.postDelayed(0, () -> {
        presenter1.onIconDownloaded(info1);
      }, 500L);
    }
  }

  DownloadTask(IconStylePresenter presenter, String packageName, ThemeIconStyleInfo info) {
    this.presenter = presenter;
    this.packageName = packageName;
    this.info = info;
  }
}
