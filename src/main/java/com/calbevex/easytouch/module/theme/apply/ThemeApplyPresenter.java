/*
 * Drives the detail screen for one theme, either applying it from local files or downloading and
 * then applying it. The constructor marks whether the theme is already the active one. onStart
 * asks for external-storage write permission, and once it is granted a theme in status 1 is loaded
 * directly when valid local files exist. Otherwise, after storage, network and free-space checks,
 * it is downloaded into the theme directory and then loaded. Every step reports a status and a
 * progress value to the Host through updateStatus, and each asynchronous callback checks
 * view.isDestroyed first so a closed screen is never touched.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.common.download.manager.DownloadManager;
import com.calbevex.common.download.listener.DownloadListener;
import com.calbevex.common.download.module.DownloadTask;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.DefaultSubscriber;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.NetworkUtils;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.main.loader.MainLoaders.FlagLoader;
import com.calbevex.easytouch.module.main.loader.MainLoaders.PinnedAppLoader;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader;
import com.calbevex.easytouch.module.theme.loader.ThemeUtils;
import com.calbevex.easytouch.module.theme.model.ThemeDataModel;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;
import com.calbevex.easytouch.module.theme.view2.ThemeDetailView;
import com.calbevex.easytouch.module.theme.view2.ThemeDetailView.Host;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;

public final class ThemeApplyPresenter implements ThemeDetailView.Listener {

    /**
     * The ThemeInfo passed in is changed in place by updateStatus, so any other holder of the same
     * object sees each status change.
     */
    ThemeInfo themeInfo;              // 主题信息

    /**
     * loadTask runs after a downloaded theme has loaded; releaseTask is run by
     * RateDialogResultListener; onDone disposes both.
     */
    final PinnedAppLoader loadTask;
    final FlagLoader releaseTask;

    Host view;
    Context context;

    public ThemeApplyPresenter(Host view, ThemeInfo themeInfo) {
        this.view = view;
        this.context = view.getAppContext();
        this.themeInfo = themeInfo;
        loadTask = new PinnedAppLoader();
        releaseTask = new FlagLoader();

        // Status 5 when the package equals the current theme package, otherwise 1; only status 1
        // lets onPermissionGranted act, so the active theme is neither reloaded nor downloaded.
        themeInfo.setStatus(ThemeUtils.getCurrentThemePackage().equals(themeInfo.getPackageName())
                ? 5 : 1);
        // -1 is the progress this class passes whenever no download is running; onProgress passes
        // values from 0 to 100 instead.
        view.showTheme(themeInfo, -1);
    }

    @Override
    public void onStart() {
        // Request code 201 is the only code onPermissionDenied reacts to, so it must match the
        // check there.
        PermissionHelper.createRequest(context)
                .requestCode(201)
                .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .flowListener(new FloatPanelShownNotifier() {
                    @Override
                    public void onShown(PermissionDecision callback) {
                        // Both listeners wrap the same callback; which PermissionDecision method a
                        // button triggers is fixed by the listener class, not by the button index
                        // the dialog reports.
                        Dialog dialog = PermissionDialogs.createPermissionInfoDialog(context,
                                4,
                                new ConfirmClickListener(callback),
                                new CancelClickListener(callback));
                        dialog.show();
                    }
                })
                .resultListener(new PermissionResultListener(){

                    @Override
                    public void onPermissionGranted(int requestCode, List<String> grantedPermissions) {
                        // Only status 1 is acted on; any other status, such as 5 for the active
                        // theme or 3 while a download is queued, falls to default, so a repeated
                        // onStart does not start a second download.
                        switch (themeInfo.getStatus()) {
                            case 1:         // 准备下载
                                // The local check comes first, so a theme already on disk is
                                // applied even without storage, network or free space.
                                if (ThemeLoader.isValidTheme(themeInfo.getPackageName())) {
                                    // 本地已有则不需要下载，直接应用
                                    final String packageName = themeInfo.getPackageName();
                                    // Status 2 is shown while ThemeDataModel loads the package
                                    // asynchronously; onReady moves it to 5, while onFallback
                                    // resets it to 1 and closes the host.
                                    updateStatus(2, -1);
                                    ThemeDataModel.getInstance().loadPackage(packageName, new ThemeDataModel.ThemeDataCallback() {
                                        @Override
                                        public void onReady(String pkg) {
                                            if (!view.isDestroyed()) {
                                                updateStatus(5, -1);
                                            }
                                        }

                                        @Override
                                        public void onFallback(String pkg) {
                                            if (!view.isDestroyed()) {
                                                updateStatus(1, -1);
                                                view.finishHost();
                                            }
                                        }
                                    });
                                } else if (!DeviceEnvironment.isExternalStorageMounted()) {
                                    // Each failed precondition shows a message and leaves the
                                    // status at 1, so the user can retry later; the order is
                                    // storage mounted, then network, then free space.
                                    Snackbar.make(view.getHostView(), context.getString(R.string.error_sdcard_not_available), Snackbar.LENGTH_SHORT).show();
                                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                                    Snackbar.make(view.getHostView(), context.getString(R.string.toast_network_error), Snackbar.LENGTH_SHORT).show();
                                } else if (DeviceEnvironment.getExternalAvailableMb() < 10) {
                                    // Example: with 9 MB free the toast is shown and nothing is
                                    // queued; 10 MB or more proceeds to the download.
                                    Toast.makeText(context, R.string.toast_storage_space_not_enought,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // Files download into themeDir/packageName, the same location
                                    // later loaded by package name.
                                    File directory = new File(ThemeUtils.getThemeDir(), themeInfo.getPackageName());
                                    DownloadTask task = new DownloadTask();
                                    task.listener = new DownloadListener() {
                                        @Override
                                        public void onComplete() {
                                            if (!view.isDestroyed()) {
                                                updateStatus(2, -1);
                                                // After a download the same load path as the local
                                                // case runs, and on success loadTask is also
                                                // executed.
                                                ThemeDataModel.getInstance().loadPackage(themeInfo.getPackageName(), new ThemeDataModel.ThemeDataCallback() {
                                                    @Override
                                                    public void onReady(String pkg) {
                                                        if (!view.isDestroyed()) {
                                                            updateStatus(5, -1);
                                                            // loadTask runs with a null parameter; only a true
                                                            // result schedules RateDialogTask.
                                                            loadTask.execute(new DefaultSubscriber<Boolean>() {
                                                                @Override
                                                                public void onNext(Boolean successful) {
                                                                    // 成功应用则延时显示评价弹框
                                                                    if (successful) {
                                                                        // The rate dialog task goes to runner 0 after a 500
                                                                        // ms delay.
                                                                        TaskRunner.postDelayed(0, new RateDialogTask(ThemeApplyPresenter.this), 500);
                                                                    }
                                                                }
                                                            }, null);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFallback(String pkg) {
                                                        if (!view.isDestroyed()) {
                                                            updateStatus(1, -1);
                                                            view.finishHost();
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onProgress(long curSize, long totalSize) {
                                            new StringBuilder("updateProgress: ").append((int) (((float) curSize / (float) totalSize) * 100f)).append("%");
                                            // Progress is the byte ratio times 100; for example,
                                            // 512 of 2048 bytes gives 0.25 × 100 = 25.
                                            int progress = (int) (((float) curSize / (float) totalSize) * 100f);
                                            if (!view.isDestroyed()) {
                                                // Clamped to 0–100: with totalSize 0 the float
                                                // division gives Infinity, cast to Integer.MAX_VALUE
                                                // and shown as 100, or NaN when curSize is also 0,
                                                // cast to 0.
                                                view.showTheme(themeInfo, Math.min(100, Math.max(0, progress)));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            if (!view.isDestroyed()) {
                                                // 特定异常显示提示信息
                                                try {
                                                    Class<? extends Throwable> cls = throwable.getClass();
                                                    if (cls != null) {
                                                        // The class is compared exactly, so
                                                        // FileNotFoundException and SocketException are told
                                                        // apart from their parent IOException; any other
                                                        // subclass shows no message.
                                                        if (cls.equals(IOException.class)) {
                                                            Snackbar.make(view.getHostView(), R.string.toast_io_exception, Snackbar.LENGTH_LONG).show();
                                                        } else if (cls.equals(SocketException.class)) {
                                                            Snackbar.make(view.getHostView(), R.string.toast_socket_time_out, Snackbar.LENGTH_LONG).show();
                                                        } else if (cls.equals(FileNotFoundException.class)) {
                                                            Snackbar.make(view.getHostView(), R.string.toast_file_not_found, Snackbar.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception from building the message is only
                                                    // printed, so the status reset and finishHost below
                                                    // still run.
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                                // Every download error resets the status to 1 and
                                                // closes the host.
                                                updateStatus(1, -1);
                                                view.finishHost();
                                            }
                                        }
                                    };
                                    task.url = themeInfo.getZipUrl();
                                    task.filePath = directory.getPath();
                                    // url and filePath are set before enqueue; the status is then
                                    // set to 3 with 0% progress.
                                    DownloadManager.getInstance().enqueue(task);
                                    updateStatus(3, 0);
                                }
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
                        // Denial only shows a snackbar whose settings action runs
                        // SettingsClickListener2; the status is not changed.
                        if (requestCode == 201) {
                            Snackbar.make(view.getHostView(), R.string.theme_use_request_permission_tip, Snackbar.LENGTH_LONG)
                                    .setAction(R.string.dialog_setting, new SettingsClickListener2(ThemeApplyPresenter.this))
                                    .show();
                        }
                    }
                })
                .start();
    }

    @Override
    public void onThemeSelected(ThemeInfo themeInfo) {
        // Only a selection with the same package name resets this theme to status 1; null or
        // another package leaves it as is.
        if (themeInfo != null && themeInfo.getPackageName().equals(this.themeInfo.getPackageName())) {
            updateStatus(1, -1);
        }
    }

    public void updateStatus(int status, int progress) {
        // The status is stored before showTheme so the view renders the new value.
        themeInfo.setStatus(status);
        view.showTheme(themeInfo, progress);
    }

    @Override
    public void onDone() {
        // Disposes the subscriptions of both loaders; no status is changed.
        loadTask.dispose();
        releaseTask.dispose();
    }
}
