/*
 * Extracts a month from date text by removing every non-digit first.
 */
package com.melvitix.iap.util;

/**
 * Date text helpers.
 */
public class DateUtil {

    /**
     * The month of a date such as "20181205", "2018-12-05" or "201812", without a leading zero:
     * "12"; "05" gives "5". Text with fewer than six digits is returned unchanged.
     */
    public static String getMonth(String date) {
        String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
        if (digits.length() < 6) {
            return date;
        }
        // "2018-12-05" gives digits "20181205", characters 4–5 "12", so 12; a null date returns
        // null.
        return String.valueOf(Integer.parseInt(digits.substring(4, 6)));
    }
}
