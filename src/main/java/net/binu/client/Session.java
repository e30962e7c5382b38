/*
 * Keeps one shared timestamp, in milliseconds, of the latest field change.
 */
package net.binu.client;

public final class Session {

    public static long lastActivity;

    public static void markActivity() {
        lastActivity = System.currentTimeMillis();
    }
}
