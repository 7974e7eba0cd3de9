/*
 * Robolectric tests of the Validator checks. Each check is handed a real Activity and returns
 * whether the input passes; on failure it shows an alert dialog. The tests read that dialog's text
 * back through the newest shown dialog, so each expected message is compared right after the
 * failing call that showed it.
 */
package com.melvitix.iap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    /**
     * Built through the whole create-to-resume lifecycle for each test instance, and handed to
     * every check as the page its alert dialog is shown on.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the newest dialog's content frame, then its first child, then that child's first child
     * as the message view; a dialog laid out any other way makes a cast or lookup fail instead of
     * returning text.
     */
    private String lastAlert() {
        return ((android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void phoneNumbersMustBeMobileNumbers() {
        assertTrue(Validator.validatePhoneNumber(page, "13812345678"));
        // Same eleven-digit length as the accepted number, differing only in the second digit, so
        // the rule looks beyond length and the leading 1.
        assertFalse(Validator.validatePhoneNumber(page, "12812345678"));
        assertEquals("手机号格式不正确", lastAlert());
        // Empty input has its own message, distinct from the format message above.
        assertFalse(Validator.validatePhoneNumber(page, ""));
        assertEquals("手机号不能为空", lastAlert());
    }

    @Test
    public void idNumbersHaveEighteenCharactersEndingInDigitOrX() {
        assertTrue(Validator.validateIdCard(page, "11010119900101123X"));
        // Sixteen characters fail on length; the next case keeps eighteen characters and fails
        // only on its last one.
        assertFalse(Validator.validateIdCard(page, "1101011990010112"));
        assertFalse(Validator.validateIdCard(page, "11010119900101123Y"));
    }

    @Test
    public void passwordStatesGiveTheirMessages() {
        // Code 0 is the passing state; each negative code maps to its own message.
        assertTrue(Validator.validateLoginPasswordCode(page, 0));
        assertFalse(Validator.validateLoginPasswordCode(page, -3));
        assertEquals("\u8bf7\u8f93\u51656-16\u4f4d\u5927\u5c0f\u5199\u5b57\u6bcd\u548c\u6570\u5b57\u7ec4\u5408", lastAlert());
        assertFalse(Validator.validateTradePasswordCode(page, -2));
        assertEquals("\u8bf7\u8f93\u5165\u0036\u4f4d\u4ea4\u6613\u5bc6\u7801", lastAlert());
        assertFalse(Validator.checkPasswordLength(page, 0));
        assertEquals("\u4ea4\u6613\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", lastAlert());
        assertTrue(Validator.checkPasswordLength(page, 6));
        assertFalse(Validator.validatePasswordConfirm(page, "a", "b"));
        assertEquals("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4", lastAlert());
    }
}
