package com.parse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

// Resets the Parse SDK's static state after a test, and waits for Parse's callbacks on the main looper.
public final class ParseTestSupport {
    public static void reset() {
        Parse.eventuallyQueue = null; // made without ACCESS_NETWORK_STATE, it cannot be destroyed
        Parse.destroy();
    }

    /**
     * Drains the main looper every 20 ms so Parse callbacks posted there run; fails once 15
     * seconds pass.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
