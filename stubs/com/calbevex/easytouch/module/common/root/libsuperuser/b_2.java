// Stand-in for the obfuscated su-session library (mc.root.libsuperuser.b_2, a libsuperuser-style
// "Shell"): b_2.a_2 is the session builder, b_2.c an interactive session that keeps one shell
// process open (the builder's shell, "su") and runs the added commands one after another,
// b_2.f the result callback, b_2.d a debug log. Results arrive on the session's worker thread.
package com.calbevex.easytouch.module.common.root.libsuperuser;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class b_2 {

    /** The shell died or was closed while a command ran. */
    static final int SHELL_DIED = -2;
    /** The shell could not be started. */
    static final int SHELL_EXEC_FAILED = -3;
    /** The shell started but did not answer as a root shell. */
    static final int SHELL_WRONG_UID = -4;
    /** A command ran longer than the watchdog allows. */
    static final int WATCHDOG_EXIT = -1;

    /** Session builder. */
    public static final class a_2 {
        /** Handler for the callbacks; null calls back on the worker thread. */
        public Handler a;
        /** Whether to create a handler of its own. */
        public boolean b;
        /** The shell to start. */
        public String c = "sh";
        /** Whether error output is part of the command output. */
        public boolean d;
        /** Watchdog timeout in seconds, 0 for none. */
        public int i;
    }

    /** Command result callback. */
    public interface f {
        void a(int commandId, int exitCode, List<String> output);
    }

    /** Debug log (written only while debug output is on). */
    public static final class d {
        public static void b(String message) {
            if (com.calbevex.easytouch.module.common.root.libsuperuser.a_2.debug) {
                Log.d("libsuperuser", message);
            }
        }
    }

    /** The session's own messages go to the log listener. */
    static void log(String message) {
        com.calbevex.easytouch.module.common.root.libsuperuser.a_2.log(1, message);
    }

    /** Interactive session over one shell process. */
    public static final class c {
        private final a_2 builder;
        private final ExecutorService worker = Executors.newSingleThreadExecutor();
        private final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor();
        private Process process;
        private OutputStream stdin;
        private BufferedReader stdout;
        private volatile boolean closed;
        private volatile boolean timedOut;
        private int commandId;

        /** Starts the shell; the callback gets 0 when it answers as root, a negative code if not. */
        public c(a_2 builder, final f openCallback, byte unused) {
            this.builder = builder;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    int exitCode = open();
                    deliver(openCallback, 0, exitCode, null);
                }
            });
        }

        private int open() {
            try {
                ProcessBuilder pb = new ProcessBuilder(builder.c);
                pb.redirectErrorStream(builder.d);
                process = pb.start();
                stdin = process.getOutputStream();
                stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
            } catch (IOException e) {
                log("exec failed: " + e);
                closed = true;
                return SHELL_EXEC_FAILED;
            }
            List<String> output = new ArrayList<>();
            int exitCode = exec("id", output);
            if (exitCode < 0) {
                return exitCode;
            }
            for (String line : output) {
                if (line.contains("uid=0")) {
                    return 0;
                }
            }
            return SHELL_WRONG_UID;
        }

        /** Queues the commands; the callback gets the last exit code and the joined output. */
        public void a(final String[] commands, final f callback) {
            final int id = commandId++;
            if (closed) {
                deliver(callback, id, SHELL_DIED, null);
                return;
            }
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    List<String> output = new ArrayList<>();
                    int exitCode = 0;
                    for (String command : commands) {
                        exitCode = exec(command, output);
                        if (exitCode < 0) {
                            break;
                        }
                    }
                    deliver(callback, id, exitCode, output);
                }
            });
        }

        /** Closes the shell. */
        public void c() {
            closed = true;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (process != null) {
                        try {
                            stdin.write("exit\n".getBytes());
                            stdin.flush();
                        } catch (IOException ignored) {
                        }
                        process.destroy();
                    }
                }
            });
            worker.shutdown();
            watchdog.shutdown();
        }

        /** Runs one command and reads its output up to an end marker that carries the exit code. */
        private int exec(String command, List<String> output) {
            if (closed && process == null) {
                return SHELL_DIED;
            }
            String marker = "-libsuperuser-end-" + UUID.randomUUID();
            ScheduledFuture<?> timeout = null;
            if (builder.i > 0) {
                timeout = watchdog.schedule(new Runnable() {
                    @Override
                    public void run() {
                        log("watchdog timeout, killing shell");
                        timedOut = true;
                        closed = true;
                        process.destroy();
                    }
                }, builder.i, TimeUnit.SECONDS);
            }
            try {
                stdin.write((command + "\necho " + marker + " $?\n").getBytes());
                stdin.flush();
                String line;
                while ((line = stdout.readLine()) != null) {
                    int at = line.indexOf(marker);
                    if (at >= 0) {
                        if (at > 0) {
                            output.add(line.substring(0, at));
                        }
                        return Integer.parseInt(line.substring(at + marker.length()).trim());
                    }
                    output.add(line);
                }
            } catch (IOException | NumberFormatException e) {
                log("shell error: " + e);
            } finally {
                if (timeout != null) {
                    timeout.cancel(false);
                }
            }
            closed = true;
            return timedOut ? WATCHDOG_EXIT : SHELL_DIED;
        }

        private void deliver(final f callback, final int id, final int exitCode, final List<String> output) {
            if (callback == null) {
                return;
            }
            if (builder.a != null) {
                builder.a.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(id, exitCode, output);
                    }
                });
            } else {
                callback.a(id, exitCode, output);
            }
        }
    }
}
