package com.evmenix.fileworx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the replacement server once for the test JVM, resets its data before each test, and lets
 * a test wait for the app's background work while the main looper runs.
 */
public final class TestServer {

    private static LocalDateTime resetTime;

    private TestServer() {
    }

    /** Starts the server if needed and reloads its seed data. */
    public static void reset() throws Exception {
        StubServer.ensureStarted();
        resetTime = LocalDateTime.now();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT + "/api/__reset").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[0]);
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("reset failed: " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /**
     * The clock at the last reset: the server lays out its recordings and task dates from it, so
     * tests that name those times take them from here rather than from a later clock.
     */
    public static LocalDateTime resetTime() {
        return resetTime;
    }

    /**
     * Runs the main looper, moving its clock on 20 ms a round, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
                return;
            }
        }
    }
}
