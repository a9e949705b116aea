package com.brilanor.supercleaner.base.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background executors: one thread for disk work, a small pool for the rest.
 */
public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor diskExecutor = Executors.newSingleThreadExecutor();

    private final Executor workExecutor = Executors.newFixedThreadPool(3);

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor getWorkExecutor() {
        return workExecutor;
    }
}
