package com.jzt.wotu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the shared library's date helper: only the parse that the services call.
 */
public class DateUtils {

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" text in the machine's time zone.
     */
    public static Date fromDateTime(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(dateTime, e);
        }
    }
}
