/*
 * Performs the power key when PowerKeyModel's Flowable is subscribed. On API 21 and above with the
 * accessibility service running, it broadcasts a power request and dispatches event 16. Otherwise
 * a rooted device runs a bundled jar through app_process in a root shell, and any other device
 * calls performPowerKey. Each route emits TRUE and completes; the root route waits until its final
 * command reports.
 */
package com.calbevex.easytouch.module.service.model.keyaction;

import android.content.Intent;
import android.os.Build;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.common.root.RootRequest;
import com.calbevex.easytouch.module.function.accessibility.service.EasyTouchAccessibilityService;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class PowerKeyExecutor implements FlowableOnSubscribe {
    private final PowerKeyModel owner;

    PowerKeyExecutor(PowerKeyModel owner) {
        this.owner = owner;
    }

    @Override
    public final void subscribe(final FlowableEmitter emitter) {
        final PowerKeyModel action = this.owner;
        // bool records whether the accessibility route was taken. Below API 21 it stays false even
        // when the service is running.
        boolean bool = false;
        if (Build.VERSION.SDK_INT >= 21)
            if (ActivityLauncher.isServiceRunning(EasyTouchAccessibilityService.class)) {
                Intent intent = new Intent("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_POWER");
                action.context.sendBroadcast(intent);
                EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
                bool = true;
            }
        // The first else belongs to the isRooted check and leads to the direct fallback. The
        // second else belongs to this if and covers the accessibility route.
        if (!bool)
            if (DeviceEnvironment.isRooted()) {
                RootRequest request = new RootRequest();
                List commands = new ArrayList();
                // run the bundled key executor jar to inject the power key event
                String classpathCommand = "export CLASSPATH=" + action.context.getFilesDir().getAbsolutePath() + File.separator + "keyexecutor.jar";
                String execCommand = "exec app_process " + action.context.getFilesDir().getAbsoluteFile() + " com.ccmt.keyexecutor.KeyExecutor 2 26";
                commands.add(classpathCommand);
                commands.add(execCommand);

                UnboundedDisposableSubscriber subscriber = new UnboundedDisposableSubscriber() {
                    @Override
                    public final void onNext(Object result) {
                        RootRequest.Command command = (RootRequest.Command) result;
                        // Results that arrive before cmdCount reaches the list size, which is 2
                        // here, are ignored. The emitter therefore completes only on the second
                        // command's result.
                        if (command.cmdCount >= commands.size()) {
                            // The fallback runs for a negative exit code other than -2.
                            if ((command.state != null) && (command.state.exitCode < 0) && (command.state.exitCode != -2))
                                action.performPowerKey();
                            emitter.onNext(Boolean.TRUE);
                            emitter.onComplete();
                        }
                    }
                };
                RootRequest.Builder builder = RootRequest.Builder.create(action.context);
                // The builder's command list is replaced by this same list, so commands.size() in
                // the callback counts exactly these two commands.
                builder.commands = commands;
                request.execute(subscriber, builder);
                // Event 16 is dispatched right after the request starts, without waiting for the
                // shell's result.
                EventDispatcher.getInstance().dispatch(16, Boolean.valueOf(false), Boolean.valueOf(false));
            }
        else {
            action.performPowerKey();
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
        else {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }
}
