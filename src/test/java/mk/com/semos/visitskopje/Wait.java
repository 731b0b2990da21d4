/*
 * Lets a test wait for work that finishes on AsyncTask threads and then posts back to the main
 * looper.
 */
package mk.com.semos.visitskopje;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, its clock going on as the real one, until the app's background requests have delivered what a test waits for. */
final class Wait {

    /**
     * Each round advances the looper's clock by 20 ms, runs whatever is due, checks the condition,
     * and then sleeps 20 ms of real time so background threads can progress. After 500 rounds,
     * about ten seconds of sleeping, it fails the test. until(() -> true) runs exactly one round,
     * which the tests use to deliver already-posted callbacks.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
