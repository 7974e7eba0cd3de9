/*
 * A process-wide holder for the signed-in user and their loan record, from which screens derive
 * account facts. The login flag lives in the static AppConfig.loggedIn, not in this object, so
 * setLoggedIn and clearSession change what every reader of that flag sees. Every check answers
 * false while no user, or no loan record, is held.
 */
package com.melvitix.iap.core;

import android.text.TextUtils;

import com.melvitix.iap.core.bean.ConsumerLoanBean;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.util.AppConfig;

/**
 * The signed-in user's session: the user, the login state (kept in AppConfig.loggedIn), the loan
 * record from YsConsumerLoanLimitQuery.do and the state of that query (257 refreshing, 258 loaded,
 * 259 failed).
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private UserBean user;
    private ConsumerLoanBean loanInfo;
    /**
     * 0 is both the starting value and the value after clearSession: no query state has been set
     * yet.
     */
    private int dataState;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the user that the server answered with, which also marks the session signed in.
     */
    public void setUser(UserBean user) {
        // Sets the flag to true on every call, so signing in takes only this call.
        this.user = user;
        setLoggedIn(true);
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return AppConfig.loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        AppConfig.loggedIn = loggedIn;
    }

    /**
     * Forgets the user and the loan record and marks the session signed out.
     */
    public void clearSession() {
        user = null;
        loanInfo = null;
        // The query state is reset too, so the next sign-in starts with no loan state left over.
        dataState = 0;
        setLoggedIn(false);
    }

    /** The user's ID number is on record once real-name verification has passed. */
    public boolean isRealNameVerified() {
        return user != null && !TextUtils.isEmpty(user.getIdNo());
    }

    /** A bound card gives the user an account number. */
    public boolean isCardBound() {
        return user != null && !TextUtils.isEmpty(user.getAcNo());
    }

    /** Enterprise users have the role type "E". */
    public boolean isEnterpriseUser() {
        return user != null && "E".equals(user.getRoleType());
    }

    /** Staff carry the employee flag "1". */
    public boolean isStaff() {
        return user != null && "1".equals(user.getEmployeeFlag());
    }

    /** A bound card comes with the class-II account whose balance the home page shows. */
    public boolean isSecondAccount() {
        // Delegates to isCardBound, so the two always give the same answer.
        return isCardBound();
    }

    /** A loan application is on record. */
    public boolean hasLoan() {
        return loanInfo != null && !TextUtils.isEmpty(loanInfo.getApplyNo());
    }

    /** The loan's contract is signed: the loan is activated (SQZT_JH). */
    public boolean isSigned() {
        // Any other status, no status, or no loan record at all gives false.
        return loanInfo != null && "SQZT_JH".equals(loanInfo.getStatus1());
    }

    /** Staff may have an employee loan. */
    public boolean hasEmployeeLoan() {
        // Delegates to isStaff, so the two always give the same answer.
        return isStaff();
    }

    /** Enterprise users with a merchant number may have a turnover loan. */
    public boolean hasTurnoverLoan() {
        // isEnterpriseUser is false for a null user, and it runs first, so user is never null when
        // getE_Mchtno is called.
        return isEnterpriseUser() && !TextUtils.isEmpty(user.getE_Mchtno());
    }

    public ConsumerLoanBean getLoanInfo() {
        return loanInfo;
    }

    public void setLoanInfo(ConsumerLoanBean loanInfo) {
        this.loanInfo = loanInfo;
    }

    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }
}
