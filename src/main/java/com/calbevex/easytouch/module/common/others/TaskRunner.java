package com.calbevex.easytouch.module.common.others;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs work on the app's three queues: 0 is the main (UI) thread, 1 a background worker and 2 the
 * loader worker. Each queue is a Handler on its own Looper; tasks without a queue go to a shared
 * executor. Callers use several names for one operation: each group delegates to one method.
 */
public final class TaskRunner {

    private static final String TAG = "TaskRunner";
    private static final int QUEUE_COUNT = 3;

    private static final Handler[] handlers = new Handler[QUEUE_COUNT];
    private static final HandlerThread[] threads = new HandlerThread[QUEUE_COUNT];
    private static final Scheduler[] schedulers = new Scheduler[QUEUE_COUNT];
    private static ExecutorService executor;

    private TaskRunner() {
    }

    /** Starts the worker threads; called once from the application. */
    public static void init() {
        for (int i = 0; i < QUEUE_COUNT; i++) {
            getHandler(i);
        }
    }

    public static synchronized Handler getHandler(int id) {
        Handler handler = handlers[id];
        // A worker whose looper has quit is started again.
        if (handler == null || (threads[id] != null && !threads[id].isAlive())) {
            Looper looper;
            if (id == 0) {
                looper = Looper.getMainLooper();
            } else {
                HandlerThread thread = new HandlerThread("TaskRunner-" + id, Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                threads[id] = thread;
                schedulers[id] = null;
                looper = thread.getLooper();
            }
            handler = new Handler(looper);
            handlers[id] = handler;
        }
        return handler;
    }

    /** An RxJava scheduler that runs on queue {@code id}. */
    public static synchronized Scheduler getScheduler(int id) {
        Scheduler scheduler = schedulers[id];
        if (scheduler == null) {
            scheduler = id == 0 ? AndroidSchedulers.mainThread() : AndroidSchedulers.from(getHandler(id).getLooper());
            schedulers[id] = scheduler;
        }
        return scheduler;
    }

    public static Scheduler scheduler(int id) {
        return getScheduler(id);
    }

    // ---- queued tasks

    public static void postDelayed(int id, Runnable task, long delayMillis) {
        getHandler(id).postDelayed(task, delayMillis);
    }

    public static void post(int id, Runnable task) {
        postDelayed(id, task, 0L);
    }

    public static void post(int id, Runnable task, long delayMillis) {
        postDelayed(id, task, delayMillis);
    }

    public static void postOn(int id, Runnable task) {
        post(id, task);
    }

    public static void postDelayedOn(int id, Runnable task, long delayMillis) {
        postDelayed(id, task, delayMillis);
    }

    public static void execute(int id, Runnable task) {
        post(id, task);
    }

    public static void execute(int id, Runnable task, long delayMillis) {
        postDelayed(id, task, delayMillis);
    }

    public static void executeDelayed(int id, Runnable task, long delayMillis) {
        postDelayed(id, task, delayMillis);
    }

    public static void executeOn(int id, Runnable task) {
        post(id, task);
    }

    public static void run(int id, Runnable task) {
        post(id, task);
    }

    public static void runDelayed(int id, Runnable task, long delayMillis) {
        postDelayed(id, task, delayMillis);
    }

    public static void runOnThread(int id, Runnable task) {
        post(id, task);
    }

    public static void runTask(int id, Runnable task) {
        post(id, task);
    }

    public static void submit(int id, Runnable task) {
        post(id, task);
    }

    public static void remove(int id, Runnable task) {
        getHandler(id).removeCallbacks(task);
    }

    public static void removeCallbacks(int id, Runnable task) {
        remove(id, task);
    }

    public static void cancel(int id, Runnable task) {
        remove(id, task);
    }

    // ---- executor (no queue)

    /** Runs the task on the shared background executor. */
    public static void execute(Runnable task) {
        getExecutor().execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            final AtomicInteger count = new AtomicInteger();
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "TaskRunner-pool-" + count.incrementAndGet());
                }
            });
        }
        return executor;
    }

    // ---- thread checks

    public static boolean isCurrentThread(int id) {
        return getHandler(id).getLooper() == Looper.myLooper();
    }

    public static boolean isOnThread(int id) {
        return isCurrentThread(id);
    }

    public static boolean isThreadAvailable(int id) {
        return isCurrentThread(id);
    }

    /** True when the caller is on queue {@code id}, so blocking work must go elsewhere. */
    public static boolean shouldRunAsync(int id) {
        return isCurrentThread(id);
    }

    /** Logs, with the caller's stack, a call made off queue {@code id}. */
    public static void checkThread(int id) {
        if (!isCurrentThread(id)) {
            Log.w(TAG, "expected queue " + id + " but running on " + Thread.currentThread().getName(),
                    new IllegalStateException());
        }
    }

    public static void assertThread(int id) {
        checkThread(id);
    }

    public static void ensureThread(int id) {
        checkThread(id);
    }

    public static void prepare(int id) {
        checkThread(id);
    }

    public static void configure(int id) {
        checkThread(id);
    }

    public static void beginBatch(int id) {
        checkThread(id);
    }
}
