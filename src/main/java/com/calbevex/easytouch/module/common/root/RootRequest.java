/*
 * Runs a list of shell commands through RootShell as one RxJava Flowable. Builder collects the
 * commands and options. execute turns each command into its own Flowable backed by a
 * RootScriptSubscriber, merges them with flatMap, subscribes on TaskRunner scheduler 1 and
 * delivers on scheduler 0. The caller's subscriber receives one Command per finished command, and
 * the resulting Disposable is kept in this request's CompositeDisposable.
 */
package com.calbevex.easytouch.module.common.root;

import android.content.Context;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.common.others.TaskRunner;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class RootRequest {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RootRequest() {
    }

    public final void execute(UnboundedDisposableSubscriber<Command> reply,
                              Builder builder) {
        // If addCommand was never called, commands is null and fromIterable rejects it. Each inner
        // Flowable enqueues its one command with RootShell when subscribed, and DROP discards
        // emissions the downstream has not requested.
        Disposable disposable = (Disposable) Flowable.fromIterable(builder.commands).flatMap(new Function() {
            @Override
            public final Object apply(Object v) throws Exception {
                String cmd = (String) v;
                return Flowable.create(new RootScriptSubscriber(RootRequest.this, cmd, builder), BackpressureStrategy.DROP);
            }
        }).subscribeOn(TaskRunner.scheduler(1))
                .observeOn(TaskRunner.scheduler(0))
                .doOnSubscribe(new ShowDialog())
                .doOnComplete(new DismissDialog())
                .subscribeWith(reply);
        this.disposables.add(disposable);
        return;
    }

    public static final class Builder {
        public List<String> commands;
        /**
         * When true, RootScriptSubscriber gives each submission an output buffer that collects the
         * command's non-empty output lines.
         */
        boolean captureOutput = false;
        private boolean autoRetry = true;
        private boolean failOnError = true;
        /**
         * Resolved when the Builder is created, so ETApplication.getInstance() must already return
         * the application at that point.
         */
        public String errorMessage = ETApplication.getInstance().getString(R.string.error_operation_need_root);
        private Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public final Builder addCommand(String command) {
            // Each call appends to the list, which is created on the first call.
            if (this.commands == null) {
                this.commands = new ArrayList(1);
            }
            this.commands.add(command);
            return this;
        }
    }

    public static final class Command {
        public String cmd;
        /**
         * One-based position of the command in the builder list, found with indexOf. Duplicate
         * commands therefore all report the position of their first occurrence.
         */
        public int cmdCount;
        public RootShell.Submission state;

        /**
         * The byte argument is ignored; this constructor only forwards to the private one.
         */
        Command(String cmd, int commandIndex, RootShell.Submission state, byte ignored) {
            this(cmd, commandIndex, state);
        }

        private Command(String cmd, int commandIndex, RootShell.Submission state) {
            this.cmd = cmd;
            this.cmdCount = commandIndex;
            this.state = state;
        }

        @Override
        public final String toString() {
            return " cmd=" + this.cmd + " cmdCount=" + this.cmdCount + " state.exitcode=" + this.state.exitCode;
        }
    }
}
