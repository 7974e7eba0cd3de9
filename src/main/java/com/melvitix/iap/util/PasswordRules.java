package com.melvitix.iap.util;

/**
 * 密码规则配置类
 * 
 *
 */
public class PasswordRules {
    /**
     * 获取登录密码规则
     * 
     * <p>规则说明：</p>
     * <ul>
     * <li>密码由6-16位大小写字母和数字组合</li>
     * </ul>
     * @param fieldName 密码输入框名称
     * @return 登录密码规则配置
     */
    public static com.melvitix.powerenter.PasswordRule loginPasswordRule(String fieldName) {
        // createRule sets the digits-only pattern. The assignment below replaces it for the login
        // rule.
        com.melvitix.powerenter.PasswordRule passwordRule = createRule(fieldName, (short)0, 6, 16);
        //此正则表达式，表示密码位数为6-16位；同时必须包含数字和大小写；不能包含中文。
        passwordRule.regex = "^(?=[A-Za-z0-9]*[0-9][A-Za-z0-9]*)(?=[A-Za-z0-9]*[a-z][A-Za-z0-9]*)(?=[A-Za-z0-9]*[A-Z][A-Za-z0-9]*)[A-Za-z0-9]{6,16}$";
        return passwordRule;
    }
    
    /**
     * 获取交易密码规则
     * 
     * <p>规则说明：</p>
     * <ul>
     * <li>密码由6位数字组成</li>
     * </ul>
     * @param fieldName 密码输入框名称
     * @return 交易密码规则配置
     */
    public static com.melvitix.powerenter.PasswordRule tradePasswordRule(String fieldName) {
        // Keeps createRule's default pattern, exactly six digits, which agrees with the 6 to 6
        // length range.
        com.melvitix.powerenter.PasswordRule result = createRule(fieldName, (short)1, 6, 6);
        return result;
    }

    /**
     * 创建密码规则
     * 
     * @param fieldName 密码输入框名称
     * @param passwordType 密码类型(0-登录密码，1-交易密码)
     * @param minLength 最小长度
     * @param maxLength 最大长度
     * @return 密码规则配置
     */
	public static com.melvitix.powerenter.PasswordRule createRule(String fieldName, short passwordType, int minLength, int maxLength) {
		// Each call returns a new object. Only the context, type and two lengths come from the
		// caller, and every other value is fixed.
		com.melvitix.powerenter.PasswordRule result = new com.melvitix.powerenter.PasswordRule();
		result.name = fieldName;
		result.j = false;
		result.passwordType = passwordType;
		result.o = 0;
		result.h = false;
		result.i = false;
		result.k = true;
		result.minLength = minLength;
		result.maxLength = maxLength;
		result.g = 0;
		result.l = false;
		result.m = true;

		// Default pattern for every rule. Callers that need another pattern overwrite it after
		// this returns.
		result.regex = "^[0-9]{6}$";
		return result;
	}
}
