/*
 * One filter condition: a field, a comparison stored as a raw int code and the value to compare
 * against.
 */
package com.quavemex.util.queryparam;

public class MobileQueryParma {
	private int CompareTypeEnum;
	private QueryField QueryField;

	public int getCompareTypeEnum() {
		return CompareTypeEnum;
	}

	/**
	 * Takes the code, not the enum, so callers pass e.g. CompareTypeEnum.Contains.getValue(),
	 * which is 8.
	 */
	public void setCompareTypeEnum(int compareTypeEnum) {
		CompareTypeEnum = compareTypeEnum;
	}

	public QueryField getQueryField() {
		return QueryField;
	}

	public void setQueryField(QueryField queryField) {
		this.QueryField = queryField;
	}

	public Object getValue() {
		return Value;
	}

	public void setValue(Object value) {
		this.Value = value;
	}

	private Object Value;
}
