/*
 * Static checks on form input. Each check returns true when the input passes. Otherwise it shows
 * one alert through DialogUtil.showAlert and returns false. The string checks test emptiness
 * first, then length or a pattern. Two checks take an integer code instead, where 0 passes and
 * listed negative values get their own message. checkPasswordLength turns a length into one of
 * those codes. No check keeps any state between calls.
 */
package com.melvitix.iap.util;

import android.content.Context;
import android.text.TextUtils;

public class Validator {
    public Validator() {
    }

    public static boolean validateSmsCode(Context context, String verifyCode) {
        boolean isValidate = true;
        // Only the length is checked. "" fails the first test, "12345" the second and "1234567"
        // the third. Any six characters pass, digits or not.
        if(TextUtils.isEmpty(verifyCode)) {
            isValidate = false;
            showToast(context, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if(verifyCode.length() < 6) {
            isValidate = false;
            showToast(context, "\u8bf7\u8f93\u5165\u0036\u4f4d\u77ed\u4fe1\u9a8c\u8bc1\u7801");
        } else if(verifyCode.length() != 6) {
            isValidate = false;
            showToast(context, "\u8bf7\u8f93\u5165\u0036\u4f4d\u9a8c\u8bc1\u7801");
        }

        return isValidate;
    }

    public static boolean validateIdCard(Context context, String idCard) {
        boolean isValidate = true;
        // Eighteen characters are required. Length 19 passes the length test but fails the
        // pattern, which needs 17 digits followed by a digit, x or X.
        if(TextUtils.isEmpty(idCard)) {
            showToast(context, "\u8eab\u4efd\u8bc1\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            isValidate = false;
        } else if(idCard.length() < 18) {
            showToast(context, "\u8bf7\u8f93\u5165\u0031\u0038\u4f4d\u8eab\u4efd\u8bc1\u53f7\u7801");
            isValidate = false;
        } else if(!idCard.matches("^\\d{17}[0-9xX]$")) {
            showToast(context, "\u8eab\u4efd\u8bc1\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
            isValidate = false;
        }

        return isValidate;
    }

    public static boolean validateName(Context context, String name) {
        boolean isValid = true;
        if(TextUtils.isEmpty(name)) {
            isValid = false;
            showToast(context, "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
        }

        return isValid;
    }

    public static boolean validateBankCard(Context context, String cardNo) {
        // The card number passes only with 16 to 19 characters inclusive. For example, 15
        // characters fail, and no digit check is made.
        boolean isValidate = false;
        if(TextUtils.isEmpty(cardNo)) {
            showToast(context, "\u94f6\u884c\u5361\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        } else if(cardNo.length() < 16 || cardNo.length() > 19) {
            showToast(context, "\u60a8\u8f93\u5165\u7684\u5361\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
        } else {
            isValidate = true;
        }

        return isValidate;
    }

    public static boolean validatePasswordNotEmpty(Context context, String password) {
        boolean isValidate = true;
        if(TextUtils.isEmpty(password)) {
            isValidate = false;
            showToast(context, "\u8bf7\u8f93\u5165\u5bc6\u7801");
        }

        return isValidate;
    }

    public static boolean validateLoginPasswordCode(Context context, int value) {
        boolean isValidate = false;
        // Only 0 passes. -1 and -2 or -3 each show a message, and any other value returns false
        // with no alert.
        if(value == 0) {
            isValidate = true;
        } else {
            if(value == -1) {
                showToast(context, "\u767b\u5f55\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            }

            if(value == -3 || value == -2) {
                showToast(context, "\u8bf7\u8f93\u51656-16\u4f4d\u5927\u5c0f\u5199\u5b57\u6bcd\u548c\u6570\u5b57\u7ec4\u5408");
            }

            isValidate = false;
        }

        return isValidate;
    }

    public static boolean validateTradePasswordCode(Context context, int value) {
        boolean bool = false;
        // -1, -2 and -3 each show their own message. Any other non-zero value returns false with
        // no alert.
        if(value == 0) {
            bool = true;
        } else {
            if(value == -1) {
                showToast(context, "\u4ea4\u6613\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            }

            if(value == -2) {
                showToast(context, "\u8bf7\u8f93\u5165\u0036\u4f4d\u4ea4\u6613\u5bc6\u7801");
            }

            if(value == -3) {
                showToast(context, "\u8bf7\u4e0d\u8981\u8f93\u5165\u7279\u6b8a\u5b57\u7b26");
            }

            bool = false;
        }

        return bool;
    }

    /**
     * A six-digit trade password by its length: 0 and any length but 6 get the trade password
     * messages for -1 and -2.
     */
    public static boolean checkPasswordLength(Context context, int length) {
        return validateTradePasswordCode(context, length == 0 ? -1 : (length == 6 ? 0 : -2));
    }

    public static boolean validatePasswordConfirm(Context context, String firstTime, String secondTime) {
        boolean isValid = false;
        // A null firstTime with a non-empty secondTime fails the equals test and gets the mismatch
        // alert.
        if(TextUtils.isEmpty(secondTime)) {
            showToast(context, "\u8bf7\u786e\u8ba4\u5bc6\u7801");
        } else if(!secondTime.equals(firstTime)) {
            showToast(context, "\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
        } else {
            isValid = true;
        }

        return isValid;
    }

    public static boolean validatePhoneNumber(Context context, String phoneNo) {
        return validatePhoneWithHint(context, phoneNo, "手机号格式不正确");
    }

    public static boolean validatePhoneWithHint(Context context, String phoneNo, String hint) {
        boolean isValidate = false;
        // The number must be 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
        // example, "13912345678" passes and "16912345678" shows the hint.
        if(TextUtils.isEmpty(phoneNo)) {
            showToast(context, "手机号不能为空");
        } else if(!phoneNo.matches("^1[34578]\\d{9}$")) {
            showToast(context, hint);
        } else {
            isValidate = true;
        }

        return isValidate;
    }

    private static void showToast(Context context, String messages) {
        // Despite this method's name, messages appear through DialogUtil.showAlert.
        DialogUtil.showAlert(context, messages);
    }
}
