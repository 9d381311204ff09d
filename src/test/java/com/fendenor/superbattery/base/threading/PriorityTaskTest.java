/*
 * Checks that compareTo ranks tasks by enqueue time, earlier first, and equal times as equal.
 */
package com.fendenor.superbattery.base.threading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The executor's queue order: at equal priority, the earlier enqueued task first. */
public class PriorityTaskTest {
    @Test
    public void earlierEnqueuedTaskSortsFirst() {
        PriorityTask first = enqueuedAt(100);
        PriorityTask second = enqueuedAt(200);
        // The exact values -1 and 1 are asserted, not only their sign.
        assertEquals(-1, first.compareTo(second));
        assertEquals(1, second.compareTo(first));
        assertEquals(0, first.compareTo(enqueuedAt(100)));
    }

    private static PriorityTask enqueuedAt(long time) {
        // Each task is built alike, so only the enqueue time differs.
        PriorityTask task = new PriorityTask(null, false);
        task.setEnqueueTime(time);
        return task;
    }
}
