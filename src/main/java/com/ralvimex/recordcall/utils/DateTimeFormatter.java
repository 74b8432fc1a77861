package com.ralvimex.recordcall.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Below is the utility class to convert the
 * date time in desire format
 */
public class DateTimeFormatter {

    /**
     * Both patterns use a 12-hour clock with an AM/PM marker. The first one ends with a trailing
     * space.
     */
    public final static String DATE_TIME_FORMAT_PREFIX_AM_PM = "hh:mm a', 'dd MMM yyyy ";
    public final static String DATE_TIME_FORMAT_SUFFIX_AM_PM = "dd MMM yyyy 'at' hh:mm a";

    /**
     * Below method is provide the date from millisecond
     *
     * @param timeStamp                as timestamp in millisecond
     * @param dateTimeFormat
     *                                 as the format of the datetime
     * @return will get the time from the millisecond of a day
     */
    public static String getDate(long timeStamp, String dateTimeFormat) {
        try {
            // A fresh formatter is built on each call, using the default locale and time zone. An
            // invalid or null pattern lands in the catch and yields an empty string.
            DateFormat sdf = new SimpleDateFormat(dateTimeFormat);
            Calendar netDate = Calendar.getInstance();
            netDate.setTimeInMillis(timeStamp);
            return sdf.format(netDate.getTime());
        } catch (Exception ex) {
            return "";
        }
    }
}
