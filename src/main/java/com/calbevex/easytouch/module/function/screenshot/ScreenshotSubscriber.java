/*
 * Starts a screenshot when the Flowable is subscribed, choosing a path from the saved screenshot
 * mode, the SDK level and root access. On SDK 21 and later with mode 0, it asks for storage
 * permission and leaves the capture to DefaultScreenShotActivity through PermissionListener.
 * Rooted devices otherwise run a delayed root command, either screencap into a file or a
 * KeyExecutor run, and without root it goes straight to handleFailure. Events 16 and 25 are sent
 * before the delayed work starts.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.os.Build;

import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.root.RootRequest;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.ArrayList;

final class ScreenshotSubscriber implements FlowableOnSubscribe {
    private final ScreenshotController controller;

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        ScreenshotController screenshotController = controller;
        int screenshotMode = ServicePrefs.InstanceHolder.INSTANCE.getScreenshotMode();
        if (Build.VERSION.SDK_INT >= 21 && screenshotMode == 0) {
            StringBuilder sb = new StringBuilder(" SDK=");
            sb.append(Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= 21) {
                // Event 16 is sent before the permission request, as it is on the root paths
                // below.
                EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
                PermissionHelper.createRequest(screenshotController.context).requestCode(201).permissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).rationale(new PermissionRationale(screenshotController)).listener(new PermissionListener(screenshotController)).request();
            }
            // The emitter completes at once with true, before the permission result or the
            // capture, which come later through PermissionListener.
            emitter.onNext(Boolean.valueOf(true));
            emitter.onComplete();
        } else if (DeviceEnvironment.isRooted()) {
            int screenshotMode2 = ServicePrefs.InstanceHolder.INSTANCE.getScreenshotMode();
            switch (screenshotMode2) {
                case 0:
                    // Mode 0 is reached here only below SDK 21, since newer devices took the
                    // permission branch above.
                    File screenshotDir = ScreenshotFiles.getScreenshotDir(screenshotController.context, ServicePrefs.InstanceHolder.INSTANCE.getScreenshotSaveDir());
                    // A folder that cannot be written ends the request with false, before any
                    // events are sent.
                    if (screenshotDir == null || !screenshotDir.canWrite()) {
                        emitter.onNext(Boolean.valueOf(false));
                        emitter.onComplete();
                        break;
                    } else {
                        File file = new File(screenshotDir, ScreenshotFiles.createFileName());
                        EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
                        EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(false), null);
                        // The wait is never under 500 ms: a set delay of 200 gives 500, while a
                        // set delay of 800 stays 800.
                        TaskRunner.postDelayed(0, new ScreencapRunnable(screenshotController, emitter, file), Math.max(ServicePrefs.InstanceHolder.INSTANCE.getScreenshotDelayTime(), 500));
                        break;
                    }
                case 1:
                case 2:
                    // Simulate the screenshot key combination through the key executor jar
                    EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
                    ArrayList arrayList = new ArrayList();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("export CLASSPATH=");
                    // The first command points CLASSPATH at keyexecutor.jar in the app's files
                    // folder, and the second starts the KeyExecutor class from that jar with
                    // app_process.
                    sb2.append(screenshotController.context.getFilesDir().getAbsolutePath());
                    sb2.append(File.separator);
                    sb2.append("keyexecutor.jar");
                    arrayList.add(sb2.toString());
                    StringBuilder sb3 = new StringBuilder("exec app_process ");
                    sb3.append(screenshotController.context.getFilesDir().getAbsoluteFile());
                    sb3.append(" com.ccmt.keyexecutor.KeyExecutor ");
                    // The two modes differ only in the last argument passed to KeyExecutor.
                    if (screenshotMode2 == 1) {
                        sb3.append("2 26 3");
                    } else if (screenshotMode2 == 2) {
                        sb3.append("2 26 25");
                    }
                    arrayList.add(sb3.toString());
                    RootRequest rootRequest = new RootRequest();
                    // Unlike mode 0, this path uses the set delay with no 500 ms floor.
                    TaskRunner.postDelayed(0, new RootCommandRunnable(screenshotController, rootRequest, arrayList, emitter), ServicePrefs.InstanceHolder.INSTANCE.getScreenshotDelayTime());
                    break;
            }
        } else {
            // Without root, every mode goes to handleFailure, which asks for the root description
            // panel page.
            screenshotController.handleFailure(emitter);
        }
    }

    ScreenshotSubscriber(ScreenshotController screenshotController) {
        this.controller = screenshotController;
    }
}
