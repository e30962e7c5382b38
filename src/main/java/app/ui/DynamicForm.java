/*
 * Builds an LCDUI form from a FormSpec, with one DateField or TextField per field definition, each
 * preset from the field's value. The OK and Back commands read the current values into a string
 * array aligned with spec.fields and collect a byte array of field types. Both arrays go to the
 * platform bridge's submitForm, with a flag that is true for OK and false for Back. Only OK
 * enforces required fields, and a missing one shows a message instead of submitting. updateState
 * shows the spec's message when there is one.
 */
package app.ui;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import net.binu.client.FieldDef;
import net.binu.client.FormSpec;
import net.binu.client.Refreshable;
import net.binu.client.Session;
import net.binu.platform.javame.PlatformBridge;

public final class DynamicForm extends Form implements CommandListener, Refreshable {

    /**
     * Passed unchanged to submitForm so the receiver knows which form was submitted.
     */
    private int formId;
    private PlatformBridge platform;
    private FormSpec spec;
    private Item[] items;
    private FieldStateListener stateListener;
    private Command backCommand;
    private Command okCommand;

    public DynamicForm(int formId, FormSpec spec, PlatformBridge platform) {
        super(spec.title);
        this.formId = formId;
        this.spec = spec;
        this.platform = platform;
        // Items stay index-aligned with spec.fields, which both readValues and collectTypes rely
        // on.
        this.items = new Item[spec.fieldCount];

        for (int i = 0; i < spec.fieldCount; i++) {
            FieldDef fd = spec.fields[i];
            // The same value serves as the DateField input mode for date types and as the
            // TextField constraints otherwise.
            int constraints = PlatformBridge.toConstraints(fd.type);
            if (FormSpec.isDateType(fd.type)) {
                DateField dateField = new DateField(fd.label, constraints);
                try {
                    // If constraints match none of the three modes, the field is left without a
                    // date. Parse failures are swallowed so that one bad preset cannot stop the
                    // form from being built.
                    switch (constraints) {
                    case DateField.DATE:
                        dateField.setDate(FormSpec.parseDate(fd.value));
                        break;
                    case DateField.TIME:
                        dateField.setDate(FormSpec.parseTime(fd.value));
                        break;
                    case DateField.DATE_TIME:
                        dateField.setDate(FormSpec.parseDateTime(fd.value));
                        break;
                    }
                } catch (Exception e) {
                }
                items[i] = dateField;
            } else {
                items[i] = createTextField(fd, constraints);
            }
            // Appending in spec order keeps the on-screen order the same as spec.fields.
            append(items[i]);
        }

        // Both commands share priority 1, and commandAction dispatches on command type rather than
        // identity.
        okCommand = new Command(spec.okLabel, Command.OK, 1);
        backCommand = new Command(spec.backLabel, Command.BACK, 1);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);

        stateListener = new FieldStateListener();
        setItemStateListener(stateListener);
    }

    private static TextField createTextField(FieldDef fd, int constraints) {
        // Password takes precedence, so a password field never also gets NON_PREDICTIVE.
        if (fd.password) {
            constraints |= TextField.PASSWORD;
        } else if (fd.nonPredictive) {
            constraints |= TextField.NON_PREDICTIVE;
        }
        // The field starts with max size 1 so the empty initial string is accepted; the real limit
        // is set just below.
        TextField textField = new TextField(fd.label, "", 1, constraints);
        try {
            // A zero or negative maxSize throws, so the fallback applies: with maxSize 0 and
            // preset "abc" the limit becomes 3, and with a null preset it becomes 10.
            textField.setMaxSize(fd.maxSize);
        } catch (IllegalArgumentException e) {
            // Fall back to the length of the preset value, at least 1
            textField.setMaxSize(fd.value == null ? 10 : Math.max(1, fd.value.length()));
        }

        // A value the field rejects, by length or constraints, is dropped and the field stays
        // empty, as does no value (MicroEmulator's setString refuses null).
        try {
            textField.setString(fd.value == null ? "" : fd.value);
        } catch (IllegalArgumentException e) {
        }
        return textField;
    }

    public final void updateState() {
        if (spec.hasMessage()) {
            platform.showMessage(getTitle(), spec.message);
        }
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Activity is recorded and this form is re-registered as active before any command is
        // handled.
        Session.markActivity();
        platform.setActiveForm(getTitle(), this, this);
        if (cmd.getCommandType() == Command.OK) {
            String[] vals = new String[spec.fieldCount];
            // When readValues returns false it has already shown the error, so nothing is sent.
            if (readValues(vals, true)) {
                byte[] types = collectTypes();
                platform.submitForm(formId, true, types, vals);
            }
            return;
        }
        if (cmd.getCommandType() == Command.BACK) {
            String[] vals = new String[spec.fieldCount];
            // Back skips the required check and ignores the result, submitting whatever values
            // were read.
            readValues(vals, false);
            byte[] types = collectTypes();
            platform.submitForm(formId, false, types, vals);
            return;
        }
        if (cmd.getCommandType() == Command.STOP) {
            // STOP closes the form without submitting anything.
            platform.closeForm(this);
        }
    }

    private byte[] collectTypes() {
        byte[] types = new byte[spec.fieldCount];
        for (int i = 0; i < types.length; i++) {
            // The narrowing cast keeps only the low 8 bits of each type.
            types[i] = (byte) spec.fields[i].type;
        }
        return types;
    }

    private boolean readValues(String[] vals, boolean requiredCheck) {
        boolean success = false;
        try {
            for (int i = 0; i < spec.fieldCount; i++) {
                FieldDef fd = spec.fields[i];
                String val = null;
                if (items[i] instanceof DateField) {
                    DateField dateField = (DateField) items[i];
                    Date date = dateField.getDate();
                    if (date != null) {
                        try {
                            // The input mode is the one chosen at construction, so values are
                            // formatted the way they were parsed.
                            switch (dateField.getInputMode()) {
                            case DateField.DATE:
                                val = FormSpec.formatDate(date);
                                break;
                            case DateField.TIME:
                                val = FormSpec.formatTime(date);
                                break;
                            case DateField.DATE_TIME:
                                val = FormSpec.formatDateTime(date);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Every item that is not a DateField was built as a TextField by
                    // createTextField.
                    TextField textField = (TextField) items[i];
                    val = textField.getString();
                }

                // The blank test trims first, so "  " counts as missing and throws, for example,
                // "Name is required".
                if (requiredCheck && fd.required &&
                    (val == null || val.trim().length() == 0)) {
                    throw new Exception(fd.label + " is required");
                }
                // A DateField without a date leaves its slot null; other values are stored
                // trimmed, so " ab " becomes "ab".
                if (val != null) {
                    vals[i] = val.trim();
                }
            }
            success = true;
        } catch (Exception e) {
            platform.showMessage(getTitle(), e.getMessage());
        }
        return success;
    }

}
