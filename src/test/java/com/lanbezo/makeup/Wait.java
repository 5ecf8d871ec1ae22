/*
 * Polls a condition on the test thread, idling the main looper before each check so that work
 * posted from other threads is run, and sleeping 25 ms of real time between tries. It fails with
 * an AssertionError after 10 s.
 */
package com.lanbezo.makeup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (work on other threads posts back to it).
 */
class Wait {

	static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
