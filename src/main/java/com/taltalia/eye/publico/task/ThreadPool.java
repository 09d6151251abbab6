package com.taltalia.eye.publico.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the play screens. Preview tasks (such as a window waiting to reconnect)
 * each get a thread of their own, so one waiting task holds up no other.
 */
public class ThreadPool {
    private final ExecutorService previewExecutor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ExecutorService getPreviewExecutor() {
        return previewExecutor;
    }

    private static class SingletonHolder {
        private static final ThreadPool INSTANCE = new ThreadPool();
    }
}
