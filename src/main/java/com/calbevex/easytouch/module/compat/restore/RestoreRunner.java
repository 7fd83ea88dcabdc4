package com.calbevex.easytouch.module.compat.restore;

import com.calbevex.easytouch.module.common.others.TaskRunner;

/**
 * Used by the process that does not restore the settings itself: the task is queued behind the
 * restore work on the worker queue.
 */
public final class RestoreRunner {

    public static void runAfterRestore(Runnable task) {
        TaskRunner.execute(1, task);
    }
}
