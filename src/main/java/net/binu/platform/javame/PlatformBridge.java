/*
 * Wraps the MIDlet's Display. It maps field type codes to LCDUI constraints, makes a form current
 * and then asks it to update, and shows alerts that return to that form. It also sends entered
 * values to the Server-URL property, ending the MIDlet once the send succeeds. setActiveForm must
 * come first, because showMessage and submitForm use the form and title it stores.
 */
package net.binu.platform.javame;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import net.binu.client.Refreshable;

public final class PlatformBridge {

    /**
     * Indexed by type code: 0 to 5 are TextField constraints and 6 to 8 are DateField input modes,
     * matching FormSpec.isDateType.
     */
    private static final int[] CONSTRAINTS = { TextField.ANY, TextField.EMAILADDR,
        TextField.NUMERIC, TextField.PHONENUMBER, TextField.URL, TextField.DECIMAL, DateField.DATE,
        DateField.TIME, DateField.DATE_TIME };

    private MIDlet midlet;
    private Display display;
    private Displayable activeForm;
    private String activeTitle;

    public PlatformBridge(MIDlet midlet) {
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
    }

    public static int toConstraints(int type) {
        return type >= 0 && type < CONSTRAINTS.length ? CONSTRAINTS[type] : TextField.ANY;
    }

    /**
     * The title always updates, but only a new form is shown and refreshed.
     */
    public void setActiveForm(String title, Displayable form, final Refreshable refreshable) {
        activeTitle = title;
        if (form != activeForm) {
            activeForm = form;
            display.setCurrent(form);
            // After the queued setCurrent, or the form covers the message.
            display.callSerially(new Runnable() {
                public void run() {
                    refreshable.updateState();
                }
            });
        }
    }

    public void showMessage(String title, String text) {
        Alert alert = new Alert(title, text, null, null);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, activeForm);
    }

    public void submitForm(int formId, boolean ok, byte[] types, String[] values) {
        try {
            DataOutputStream out = Connector.openDataOutputStream(midlet.getAppProperty("Server-URL"));
            out.writeInt(formId);
            out.writeBoolean(ok);
            // Layout: form id, ok flag, field count, then for each field a type byte, a presence
            // flag and, if present, the UTF value. values must be at least as long as types.
            out.writeInt(types.length);
            for (int i = 0; i < types.length; i++) {
                out.writeByte(types[i]);
                out.writeBoolean(values[i] != null);
                if (values[i] != null) {
                    out.writeUTF(values[i]);
                }
            }
            out.close();
            closeForm(activeForm);
        } catch (IOException e) {
            showMessage(activeTitle, e.getMessage());
        }
    }

    /** The app's only screen: the MIDlet ends. */
    public void closeForm(Displayable form) {
        midlet.notifyDestroyed();
    }
}
