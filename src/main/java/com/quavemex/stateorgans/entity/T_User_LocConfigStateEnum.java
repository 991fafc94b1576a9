/*
 * Lists the available-state codes for location setups, pairing each code with a display label, and
 * keeps a static map from code to label for lookups by number.
 */
package com.quavemex.stateorgans.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ********************************************************
 * 说明： （T_User_LocConfigStateEnum）(枚举)字段注释对象
 * *******************************************************
 */

public enum T_User_LocConfigStateEnum{
	No(0,"否"),
	Yes(1,"是"),
	IsDeleted(9999,"已删除");
	/**
	 * Filled by hand from the same pairs as the constants, so any constant that is added needs a
	 * matching put here.
	 */
	public static Map<Integer,String> mapEnum = new HashMap<Integer,String>();
	static{
		mapEnum.put(0,"否");
		mapEnum.put(1,"是");
		mapEnum.put(9999,"已删除");
	}
	/**值**/
	private int value;
	private String valueStr;
	
	T_User_LocConfigStateEnum(int value,String valueStr){ 
		this.value = value;
		this.valueStr = valueStr;
	}
	
	public int getValue() {
		return value;
	}
	public String getValueStr(){
		return valueStr;
	}
	@Override
	public String toString(){
		return String.valueOf(getValueStr());
	}
}
