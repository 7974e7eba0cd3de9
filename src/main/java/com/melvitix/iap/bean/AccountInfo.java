/*
 * Carries one account for the income and expense chart: its number, its bank account type and a
 * list of monthly IncomeExpendInfo entries, each value null when the source leaves it out.
 */
package com.melvitix.iap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收支图表的一个账户, 列表中显示账号
 */
public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String AcNo;
    private String BankACType;
    private List<IncomeExpendInfo> IncomeExpendlist;

    public String getAcNo() {
        return AcNo;
    }

    public void setAcNo(String acNo) {
        AcNo = acNo;
    }

    public String getBankACType() {
        return BankACType;
    }

    public void setBankACType(String bankACType) {
        BankACType = bankACType;
    }

    public List<IncomeExpendInfo> getIncomeExpendlist() {
        return IncomeExpendlist;
    }

    public void setIncomeExpendlist(List<IncomeExpendInfo> incomeExpendlist) {
        IncomeExpendlist = incomeExpendlist;
    }

    @Override
    public String toString() {
        // Returns the number alone, so an unset AcNo gives a null string.
        return AcNo;
    }
}
