/*
 * Lists three states, each pairing an int code with a display label that toString returns. mapEnum
 * repeats the same code-to-label pairs in a static block written out by hand, so a new constant
 * needs its own put there, or lookups by its code miss it.
 */
package com.quavemex.stateorgans.entity;

import java.util.HashMap;
import java.util.Map;

public enum T_Address_ParameterStateEnum {
    No(0,"否"),
    Yes(1,"是"),
    IsDeleted(9999,"已删除");
    public static Map<Integer,String> mapEnum = new HashMap<Integer, String>();
    static {
        mapEnum.put(0,"否");
        mapEnum.put(1,"是");
        mapEnum.put(9999,"已删除");
    }
    private int value; //声明属性
    private String valueStr;
    //枚举构造函数
    T_Address_ParameterStateEnum(int value, String valueStr) {
        this.value = value;
        this.valueStr = valueStr;

    }
    public int getValue() {
        return value;
    }
    public String getValueStr() {
        return valueStr;
    }

    public String toString() {
        return String.valueOf(this.getValueStr());
    }
}
