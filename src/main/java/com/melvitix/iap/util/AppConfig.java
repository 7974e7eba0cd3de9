/*
 * Holds the app's shared configuration as static fields: request paths and page names for the
 * mobile features, build-time switches, server and web base addresses, and mutable runtime state.
 * Full URLs are assembled by string concatenation when the class initializes. navUrl, appUrl and
 * versionUpdateUrl therefore take whatever serverBaseUrl holds at that moment, which is
 * testServerUrl. Reassigning serverBaseUrl later changes none of them, nor DEFAULT_IAP_URL,
 * UPDATE_URL or webAppInfoUrl. The login state fields are written by other classes. On a forced
 * re-login, ResponseChecker sets loggedIn to false and replaces userInfo with an empty JSONObject,
 * so userInfo can be null before any login but not after that reset.
 */
package com.melvitix.iap.util;

import org.json.JSONObject;

/**
 * App 配置
 */
public class AppConfig {
    // ===== 移动端功能 URL =====
    public static final String drawMoney="DrawMoney";
    /**
     * Plain page names carry no .do suffix, unlike the request paths that follow from timestamp
     * onward.
     */
    public static final String repayment="Repayment";
    public static final String interestTrial="InterestTrial";
    public static final String staffLoan="StaffLoan";
    public static final String rltMainPage="RLTMainPage";
    public static final String loanDetail="LoanDetail";
    public static final String employeeLoanDetail="EmployeeLoanDetail";
    public static final String rltTrsDetail="RLTTrsDetail";
    /**
     * Request paths ending in .do have no host part; of the names here, only loginUrl and
     * accountListUrl below are shown joined to a base address.
     */
    public static final String timestamp    = "Timestamp.do";
    public static final String imgUpload	= "ImgUpload.do";
    public static final String publicImgUpload	= "PublicImgUpload.do";
    public static final String imgCheck		= "ImgCheck.do";
    public static final String imgQuery		= "ImgQuery.do";
    public static final String sendSms      = "SendSMS.do";
    public static final String verifySms    = "VerifySMS.do";

    /**
     * logout.do here is a bare path, while logoutUrl below is a complete address to the same page
     * name.
     */
    public static final String loginCc                      = "login_CC.do";
    public static final String genTokenImg                  = "GenTokenImg.do";
    public static final String loginPwdResetConfirm         = "LoginPwdResetConfirm.do";
    public static final String loginPwdReset                = "LoginPwdReset.do";
    public static final String logout                       = "logout.do";
    public static final String checkUserInfo                = "CheckUserInfo.do";

    public static final String onlineRegister                = "OnlineRegister.do";
    public static final String realNameAuth                  = "RealNameAuth.do";
    public static final String cardBinQry                   = "CardBINQry.do";
    public static final String bondAccount                   = "BondAccount.do";
    public static final String changePhone                   = "ChangePhone.do";
    public static final String getTokenForConsumeLoan        = "GetTokenForConsumeLoan.do";
    public static final String eBankPassModifyCc                  = "EBankPassModify_CC.do";
    public static final String changeTranPassword            = "ChangeTranPassword.do";
    public static final String pTransPwdResetConfirm         = "PTransPwdResetConfirm.do";
    public static final String pTransPwdReset                = "PTransPwdReset.do";
    public static final String messagePage                   = "Message.do";

    public static final String eAccountMsgQry                = "EAccountMsgQry.do";
    public static final String ysConsumerLoanLimitQuery                      = "YsConsumerLoanLimitQuery.do";
    public static final String loanApproveStateQry                = "LoanApproveStateQry.do";
    public static final String waterLoanLinesQry                   = "WaterLoanLinesQry.do";

    public static final String eSettingInfoQry                   = "ESettingInfoQry.do";
    public static final String eChangeTranPassword               = "EChangeTranPassword.do";
    public static final String eTransPwdResetConfirm             = "ETransPwdResetConfirm.do";
    public static final String eTransPwdReset                    = "ETransPwdReset.do";

    public static final String mBankNoticeMsgQry             = "MBankNoticeMsgQry.do";
    public static final String pushMsgListQry                = "PushMsgListQry.do";

    // ===== 开关 =====
    public static final boolean debugLogEnabled = false;
    /**
     * These switches are static final, so they cannot change while the app runs; flipping one
     * means editing the value here.
     */
    public static final boolean releaseMode = true;
    public static final boolean mockDataEnabled = false;
    public static final boolean strictSslEnabled = false;
    /** 企业专区菜单是否开放(仍只对企业用户显示) */
    public static final boolean companyEnabled = true;
    /** 企业专区头部是否显示企业名称和用户 */
    public static final boolean showUserInfo = true;

    // ===== 服务端地址 =====
    /** 测试服务器地址 */
    public static final String testServerUrl = "http://203.0.113.10/";
    /** 备用服务器地址 */
    public static final String backupServerUrl = "http://203.0.113.20:8088/";

    /** HTTPS Web 地址 */
    public static final String webBaseUrlHttps = "https://www.bank.example/mpweb/";
    /** 内网 HTTP Web 地址 */
    public static final String intranetBaseUrl  = "http://203.0.113.20:8080/mpweb/";
    /** 当前使用的 Web Base URL */
    public static final String prodBaseUrl = webBaseUrlHttps;

    /** 登录地址 */
    public static final String loginUrl   = prodBaseUrl + "login.do";
    /** 退出登录 */
    public static final String logoutUrl  = "https://www.bank.example/mpweb/logout.do";
    /** 收支明细 */
    public static final String incomeExpendUrl = "https://www.bank.example/mpweb/AcountIncomeExpendSub.do";
    /** 账户列表 */
    public static final String accountListUrl = prodBaseUrl + "AccountListQry.do";

    // ===== 业务页面 =====
    /** 充值页面 */
    public static final String recharge = "Recharge";
    /** 交易明细页面 */
    public static final String trsDetail = "TrsDetail";
    /**
     * Page names like recharge and trsDetail, with no .do suffix.
     */
    public static  final String qrCode = "QRCode";
    public static  final String withdrawals = "Withdrawals";
    // ===== 全局状态 =====
    public static boolean secureMode = true;
    /** 服务端基础地址 */
    public static String serverBaseUrl = testServerUrl;
    /** 导航配置接口 */
    public static final String navUrl = serverBaseUrl + "clients/nav";
    /** 应用配置接口 */
    public static final String appUrl = serverBaseUrl + "clients/app";
    /** 版本更新接口 */
    public static final String versionUpdateUrl = serverBaseUrl + "clients/versionupdate";
    /** 默认启动地址(导航配置), 设置项 IAPUrl 为空时使用 */
    public static final String DEFAULT_IAP_URL = navUrl;
    /** 服务端更新检查 */
    public static final String UPDATE_URL = versionUpdateUrl;
    /** 轻应用信息: 按应用 id 取其路由报文 */
    public static final String webAppInfoUrl = appUrl;
    /**
     * Unlike the other full addresses, this one is not final and can be reassigned at runtime; it
     * is a fixed string, not built from prodBaseUrl.
     */
    public static String balancePreviewUrl = "https://www.bank.example/mpweb/ActViewFroBalPre.do";

    /**
     * Mutable shared scale value starting at 1.0f; nothing in this class reads or bounds it.
     */
    public static float zoomScale = 1.0f;
    /** 是否已登录 */
    public static boolean loggedIn = false;
    /** 当前用户信息 */
    public static JSONObject userInfo = null;
    /**
     * Starts as an empty string rather than null; ResponseChecker's re-login path resets loggedIn
     * and userInfo but does not touch this field.
     */
    public static String userSessionKey = "";
}
