/*
 * Plain JUnit checks of FormatUtil's masking and formatting, each assert pairing one worked input
 * with its expected output.
 */
package com.melvitix.iap.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilTest {

    @Test
    public void masksPhoneAndIdNumbersButLeavesShortValues() {
        // Masking keeps the first three and last four characters of an eleven-digit phone. A
        // seven-character value is returned unchanged, and null becomes an empty string.
        assertEquals("138****5678", FormatUtil.maskPhone("13812345678"));
        assertEquals("1234567", FormatUtil.maskPhone("1234567"));
        assertEquals("1101**********1234", FormatUtil.maskIdNumber("110101199001011234"));
        assertEquals("张**", FormatUtil.maskAllButFirst("张三丰"));
        assertEquals("", FormatUtil.maskPhone(null));
    }

    @Test
    public void formatsAmountsWithGroupingAndTruncatesCents() {
        // Extra decimals are cut, not rounded, so ".899" becomes ".89". Whole numbers get no
        // decimals, and a lone "." is passed through unchanged.
        assertEquals("1,234,567.89", FormatUtil.formatAmount("1234567.899"));
        assertEquals("0.50", FormatUtil.formatAmount("0.5"));
        assertEquals("-12", FormatUtil.formatAmount("-12"));
        assertEquals(".", FormatUtil.formatAmount("."));
        assertEquals("1234 5678 90", FormatUtil.insertSpaceEvery("1234567890", 4));
    }
}
