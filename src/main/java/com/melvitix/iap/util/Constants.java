/*
 * Shared constants: string keys and tokens, a request code of 1000, four state numbers 0 to 3, two
 * intent action strings, and URL markers and path pieces such as "#allauth", "://" and
 * "public/search". The class has only static final fields, so each value is fixed when compiled
 * and read by name. Code that compares strings against these values must use exactly the same
 * text, because any change to a value here changes every comparison that uses it.
 */
package com.melvitix.iap.util;

public class Constants {

    public static final String COMPANY = "company";

    /**
     *  消息中心key
     */
    public static final String MESSAGE_CENTER = "MessageCenter";

    /**
     *  个人贷款field
     */
    public static final String HOME_PERSONAL_LOAN = "HomePersonalLoan";

    /**
     *  类型key
     */
    public static final String TYPE = "Type";


    public static final int REQUEST_CODE_1000 =1000;


    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;


    /**
     * Both actions are in the Android intent action form, so the code that sends an intent and the
     * code that listens for it must use the same string.
     */
    public static final String ACTION_LOGIN="android.intent.action.login";
    public static final String ACTION_LOGOUT="android.intent.action.logout";

    public static final String LOGIN_BG_IMG = "LoginBgImg";

    public static final String IAP_URL = "IAPUrl";

    public static final String ROUTER_DATA = "RouterData";

    public static final String FEED_URL = "FeedUrl";

    public static final String APP_URL = "AppUrl";

    public static final String URL = "Url";

    public static final String EXT_URL = "ExtUrl";

    public static final String TITLE = "Title";

    public static final String ALL_AUTH_SUFFIX = "#allauth";
    public static final String PDF_TYPE = "pdf";
    public static final String PDF_EXTENSION = ".pdf";
    public static final String SCAN_CODE = "scancode";
    public static final String PUBLIC_SEARCH = "public/search";
    public static final String FLASH = "flash";
    public static final String LOGIN = "login";
    public static final String LOGIN_PW_UP = "loginPWUp";
    public static final String GESTURE_PW = "gesturePW";
    public static final String PIN_PW = "pinPW";
    public static final String CSII_IAP_MARK = "#csiiiap#";
    public static final String SWITCH_SERVER_URL = "switchseverurl";
    /**
     * Splitting a URL on this separator gives the scheme before it and the rest after it.
     */
    public static final String URL_SCHEME_SEP = "://";
    public static final String APP_LOAN_MARK = "#AppLoan";
    public static final String SETTING = "setting";
    public static final String USER_INFO = "userInfo";
    public static final String CONSUME_QR = "consumeQr";
    public static final String HELP_CENTER = "helpCenter";

}
