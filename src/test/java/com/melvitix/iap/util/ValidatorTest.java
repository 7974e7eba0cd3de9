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

    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    private String lastAlert() {
        return ((android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void phoneNumbersMustBeMobileNumbers() {
        assertTrue(Validator.validatePhoneNumber(page, "13812345678"));
        assertFalse(Validator.validatePhoneNumber(page, "12812345678"));
        assertEquals("手机号格式不正确", lastAlert());
        assertFalse(Validator.validatePhoneNumber(page, ""));
        assertEquals("手机号不能为空", lastAlert());
    }

    @Test
    public void idNumbersHaveEighteenCharactersEndingInDigitOrX() {
        assertTrue(Validator.validateIdCard(page, "11010119900101123X"));
        assertFalse(Validator.validateIdCard(page, "1101011990010112"));
        assertFalse(Validator.validateIdCard(page, "11010119900101123Y"));
    }

    @Test
    public void passwordStatesGiveTheirMessages() {
        assertTrue(Validator.validateLoginPasswordCode(page, 0));
        assertFalse(Validator.validateLoginPasswordCode(page, -3));
        assertEquals("请输入6-16位大小写字母和数字组合", lastAlert());
        assertFalse(Validator.validateTradePasswordCode(page, -2));
        assertEquals("请输入6位交易密码", lastAlert());
        assertFalse(Validator.checkPasswordLength(page, 0));
        assertEquals("交易密码不能为空", lastAlert());
        assertTrue(Validator.checkPasswordLength(page, 6));
        assertFalse(Validator.validatePasswordConfirm(page, "a", "b"));
        assertEquals("两次密码输入不一致", lastAlert());
    }
}
