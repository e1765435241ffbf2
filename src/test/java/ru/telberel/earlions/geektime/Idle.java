package ru.telberel.earlions.geektime;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds: the app's fetches answer from other threads.
 */
final class Idle {

    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The news list of the given source on the main screen. */
    static RecyclerViewFragment page(MainActivity main, int source) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecyclerViewFragment && ((RecyclerViewFragment) fragment).pos == source) {
                return (RecyclerViewFragment) fragment;
            }
        }
        throw new AssertionError("no page for source " + source);
    }
}
