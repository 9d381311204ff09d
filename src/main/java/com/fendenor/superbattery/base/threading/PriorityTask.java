/*
 * Wraps a Runnable so it can sit in a PriorityBlockingQueue: the executor stamps the enqueue time,
 * the queue orders tasks through compareTo, and run lowers the thread to background priority, runs
 * the wrapped task and then releases it.
 */
package com.fendenor.superbattery.base.threading;

import android.os.Process;

public class PriorityTask implements Comparable, Runnable {
    private Runnable task;
    private boolean foreground;
    private int priority = 5;
    private long enqueueTime;

    public PriorityTask(Runnable task, boolean foreground) {
        this.task = task;
        this.foreground = foreground;
        this.setup();
    }

    private void setup() {
    }

    void setEnqueueTime(long enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    @Override
    public void run() {
        // The pool thread keeps this priority for later tasks.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
        task = null;
    }

    /**
     * Lower priority values and earlier enqueue times sort first; with both priorities at 5,
     * enqueue times 100 and 200 give -1, so the earlier task leaves the queue first.
     */
    public int comparePriority(PriorityTask another) {
        int result = -1;
        if (priority >= another.priority) {
            if (priority > another.priority) {
                result = 1;
            } else if (enqueueTime >= another.enqueueTime) {
                result = enqueueTime > another.enqueueTime ? 1 : 0;
            }
        }
        return result;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask) o);
    }
}
