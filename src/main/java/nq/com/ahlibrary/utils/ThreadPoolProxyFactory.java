/*
 * Lazily creates one shared pool of five threads for callers' tasks. Core and maximum sizes match
 * and the queue is unbounded, so a sixth task waits in the queue instead of starting a thread.
 * Idle threads, core ones included, end after 30 seconds.
 */
package nq.com.ahlibrary.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 识别任务线程池
 */
public class ThreadPoolProxyFactory {

    private static ThreadPoolProxy normalThreadPoolProxy;

    /**
     * synchronized keeps two first callers from building two pools.
     */
    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = new ThreadPoolProxy(5);
        }
        return normalThreadPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int size) {
            executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            // Never rejected for lack of room, since the queue has no bound.
            executor.execute(task);
        }

        /** 移除尚未开始执行的任务 */
        public void remove(Runnable task) {
            // Only a task still waiting in the queue, matched against the Runnable passed to
            // execute, is removed. A running task carries on.
            executor.remove(task);
        }
    }
}
