/*
 * Checks landline and mobile phone number strings against fixed regular expressions, returning
 * false for null.
 */
package com.quavemex.util;

public class ValidateStr
{

    // 固话验证的正则表达式
    private static String REG_TellPhone_EXP = "^([0-9]{3}-?[0-9]{7,8})|([0-9]{4}-?[0-9]{7,8})$";
    
    // 手机号验证的正则表达式
    private static String REG_MOLILE_EXP = "^((\\+86)|(86))?"
                                           + "(13[0-9]|15[0125-9]|188|187|189)\\d{8}$";
    
    /**
     * 固话验证
     */
    public static boolean validateTellPhone(String phoneNum)
    {
        // matches needs the whole string to fit, so "010-12345678" passes as three digits, a dash
        // and eight digits.
        if (phoneNum != null)
            return phoneNum.matches(REG_TellPhone_EXP);
        else
            return false;
    }
    
    /**
     * 移动电话验证
     */
    public static boolean validateMobilePhone(String phoneNum)
    {
        if (phoneNum != null)

            return phoneNum.matches(REG_MOLILE_EXP);
        else
            return false;
    }
}
