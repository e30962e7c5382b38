/*
 * Lets PlatformBridge ask a screen to update itself once it is shown.
 */
package net.binu.client;

public interface Refreshable {

    void updateState();
}
