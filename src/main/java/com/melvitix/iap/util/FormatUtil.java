/*
 * Formats strings for display: masking personal data, grouping characters with spaces, and
 * formatting money amounts. Each method turns null or empty input into an empty string and returns
 * input it does not handle unchanged.
 */
package com.melvitix.iap.util;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtil {
    /**
     * Keeps the first character and stars the rest; for example, "Alice" gives "A****".
     */
    public static String maskAllButFirst(String origin) {
        String result;
        if (TextUtils.isEmpty(origin)) {
            result = "";
        } else {
            if (origin.length() > 1) {
                StringBuilder sb = new StringBuilder();
                char[] charArray = origin.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    if (i == 0) {
                        sb.append(charArray[0]);
                    } else {
                        sb.append("*");
                    }
                }
                result = sb.toString();
            } else {
                result = origin;
            }
        }
        return result;
    }

    public static String maskPhone(String origin) {
        String result;
        if (TextUtils.isEmpty(origin)) {
            result = "";
        } else {
            if (origin.length() > 7) {
                StringBuilder sb = new StringBuilder();
                char[] charArray = origin.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    // Keeps the first 3 and last 4 characters; for example, "12345678901" gives
                    // "123****8901". Only strings longer than 7 are masked, so at least one star
                    // appears.
                    if (i >= 3 && i <= charArray.length - 5) {
                        sb.append("*");
                    } else {
                        sb.append(charArray[i]);
                    }
                }
                result = sb.toString();
            } else {
                result = origin;
            }
        }
        return result;
    }

    public static String maskIdNumber(String origin) {
        String result;
        if (TextUtils.isEmpty(origin)) {
            result = "";
        } else {
            if (origin.length() > 8) {
                StringBuilder sb = new StringBuilder();
                char[] charArray = origin.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    // Keeps the first 4 and last 4 characters; for example, an 18-character string
                    // becomes 4 kept, 10 stars and 4 kept.
                    if (i >= 4 && i <= charArray.length - 5) {
                        sb.append("*");
                    } else {
                        sb.append(charArray[i]);
                    }
                }
                result = sb.toString();
            } else {
                result = origin;
            }
        }
        return result;
    }

    public static String insertSpaceEvery(String origin, int interval) {
        String result = "";
        if (TextUtils.isEmpty(origin)) {
            result = "";
        } else {
            if (origin.length() > interval) {
                // interval must be positive, since 0 makes this division throw.
                int x = origin.length() / interval;
                int y = origin.length() % interval;
                StringBuilder sb = new StringBuilder(origin);
                // An even split adds no trailing space; for example, "12345678" at 4 gives x of 1
                // and "1234 5678".
                if (y == 0) {
                    x = x - 1;
                }
                // Inserts from the last position backwards so earlier offsets do not shift; for
                // example, "123456789" at 4 inserts at 8 and then at 4, giving "1234 5678 9".
                for (int i = x; i > 0; i--) {
                    sb = sb.insert(i * interval, " ");
                }
                result = sb.toString();
            } else {
                result = origin;
            }
        }
        return result;
    }

    public static String formatAmount(String origin) {
        String result;
        if (TextUtils.isEmpty(origin)) {
            result = "";
        } else {
            // Only plain digits with at most one dot match, and at least one digit; signs, commas,
            // exponents or a lone dot are returned unchanged.
            Pattern pattern = Pattern.compile("^(?=.*[0-9])[0-9]*(\\.?[0-9]*)$");
            Matcher matcher = pattern.matcher(origin);
            if (matcher.matches()) {
                double amount = Double.parseDouble(origin);
                // Groups thousands and truncates to two decimals; for example, "1234567.899" gives
                // "1,234,567.89" and "5" gives "5.00".
                DecimalFormat df = new DecimalFormat(",##0.00");
                df.setRoundingMode(RoundingMode.DOWN);
                result = df.format(amount);
            } else {
                result = origin;
            }
        }
        return result;
    }

}
