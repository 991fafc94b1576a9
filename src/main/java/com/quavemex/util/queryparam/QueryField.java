/*
 * Names a queried field and an optional control id. Both stay null until set.
 */
package com.quavemex.util.queryparam;

public class QueryField {

	private String FieldName;

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		this.FieldName = fieldName;
	}

	public Integer getControlId() {
		return ControlId;
	}

	public void setControlId(Integer controlId) {
		ControlId = controlId;
	}

	private Integer ControlId;
}
