/*
 * Runs root commands one Submission at a time. Every Submission passed to runScript joins a static
 * FIFO waitQueue, and its commands run in order over the shared session. ShellState tracks the
 * shell: runScript builds the session from INIT, or from FAIL when restart is allowed, and marks
 * it BUSY. The session's callback then sets READY or FAIL. Each finished Submission sets READY or
 * FAIL again and calls resumeQueue, which starts the next one or, in FAIL, ends them all with exit
 * code -1.
 */
package com.calbevex.easytouch.module.common.root;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calbevex.easytouch.module.common.root.libsuperuser.a_2;
import com.calbevex.easytouch.module.common.root.libsuperuser.b_2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class RootShell {

    /**
     * Shared by every Submission. It is replaced when runScript rebuilds the shell and set to null
     * when the session callback reports a negative exit code.
     */
    static b_2.c session;

    static Context context;

    public static com.calbevex.easytouch.module.common.root.RootShell.ShellState state = ShellState.INIT;

    /**
     * runScript appends to the tail and runNextSubmission takes from the head.
     */
    static LinkedList<RootShell.Submission> waitQueue = new LinkedList<>();

    static void resumeQueue() {
        runNextSubmission();
    }

    /**
     * Results are recorded before the callback runs, so the callback already sees finished and
     * exitCode. A message id of -1 means no toast for that outcome.
     */
    private static void finishSubmission(RootShell.Submission state, int exitCode) {
        b_2.d.b("complete state=" + state + " exitcode=" + exitCode + " state=" + state.commands
                + "  waitQueue=" + waitQueue.size());
        state.exitCode = exitCode;
        state.finished = true;
        if (state.callback != null) {
            state.callback.onFinished(state);
        }
        if (exitCode == 0 && state.successMsgRes != -1) {
            showToast(context.getString(state.successMsgRes), context);
        } else if (exitCode != 0 && state.failMsgRes != -1) {
            showToast(context.getString(state.failMsgRes), context);
        }

    }

    static void runNextSubmission() {
        b_2.d.b("runNextSubmission");
        RootShell.Submission state;
        try {
            // remove() throws on an empty queue. That case means no work is left, so a BUSY shell
            // returns to READY.
            state = waitQueue.remove();
        } catch (NoSuchElementException ex) {
            if (RootShell.state == ShellState.BUSY) {
                RootShell.state = ShellState.READY;
            }
            return;
        }
        b_2.d.b("runNextSubmission rootState=" + RootShell.state);
        // In FAIL, the taken Submission and every queued one finish with exit code -1 and the
        // queue is emptied, whatever their restartOnFail flag.
        if (RootShell.state == ShellState.FAIL) {
            finishSubmission(state, -1);
            Iterator iterator = waitQueue.iterator();
            while (iterator.hasNext()) {
                RootShell.Submission pending = (RootShell.Submission) iterator.next();
                finishSubmission(pending, -1);
            }
            waitQueue.clear();
        } else if (RootShell.state == ShellState.READY) {
            RootShell.state = ShellState.BUSY;
            submitNextCommand(state);
        }

    }

    private static void submitNextCommand(RootShell.Submission state) {
        b_2.d.b("submitNextCommand");
        String command = state.commands.get(state.commandIndex);
        if (command != null) {
            // A "#NOCHK# " prefix means a non-zero exit code does not abort the remaining commands.
            if (command.startsWith("#NOCHK# ")) {
                command = command.replaceFirst("#NOCHK# ", "");
                state.noCheck = true;
            } else {
                state.noCheck = false;
            }
            state.currentCommand = command;
            // fullOutput is reset for every command and every retry, so at the end it holds only
            // the last attempt's lines. output, if supplied, accumulates across the whole
            // Submission.
            state.fullOutput = new StringBuilder();

            b_2.f callback = new b_2.f() {
                @Override
                public final void a(int id, int exitcode, List<String> output) {
                    b_2.d.b("onCommandResult");
                    if (output != null) {
                        for (ListIterator iterator = output.listIterator(); iterator.hasNext(); ) {
                            String line = (String) iterator.next();
                            if (line != null && !line.equals("")) {
                                if (state.output != null) {
                                    state.output.append(line + "\n");
                                }

                                state.fullOutput.append(line + "\n");
                            }
                        }
                    }

                    // Retry applies only to a non-negative exit code equal to retryExitCode, so
                    // the default -1 disables it. With retryExitCode 1, a command that keeps
                    // exiting 1 runs 6 times (retryCount 1 to 5) before that result is accepted.
                    if (exitcode >= 0 && exitcode == state.retryExitCode && state.retryCount < 5) {
                        ++state.retryCount;
                        StringBuilder message = (new StringBuilder("command '")).append(state.currentCommand)
                                .append("' exited with status ").append(exitcode).append(", retrying (attempt ");
                        message = message.append(state.retryCount).append("/");
                        message = message.append(5).append(")");
                        b_2.d.b(message.toString());
                        submitNextCommand(state);
                    } else {
                        ++state.commandIndex;
                        state.retryCount = 0;
                        // With commands ["#NOCHK# a", "b"], a exiting 1 still runs b, and b's exit
                        // code becomes the Submission's result. The last command run always
                        // supplies the result.
                        boolean failed = exitcode != 0 && !state.noCheck;
                        if (state.commandIndex < state.commands.size() && !failed) {
                            submitNextCommand(state);
                        } else {
                            b_2.d.b("complete===1");
                            // finishSubmission runs while the state is still BUSY. A runScript
                            // call made from the Submission callback therefore only queues its
                            // work, and resumeQueue below starts it.
                            finishSubmission(state, exitcode);
                            // A negative exit code, including the -1 reported when a command could
                            // not be handed to the session, marks the whole shell FAIL. Ordinary
                            // non-zero exits leave it READY.
                            if (exitcode < 0) {
                                RootShell.state = ShellState.FAIL;
                                b_2.d.b("libsuperuser error " + exitcode + " on command '" + state.currentCommand + "'");
                            } else {
                                if (failed) {
                                    b_2.d.b("command '" + state.currentCommand + "' exited with status " + exitcode
                                            + "\nOutput:\n" + state.fullOutput);
                                }
                                RootShell.state = ShellState.READY;
                            }

                            resumeQueue();
                        }
                    }
                }
            };
            if (command != null) {
                b_2.d.b("submitNextCommand  addCommand");
                // A NullPointerException here, as when session is null, becomes a result with exit
                // code -1 and no output. It then goes through the normal callback path.
                try {
                    String[] commands = new String[1];
                    commands[0] = command;
                    session.a(commands, callback);
                } catch (NullPointerException ex) {
                    b_2.d.b("Unable to add commands to session");
                    callback.a(0, -1, null);
                }
            }
        }

    }

    /**
     * After 2000 ms a temporary thread with its own Looper posts the toast to the main thread.
     * Quitting the looper after posting it ends the thread.
     */
    private static void showToast(final String message, final Context context) {
        b_2.d.b("showToastUIThread msg=" + message);
        (new Thread() {
            @Override
            public final void run() {
                Looper.prepare();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // If context or message is null, no toast is shown, but the looper is
                            // still quit, so the thread ends.
                            if (context != null && message != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            handler.removeCallbacks(this);
                            Looper.myLooper().quit();
                        } catch (Exception ex) {
                            b_2.d.b("Exception in showToastUIThread: " + ex.getLocalizedMessage());
                        }

                    }
                }, 2000L);
                Looper.loop();
            }
        }).start();
    }

    /**
     * Resets the Submission's progress and appends it to waitQueue. It then either rebuilds the
     * shell or, when the shell is not busy, runs the queue.
     */
    static void runScript(Context context, List scripts,
                          com.calbevex.easytouch.module.common.root.RootShell.Submission state) {
        b_2.d.b("runScriptAsRoot script=" + scripts);
        state.commands = scripts;
        state.commandIndex = 0;
        state.retryCount = 0;
        // Only the first caller's context is kept, and as its application context, so this static
        // field does not pin a short-lived context.
        if (RootShell.context == null) {
            RootShell.context = context.getApplicationContext();
        }
        waitQueue.add(state);
        StringBuilder message = new StringBuilder(" waitQueue=");
        message = message.append(waitQueue.size()).append(" rootState=");
        message = message.append(RootShell.state);
        b_2.d.b(message.toString());
        // Reads as INIT || (FAIL && restartOnFail): a FAIL shell is rebuilt only for a Submission
        // that allows restart.
        if (RootShell.state == ShellState.INIT || RootShell.state == ShellState.FAIL && state.restartOnFail) {
            if (session != null) {
                session.c();
            }

            session = null;
            b_2.d.b("reOpenShell");
            RootShell.state = ShellState.BUSY;

            b_2.d.b((new StringBuilder("Starting root shell...  rootSession is null:")).append(session == null).toString());
            a_2.a();
            a_2.a(65535, false);
            a_2.a(1, true);
            a_2.b();
            a_2.a(new a_2.a_3() {
                @Override
                public final void a(int level, String message) {
                    b_2.d.b("setupLogging  message=" + message + "  type=" + level);
                    b_2.d.b("[libsuperuser] " + message);
                }
            });
            if (session == null) {
                b_2.a_2 builder = new b_2.a_2();
                builder.c = "su";
                builder.d = true;
                builder.i = 10;
                builder.b = false;
                builder.a = null;
                // A negative exit code sets FAIL and clears session; otherwise the state becomes
                // READY. Either way resumeQueue runs, so queued Submissions start or are finished
                // with -1.
                b_2.f callback = new b_2.f() {
                    @Override
                    public final void a(int id, int exitcode, List<String> lines) {
                        if (exitcode < 0) {
                            b_2.d.b("Can't open root shell: exitCode " + exitcode);
                            RootShell.state = ShellState.FAIL;
                            RootShell.session = null;
                        } else {
                            b_2.d.b("Root shell is open");
                            RootShell.state = ShellState.READY;
                        }

                        resumeQueue();
                    }
                };
                session = new b_2.c(builder, callback, (byte) 0);
                // If the callback already reported failure before the constructor returned, its
                // session = null was overwritten by the assignment above, so the reference is
                // cleared again.
                if (RootShell.state == ShellState.FAIL) {
                    session = null;
                }
            }

        } else {
            // While BUSY, the new Submission just waits in the queue. READY starts it now, and
            // FAIL without restart makes runNextSubmission finish the queue with -1.
            if (RootShell.state != ShellState.BUSY) {
                runNextSubmission();
            }

        }
    }

    public enum ShellState {
        INIT,
        READY,
        BUSY,
        FAIL
    }

    /**
     * One unit of queued work: commandIndex and retryCount track progress through commands, and
     * noCheck holds the current command's #NOCHK# flag.
     */
    public static final class Submission {
        List<String> commands;
        int commandIndex;
        boolean noCheck;
        RootShell.Submission.Callback callback = null;
        /**
         * String resource ids for the toast shown after success or failure; -1 shows none.
         */
        int successMsgRes = -1;
        int failMsgRes = -1;
        boolean restartOnFail = false;
        int retryExitCode = -1;
        int retryCount;
        public boolean finished = false;
        public int exitCode;
        public String currentCommand;
        public StringBuilder output;
        public StringBuilder fullOutput;


        public abstract static class Callback {
            public abstract void onFinished(RootShell.Submission submission);
        }
    }
}
