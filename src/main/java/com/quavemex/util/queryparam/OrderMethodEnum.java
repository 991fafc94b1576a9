/*
 * Sort direction with a numeric code and an SQL-style keyword. toString yields the keyword, so
 * DESC prints "DESC".
 */
package com.quavemex.util.queryparam;

import java.util.HashMap;
import java.util.Map;

public enum OrderMethodEnum {
	ASC(1, "ASC"), DESC(2, "DESC");
	/**
	 * Maps a code to its constant, so mapEnum.get(2) gives DESC. A code other than 1 or 2 gives
	 * null.
	 */
	public static Map<Integer, OrderMethodEnum> mapEnum = new HashMap<Integer, OrderMethodEnum>();
	static {
		mapEnum.put(1, ASC);
		mapEnum.put(2, DESC);
	}

	private int value = 0;

	OrderMethodEnum(int value, String valueStr) {
		this.value = value;
		this.valueStr = valueStr;
	}

	private String valueStr;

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
