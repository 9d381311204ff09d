/*
 * Provides a lazily created, process-wide pair of thread pools whose queues order PriorityTask
 * objects. execute wraps each Runnable, stamps it with the current time and submits it to the
 * two-thread background pool, whose threads get names from NamedThreadFactory.
 */
package com.fendenor.superbattery.base.threading;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor  {
    private ThreadPoolExecutor uiExecutor;
    private ThreadPoolExecutor backgroundExecutor;

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once without any locking.
     */
    private static class SingletonHolder {
        public final static TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.instance;
    }
    private TaskExecutor() {
        int poolSize = calcPoolSize();
        uiExecutor = new ThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory(true) );
        backgroundExecutor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory(false) );
    }

    private int calcPoolSize(){
        // Half the cores with a floor of two: 8 cores give 4, while 2 cores give 1, which is
        // raised to 2.
        return Math.max(2, Runtime.getRuntime().availableProcessors() / 2);
    }

    public void execute(Runnable runnable) {
        final boolean foreground = false;
        PriorityTask task = new PriorityTask(runnable, foreground);
        task.setEnqueueTime(System.currentTimeMillis());
        // The cast in PriorityTask.compareTo means only PriorityTask objects may enter these
        // queues.
        backgroundExecutor.execute(task);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private AtomicInteger counter;
        private boolean isUi;
        public NamedThreadFactory(boolean isUi) {
            counter = new AtomicInteger(1);
            this.isUi = isUi;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return isUi ? new Thread(runnable, "IWanUiThreadPool#" + counter.getAndIncrement()) : new Thread(runnable, "IWanBkgThreadPool#" + counter.getAndIncrement());
        }
    }

}
