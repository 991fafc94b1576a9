/*
 * Enum of three states, each with an int code and a label. mapEnum repeats the same code-to-label
 * pairs as a static lookup.
 */
package com.quavemex.stateorgans.entity;

import java.util.HashMap;
import java.util.Map;

public enum T_ParameterStateEnum
{
No(0,"否")
,Yes(1,"是")
,IsDeleted(9999,"已删除")

;
/**
 * mapEnum is filled by hand, so a new constant needs its own put here, or mapEnum.get returns null
 * for its code.
 */
public static Map<Integer, String> mapEnum = new HashMap<Integer, String>();
static {
mapEnum.put(0,"否");
mapEnum.put(1,"是");
mapEnum.put(9999,"已删除");

}
private int value;
private String valueStr;
private T_ParameterStateEnum(int v,String c)
{
this.value=v;
this.valueStr=c;
}
public int getValue()
{
return value;
}
public String getValueStr()
{
return this.valueStr;
}
/**
 * toString gives the label, not the constant name; name() still returns No, Yes or IsDeleted.
 */
@Override
public String toString()
{
return String.valueOf(getValueStr());
}
}
