/*
 * Performs the back key when BackKeyModel's Flowable is subscribed, using one of three routes. If
 * the accessibility service is running, it broadcasts a back request to that service. Otherwise a
 * rooted device runs "input keyevent 4" through a root shell, and an unrooted device calls
 * performBackKey directly. Each route emits TRUE and completes; the root route does so only inside
 * the shell's result callback.
 */
package com.calbevex.easytouch.module.service.model.keyaction;

import android.content.Intent;

import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.base.util.ActivityLauncher;
import com.calbevex.easytouch.base.util.DeviceEnvironment;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.root.RootRequest;
import com.calbevex.easytouch.module.function.accessibility.service.EasyTouchAccessibilityService;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class BackKeyExecutor implements FlowableOnSubscribe {
    private final BackKeyModel owner;

    BackKeyExecutor(BackKeyModel owner) {
        this.owner = owner;
    }

    @Override
    public final void subscribe(final FlowableEmitter emitter) {
        final BackKeyModel action = this.owner;
        // The route is decided once per subscription from this single check.
        final boolean isOk = ActivityLauncher.isServiceRunning(EasyTouchAccessibilityService.class);
        if (isOk) {
            Intent intent = new Intent("com.calbevex.easytouch.EASYTOUCH_ACCESSIBILITY_BACK");
            action.context.sendBroadcast(intent);
            Runnable runnable0 = new Runnable() {

                @Override
                public final void run() {
                }

            };
            TaskRunner.postDelayed(0, runnable0, 3000L);
        }
        if (!isOk) {
            if (DeviceEnvironment.isRooted()) {
                RootRequest request = new RootRequest();
                // keyPending is set before the request starts, and PendingKeyCheck runs 1.5 s
                // later. If the shell has not answered by then, that check dispatches event 16.
                action.keyPending = true;
                final PendingKeyCheck pendingCheck = new PendingKeyCheck(action);
                TaskRunner.postDelayed(0, pendingCheck, 1500L);
                request.execute(new UnboundedDisposableSubscriber() {
                    @Override
                    public final void onNext(Object result) {
                        RootRequest.Command command = (RootRequest.Command) result;
                        command.toString();
                        // keyPending is cleared before PendingKeyCheck is posted again with no
                        // delay, so both that run and the delayed run do nothing.
                        action.keyPending = false;
                        TaskRunner.post(0, pendingCheck);

                        // a negative exit code means the shell command failed
                        if ((command.state != null) && (command.state.exitCode < 0))
                            action.performBackKey();
                        emitter.onNext(Boolean.TRUE);
                        emitter.onComplete();
                    }
                }, RootRequest.Builder.create(action.context).addCommand("input keyevent 4"));
            } else {
                action.performBackKey();
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            }
        }
        else {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }
}
