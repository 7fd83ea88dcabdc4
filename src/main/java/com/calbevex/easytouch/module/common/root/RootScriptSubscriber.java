/*
 * Produces the result of a single RootRequest command. subscribe wraps the command in a
 * one-element script and submits it to RootShell.runScript. When the submission finishes, its
 * callback emits one Command and completes the Flowable.
 */
package com.calbevex.easytouch.module.common.root;

import android.content.Context;

import com.calbevex.easytouch.application.ETApplication;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

final class RootScriptSubscriber implements FlowableOnSubscribe {
    private final RootRequest parent;
    private final RootRequest.Builder builder;
    private final String command;

    @Override
    public final void subscribe(final FlowableEmitter emitter) {
        RootRequest parent = this.parent;
        String cmd = this.command;
        RootRequest.Builder builder = this.builder;
        StringBuilder message = new StringBuilder(" thread=");
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        message.append(threadName);

        RootShell.Submission submission = new RootShell.Submission();
        submission.callback = new RootShell.Submission.Callback() {
            @Override
            public final void onFinished(RootShell.Submission state) {
                // onNext and onComplete run on the thread that invokes the submission callback.
                // The observeOn in RootRequest moves delivery to scheduler 0.
                emitter.onNext(new RootRequest.Command(cmd, builder.commands.indexOf(cmd) + 1,
                        state, (byte) 0));
                emitter.onComplete();
            }
        };
        // With restartOnFail, runScript reopens the shell when RootShell is in FAIL, instead of
        // finishing this submission at once with exit code -1.
        submission.restartOnFail = true;
        // Without captureOutput, output stays null and only fullOutput collects the command's
        // lines.
        if (builder.captureOutput) {
            submission.output = new StringBuilder();
        } else {
            submission.output = null;
        }

        Context context = ETApplication.getInstance();
        List<String> cmds = new ArrayList<>();
        cmds.add(this.command);
        RootShell.runScript(context, cmds, submission);
        return;
    }

    RootScriptSubscriber(RootRequest parent, String cmd, RootRequest.Builder builder) {
        this.parent = parent;
        this.command = cmd;
        this.builder = builder;
    }
}
