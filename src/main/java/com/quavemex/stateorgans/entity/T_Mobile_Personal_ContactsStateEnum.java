/*
 * Three contact state codes, each paired with a display label; toString returns the label rather
 * than the constant name.
 */
package com.quavemex.stateorgans.entity;

import java.util.HashMap;
import java.util.Map;

public enum T_Mobile_Personal_ContactsStateEnum {
    No(0, "否"), Yes(1, "是"), IsDeleted(9999, "已删除");
    /**
     * Filled by hand with the same code-to-label pairs as the constants, so a new constant needs a
     * matching put here too.
     */
    public static Map<Integer, String> mapEnum = new HashMap<Integer, String>();
    static {
        mapEnum.put(0, "否");
        mapEnum.put(1, "是");
        mapEnum.put(9999, "已删除");
    }

    private int value;
    private String valueStr;

    T_Mobile_Personal_ContactsStateEnum(int value, String valueStr) {
        this.value = value;
        this.valueStr = valueStr;
    }

    public int getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }

    @Override
    public String toString() {
        return String.valueOf(this.getValueStr());
    }
}
