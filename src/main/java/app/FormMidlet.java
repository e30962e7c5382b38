/*
 * Builds one form from the MIDlet's application properties. Title, labels and message go into a
 * FormSpec, and each Form-Field property becomes a FieldDef. A DynamicForm built on that spec and
 * the Form-Id number is then shown through a PlatformBridge, with an Exit command added.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

import app.ui.DynamicForm;
import net.binu.client.FieldDef;
import net.binu.client.FormSpec;
import net.binu.platform.javame.PlatformBridge;

public final class FormMidlet extends MIDlet {

    protected void startApp() {
        PlatformBridge platform = new PlatformBridge(this);
        FormSpec spec = new FormSpec();
        spec.title = getAppProperty("Form-Title");
        spec.okLabel = getAppProperty("Form-OK");
        spec.backLabel = getAppProperty("Form-Back");
        spec.message = getAppProperty("Form-Message");
        Vector fields = new Vector();
        String field;
        // Properties are read from Form-Field-1 upward until one is missing, so a gap in the
        // numbers ends the list.
        while ((field = getAppProperty("Form-Field-" + (fields.size() + 1))) != null) {
            // The added semicolon closes the fifth part: 0;Name;;20;r gives type 0, label Name, no
            // value, size 20, required. A value with fewer parts makes substring throw.
            field += ";";
            String[] parts = new String[5];
            for (int i = 0, start = 0; i < 5; start = field.indexOf(';', start) + 1, i++) {
                parts[i] = field.substring(start, field.indexOf(';', start));
            }
            FieldDef fd = new FieldDef();
            fd.type = Integer.parseInt(parts[0]);
            fd.label = parts[1];
            fd.value = parts[2].length() == 0 ? null : parts[2];
            fd.maxSize = Integer.parseInt(parts[3]);
            // Flag letters may come in any order, and any other letters are ignored.
            fd.required = parts[4].indexOf('r') >= 0;
            fd.password = parts[4].indexOf('p') >= 0;
            fd.nonPredictive = parts[4].indexOf('n') >= 0;
            fields.addElement(fd);
        }
        spec.fieldCount = fields.size();
        spec.fields = new FieldDef[spec.fieldCount];
        fields.copyInto(spec.fields);

        DynamicForm form = new DynamicForm(Integer.parseInt(getAppProperty("Form-Id")), spec, platform);
        form.addCommand(new Command("Exit", Command.STOP, 2));
        platform.setActiveForm(spec.title, form, form);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
