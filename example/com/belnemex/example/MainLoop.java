package com.belnemex.example;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper under Robolectric while the SDK's background work (requests, tasks) goes
 * on, until a condition holds or the time is up.
 */
public final class MainLoop {

    private MainLoop() {
    }

    /**
     * Returns true once the condition holds, false on timeout or interrupt. A condition that
     * already holds returns after a single idle, without sleeping.
     */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets background threads finish and post their results to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // Runs once more so that tasks posted just as the condition came true run before
        // returning.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
