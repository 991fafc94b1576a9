/*
 * Carries one query condition as plain mutable state: a list of fields, a comparison type, a
 * single field and up to two values. Each value is reachable both as a public field and through a
 * getter/setter pair, with the same effect either way, and nothing here validates or combines
 * them.
 */
package com.quavemex.util.litequery;

import com.quavemex.util.queryparam.CompareTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class LiteQueryParam {
	
	/**
	 * Starts as an empty list, but set_queryFields replaces the reference as given, so it can
	 * become null.
	 */
	private List<LiteField> _queryFields=new ArrayList<LiteField>();
	public List<LiteField> get_queryFields() {
		return _queryFields;
	}
	public void set_queryFields(List<LiteField> _queryFields) {
		this._queryFields = _queryFields;
	}

	public CompareTypeEnum CompareTypeEnum;
	public CompareTypeEnum getCompareTypeEnum() {
		return CompareTypeEnum;
	}
	public void setCompareTypeEnum(CompareTypeEnum compareTypeEnum) {
		CompareTypeEnum = compareTypeEnum;
	}
	public LiteField Field;
	public LiteField getField() {
		return Field;
	}
	public void setField(LiteField field) {
		Field = field;
	}
	public Object Value;
	public Object getValue() {
		return Value;
	}
	public void setValue(Object value) {
		Value = value;
	}
	public Object Value2;
	public Object getValue2() {
		return Value2;
	}
	public void setValue2(Object value2) {
		Value2 = value2;
	}
    
}
