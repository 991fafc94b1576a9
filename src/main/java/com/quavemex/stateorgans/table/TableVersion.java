/*
 * Records a version number for a named table, along with a function name and a modify date, marked
 * with the project's AnnotationTables and AnnotationColumns annotations.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class TableVersion implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * tableName is the only field whose AnnotationColumns sets isPrimary to true; the other three
	 * use the annotation's defaults.
	 */
	@AnnotationColumns(isPrimary = true)
	private String tableName;
	/**
	 * tableVersion is an Integer, so it is null when never set and unboxing it then throws.
	 */
	@AnnotationColumns
	private Integer tableVersion;
	@AnnotationColumns
	private String ModifyDate;
	@AnnotationColumns
	private String functionName;

	public String getModifyDate() {
		return ModifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.ModifyDate = modifyDate;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String table_Name) {
		this.tableName = table_Name;
	}

	public Integer getTableVersion() {
		return tableVersion;
	}

	public void setTableVersion(Integer table_Version) {
		this.tableVersion = table_Version;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

}
