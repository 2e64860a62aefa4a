package com.app.majlis.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates ("dd-MM-yyyy") and times ("HH:mm") that the pickers write; null when unreadable.
 */
public final class Utils {

    public static Date parseDate(String date) {
        return parse("dd-MM-yyyy", date);
    }

    public static Date parseTime(String time) {
        return parse("HH:mm", time);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
