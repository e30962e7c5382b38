/*
 * Carries the settings of one form and converts between Date values and fixed-position text.
 * Parsing reads digits at set offsets, then formats the result back and demands the same text.
 * Formatting zero-pads each part. A date or a time alone is handled by padding it out to a full
 * date-time.
 */
package net.binu.client;

import java.util.Calendar;
import java.util.Date;

/** Dates are yyyy-MM-dd HH:mm or a part of it, in the phone's time zone. */
public final class FormSpec {

    public static final int DATE = 6;
    public static final int DATE_TIME = 8;

    public String title;
    public String okLabel;
    public String backLabel;
    public String message;
    public FieldDef[] fields;
    public int fieldCount;

    public boolean hasMessage() {
        return message != null && message.length() > 0;
    }

    /**
     * Types 6 to 8 inclusive count, so time (7) does too; PlatformBridge maps these codes to
     * DateField modes.
     */
    public static boolean isDateType(int type) {
        return type >= DATE && type <= DATE_TIME;
    }

    public static Date parseDate(String value) {
        return parseDateTime(value + " 00:00");
    }

    public static Date parseTime(String value) {
        return parseDateTime("1970-01-01 " + value);
    }

    public static Date parseDateTime(String value) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(value.substring(0, 4)));
        calendar.set(Calendar.MONTH, Integer.parseInt(value.substring(5, 7)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(8, 10)));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(value.substring(11, 13)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(value.substring(14, 16)));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        // The round trip rejects values the calendar does not keep as typed, such as 2026-02-30,
        // wrong separators as in 2026/02/28, or trailing text.
        if (!formatDateTime(date).equals(value)) {
            throw new IllegalArgumentException(value);
        }
        return date;
    }

    public static String formatDate(Date date) {
        return formatDateTime(date).substring(0, 10);
    }

    public static String formatTime(Date date) {
        return formatDateTime(date).substring(11);
    }

    public static String formatDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return pad(calendar.get(Calendar.YEAR), 4) + "-" + pad(calendar.get(Calendar.MONTH) + 1, 2)
            + "-" + pad(calendar.get(Calendar.DAY_OF_MONTH), 2) + " "
            + pad(calendar.get(Calendar.HOUR_OF_DAY), 2) + ":" + pad(calendar.get(Calendar.MINUTE), 2);
    }

    /**
     * Keeps the last width digits of the zero-padded number: pad(7, 2) is 07 and pad(2026, 4) is
     * 2026.
     */
    private static String pad(int number, int width) {
        String digits = "000" + number;
        return digits.substring(digits.length() - width);
    }
}
