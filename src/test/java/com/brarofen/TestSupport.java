package com.brarofen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarofen.stubserver.Backend;

import java.util.function.BooleanSupplier;

/** Shared test helpers: the replacement backend and waiting for the app's background work. */
public final class TestSupport {

    private TestSupport() {}

    /** Starts the replacement backend once per test JVM. */
    public static void startBackend() {
        Backend.ensureStarted();
    }

    /** Runs the main looper until the condition holds (HTTP and tasks finish on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
