/*
 * Polls a condition, draining the main looper before each check, and fails the test if it stays
 * false past 30 seconds.
 */
package com.belretix.trasporti.arsttrasporti;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the work of an AsyncTask (a real background thread) shows. */
final class Waits {

    private Waits() {
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Idling runs callbacks queued on the main thread, such as results posted back to it,
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Reached only after a false check, so a condition that turns true near the deadline
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
