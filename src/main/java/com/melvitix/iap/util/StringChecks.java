/*
 * Validates config strings with two regular expressions that must match the whole string, each
 * guarded by an emptiness test first; the two alias methods only delegate to the main checks.
 */
package com.melvitix.iap.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks made before a config string goes to Color.parseColor or Integer.parseInt.
 */
public class StringChecks {

    /**
     * Anchored at both ends, so "#FFF" or "#FF0000 " with a trailing space fail; hex digits may be
     * either case.
     */
    private static final Pattern COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
    /**
     * Only ASCII 0-9 with no length limit, so a sign, point or space fails, while "99999999999"
     * matches even though it exceeds the int range.
     */
    private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");

    /**
     * True for "#RRGGBB" or "#AARRGGBB".
     */
    public static boolean isColor(String value) {
        // TextUtils.isEmpty is true for null, so null returns false here without reaching the
        // matcher.
        return !TextUtils.isEmpty(value) && COLOR.matcher(value).matches();
    }

    public static boolean isColorString(String value) {
        return isColor(value);
    }

    /**
     * True for digits only, e.g. "12"; "-1", "1.5" and "" are false.
     */
    public static boolean isNumeric(String value) {
        return !TextUtils.isEmpty(value) && DIGITS.matcher(value).matches();
    }

    public static boolean isNumber(String value) {
        return isNumeric(value);
    }
}
