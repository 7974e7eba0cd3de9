/*
 * One month's entry in an account's income and expense chart; Month, Income and Expend are all
 * strings, so chart code parses the amounts itself, and a missing value stays null.
 */
package com.melvitix.iap.bean;

import java.io.Serializable;

/**
 * 一个月的收入和支出
 */
public class IncomeExpendInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Month;
    private String Income;
    private String Expend;

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getIncome() {
        return Income;
    }

    public void setIncome(String income) {
        Income = income;
    }

    public String getExpend() {
        return Expend;
    }

    public void setExpend(String expend) {
        Expend = expend;
    }
}
