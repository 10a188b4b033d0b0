/*
 * Polls a condition up to 1000 times, draining the Robolectric main looper before each check and
 * pausing 10 ms after each miss, so a test can wait for work posted from other threads; after the
 * last miss the test fails with "timed out".
 */
package com.quaralia.app;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds (network replies arrive on other threads). */
public class Wait {
    public static void until(BooleanSupplier condition) {
        // Nothing counts this latch down, so await is only an interruptible 10 ms pause, and the
        // loop ends after about ten seconds plus idle time.
        CountDownLatch never = new CountDownLatch(1);
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                never.await(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
