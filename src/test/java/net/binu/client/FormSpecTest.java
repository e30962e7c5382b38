/*
 * Checks that parseDate throws on null, impossible or mis-formatted dates, and that an unknown
 * type code gives plain text.
 */
package net.binu.client;

import static org.junit.Assert.*;

import javax.microedition.lcdui.TextField;
import net.binu.platform.javame.PlatformBridge;
import org.junit.Test;

public class FormSpecTest {

    @Test
    public void malformedDatesThrow() {
        for (String value : new String[] { null, "2026-02-30", "2026/02/28", "2026-2-28" }) {
            try {
                // fail throws an Error, which the catch lets through.
                fail(value + FormSpec.parseDate(value));
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void unknownFieldTypesAreText() {
        assertEquals(TextField.ANY, PlatformBridge.toConstraints(200));
    }
}
