/*
 * Runs one screenshot request as a Flowable of Boolean that drops values under backpressure.
 * buildSingle stores the panel item and hands emission to ScreenshotSubscriber, which calls back
 * into runScreenshotCommand or handleFailure. runScreenshotCommand checks the captured file, tries
 * a second command once, then animates the saved image, while handleFailure tells the user why the
 * capture failed. Both methods emit one value and complete the emitter, and buildSingle must run
 * first because handleFailure reads the entity it stores.
 */
package com.calbevex.easytouch.module.function.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.SingleUseCase;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.base.util.DrawableUtils;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.root.RootRequest;
import com.calbevex.easytouch.module.common.root.RootShell;
import com.calbevex.easytouch.module.common.view.common.CustomAlertDialog;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.entity.PanelItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.io.File;

public final class ScreenshotController extends SingleUseCase {
    final Context context;
    private PanelItem entity;

    @Override
    protected final Flowable buildSingle(Object obj) {
        entity = (PanelItem) obj;
        return Flowable.create(new ScreenshotSubscriber(this), BackpressureStrategy.DROP);
    }

    public ScreenshotController(Context context2) {
        super(0);
        this.context = context2;
    }

    final void runScreenshotCommand(FlowableEmitter<Boolean> observer, final String command, final File file, final boolean isRetry) {
        final FlowableEmitter<Boolean> emitter = observer;
        UnboundedDisposableSubscriber subscriber = new UnboundedDisposableSubscriber() {
            @Override
            public final void onNext(Object obj) {
                RootRequest.Command command = (RootRequest.Command) obj;
                command.toString();
                // A run fails on a negative exit code, a missing file or an empty file.
                if ((command.state != null && command.state.exitCode < 0) || !file.exists() || file.length() <= 0) {
                    // The first failure runs again with the screenshot command and isRetry true,
                    // and a second failure stops at handleFailure, so at most two commands run.
                    if (isRetry) {
                        ScreenshotController.this.handleFailure(emitter);
                    } else {
                        // Fall back once to the "screenshot" command
                        ScreenshotController.this.runScreenshotCommand(emitter, "screenshot  " + file.getPath(), file, true);
                    }
                } else {
                    ScreenshotController screenshotController = ScreenshotController.this;
                    String path = file.getPath();
                    FlowableEmitter<Boolean> resultEmitter = emitter;
                    String model = Build.MODEL;
                    // On this model the image file goes through DrawableUtils.prepareImageFile
                    // before it is decoded.
                    if (model != null && model.contains("HUAWEI G606")) {
                        DrawableUtils.prepareImageFile(path);
                    }
                    Bitmap bitmap = DrawableUtils.loadBitmap(path);
                    // The toast text is the localised save-directory label, followed by a colon
                    // and the path.
                    String saveDirLabel = screenshotController.context.getString(R.string.advance_screenshot_save_dir);
                    StringBuilder sb = new StringBuilder();
                    sb.append(saveDirLabel);
                    sb.append(": ");
                    sb.append(path);
                    // The toast and the saved-file event wait for AnimEndListener, but the emitter
                    // completes at once without waiting for the animation.
                    ScreenShotAnimManager.startAnimation(screenshotController.context, bitmap, new AnimEndListener(screenshotController, path, sb.toString()));
                    EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
                    resultEmitter.onNext(Boolean.valueOf(true));
                    resultEmitter.onComplete();
                }
            }

            @Override
            public final void onError(Throwable th) {
                ScreenshotController.this.handleFailure(emitter);
            }
        };
        // Each call builds a new RootRequest that holds the single command, and its results arrive
        // in the anonymous subscriber above.
        new RootRequest().execute(subscriber, RootRequest.Builder.create(context).addCommand(command));
    }

    /**
     * Dispatches event 26 with the success flag and, on success, the saved file path.
     */
    static void postScreenshotEvent(boolean z, String str) {
        EventDispatcher.getInstance().dispatch(26, Boolean.valueOf(z), str);
    }

    /**
     * Reports a failed capture and finishes the request. The emitter receives true, not false, on
     * this path.
     */
    final void handleFailure(FlowableEmitter<Boolean> emitter) {
        int messageRes;
        if (DeviceEnvironment.isRooted()) {
            Context context2 = this.context;
            // A failed root shell gets the grant-permission toast. Any other state gets the
            // back-key toast and a dialog whose settings button opens AdvanceSettingActivity.
            if (RootShell.state == RootShell.ShellState.FAIL) {
                messageRes = R.string.toast_error_root_grant_permission;
            } else {
                messageRes = R.string.toast_error_back_key;
            }
            Toast.makeText(context2, messageRes, 0).show();
            if (RootShell.state != RootShell.ShellState.FAIL) {
                new CustomAlertDialog.CustomAlertBuilder(this.context).setTitle2(R.string.screenshot_fail_title).setMessage2(R.string.screenshot_fail_message).setNegativeButton(R.string.dialog_cancel, null).setCancelable(true).setPositiveButton(R.string.common_setting, new SettingsClickListener(this)).setSystemAlert(!(this.context instanceof android.app.Activity)).create().show();
            }
            EventDispatcher.getInstance().dispatch(25, Boolean.valueOf(true), null);
        } else {
            // Without root, event 17 asks for the root description panel page and passes the
            // current entity.
            EventDispatcher.getInstance().dispatch(17, ItemTypeUtils.PanelPage.PANEL_PAGE_ROOT_DESC, this.entity);
        }
        postScreenshotEvent(false, null);
        emitter.onNext(Boolean.valueOf(true));
        emitter.onComplete();
    }
}
