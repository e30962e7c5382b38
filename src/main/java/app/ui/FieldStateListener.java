/*
 * Records the time of every change to an item it listens to in Session.
 */
package app.ui;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import net.binu.client.Session;

final class FieldStateListener implements ItemStateListener {

    public void itemStateChanged(Item item) {
        Session.markActivity();
    }
}
