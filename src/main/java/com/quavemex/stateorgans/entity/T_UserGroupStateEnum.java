/*
 * Lists three group states, each pairing an int code with a Chinese label, and mapEnum looks up a
 * label by its code, e.g. 9999 gives 已删除.
 */
package com.quavemex.stateorgans.entity;

import java.util.HashMap;
import java.util.Map;

public enum T_UserGroupStateEnum {
	No(0, "否"), Yes(1, "是"), IsDeleted(9999, "已删除");
	private int value;
	private String valueStr;

	T_UserGroupStateEnum(int value, String valueStr) {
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

	public static Map<Integer, String> mapEnum = new HashMap<Integer, String>();
	static {
		mapEnum.put(No.value, No.valueStr);
		mapEnum.put(Yes.value, Yes.valueStr);
		mapEnum.put(IsDeleted.value, IsDeleted.valueStr);
	}
}
