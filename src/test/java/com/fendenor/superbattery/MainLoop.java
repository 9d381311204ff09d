package com.fendenor.superbattery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, giving the TaskExecutor's threads time to post to it, as a phone would.
 */
public class MainLoop {
    /** Runs until the condition holds; false when it still fails after the given app time. */
    public static boolean runUntil(BooleanSupplier condition, Duration limit) throws InterruptedException {
        for (long ms = 0; ms <= limit.toMillis(); ms += 20) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        return condition.getAsBoolean();
    }
}
