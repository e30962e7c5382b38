/*
 * Runs FormMidlet in a headless MicroEmulator with the app.jad properties and a loopback server on
 * port 8080. It then presses commands and checks the screens and what arrives. Each test starts
 * after the opening alert is dismissed with OK and the form is shown. received decodes the layout
 * that PlatformBridge.submitForm writes.
 */
package app;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.*;
import javax.microedition.lcdui.*;
import org.junit.*;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

public class FormMidletTest {

    private ServerSocket server;
    private DisplayAccess display;
    private Alert message;
    private Form form;

    @Before
    public void start() throws Exception {
        server = new ServerSocket(8080, 9, InetAddress.getLoopbackAddress());
        // accept gives up after one second, which received reports as null.
        server.setSoTimeout(1000);
        Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "app.jad", "app.FormMidlet" });
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        message = (Alert) shown(Alert.class);
        press(Command.OK);
        form = (Form) shown(Form.class);
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private Displayable shown(Class type) throws Exception {
        Thread.sleep(300);
        // Polls for about five seconds; if that type never appears, the caller's cast fails.
        for (int i = 0; i < 99 && !type.isInstance(display.getCurrent()); i++) {
            Thread.sleep(50);
        }
        return display.getCurrent();
    }

    private void press(int type) {
        // Fires every command of that type on the current screen.
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getCommandType() == type) {
                display.commandAction(command, display.getCurrent());
            }
        }
    }

    private String received() throws Exception {
        try {
            DataInputStream in = new DataInputStream(server.accept().getInputStream());
            String sent = in.readInt() + " " + in.readBoolean();
            for (int i = in.readInt(); i > 0; i--) {
                // An absent value prints as null, so 8=null below is a field sent without a value.
                sent += " " + in.readByte() + "=" + (in.readBoolean() ? in.readUTF() : null);
            }
            return sent;
        } catch (SocketTimeoutException nothingSent) {
            return null;
        }
    }

    @Test
    public void opensWithItsFieldsUnderItsMessage() throws Exception {
        assertEquals("Fill in your booking.", message.getString());
        assertEquals(TextField.PASSWORD, ((TextField) form.get(1)).getConstraints());
        assertEquals(DateField.TIME, ((DateField) form.get(4)).getInputMode());
        assertEquals("  ", ((TextField) form.get(6)).getString());
    }

    @Test
    public void okSendsTheTrimmedEntries() throws Exception {
        ((TextField) form.get(0)).setString(" Ann ");
        ((DateField) form.get(5)).setDate(null);
        press(Command.OK);
        // Ann lost its spaces, and the two-space item 6 went out as an empty string, while the
        // cleared date-time field went out as absent.
        assertEquals("7 true 0=Ann 0= 2=2 6=2026-12-24 7=18:30 8=null 0=", received());
    }

    @Test
    public void okWithARequiredFieldBlankSendsNothing() throws Exception {
        press(Command.OK);
        assertEquals("Name is required", ((Alert) shown(Alert.class)).getString());
        assertNull(received());
    }

    @Test
    public void backSendsTheEntriesUnchecked() throws Exception {
        press(Command.BACK);
        // ok is false and the blank Name passes unchecked; the dates keep their starting values.
        assertEquals("7 false 0= 0= 2=2 6=2026-12-24 7=18:30 8=2026-12-27 10:00 0=", received());
    }

    @Test
    public void exitEndsTheMidletAndSendsNothing() throws Exception {
        press(Command.STOP);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FormMidlet);
        assertNull(received());
    }
}
