package com.dalriren.ixnolor.util.adset;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide background task runner, set up together with the ad SDKs. init() creates the worker
 * pool once; later calls keep it.
 */
public class ExecuteTaskManager {

    private static volatile ExecuteTaskManager instance;

    private ExecutorService executor;

    private ExecuteTaskManager() {
    }

    public static ExecuteTaskManager getInstance() {
        if (instance == null) {
            synchronized (ExecuteTaskManager.class) {
                if (instance == null) {
                    instance = new ExecuteTaskManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
    }
}
