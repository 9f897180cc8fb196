/*
 * Converts between Date and text with a SimpleDateFormat built from the caller's pattern on each
 * call. strToDate returns the current time when the text does not match that pattern.
 */
package com.velrovio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static Date strToDate(String format, String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String dateToStr(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String str = sdf.format(date);
        return str;
    }
}
