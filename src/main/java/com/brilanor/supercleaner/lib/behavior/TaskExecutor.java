/*
 * A process-wide singleton wraps one single-thread executor, so tasks passed to execute run one at
 * a time, in submission order, off the caller's thread.
 */
package com.brilanor.supercleaner.lib.behavior;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the usage library's work on one background thread.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
