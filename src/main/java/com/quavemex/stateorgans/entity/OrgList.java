/*
 * Serializable organization bean. DataBaseHelper turns its column-annotated fields into a table
 * named by the class annotation, or else by the class name. The four string fields have accessors,
 * and _id has none.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

/**
 * 机关单位（发文时选择的单位）
 */
@AnnotationTables
public class OrgList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Becomes INTEGER PRIMARY KEY AUTOINCREMENT when its column name resolves to _id.
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;
	/**
	 * A text ID kept apart from the local _id key.
	 */
	@AnnotationColumns
	private String ID;
	@AnnotationColumns
	private String DeptGuid;
	@AnnotationColumns
	private String DeptName;
	@AnnotationColumns
	private String DeptFlag;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDeptGuid() {
		return DeptGuid;
	}

	public void setDeptGuid(String deptGuid) {
		DeptGuid = deptGuid;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getDeptFlag() {
		return DeptFlag;
	}

	public void setDeptFlag(String deptFlag) {
		DeptFlag = deptFlag;
	}
}
