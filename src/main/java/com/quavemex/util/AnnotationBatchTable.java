/*
 * Annotated local table row holding a table name, a row ID in that table and an HTTP method name,
 * keyed by a long _id.
 */
package com.quavemex.util;

/**
 * 批次表：记录一次对象保存的主表名、主键和提交方法
 */
@AnnotationTables
public class AnnotationBatchTable {
	@AnnotationColumns(isPrimary = true)
	private long _id;
	@AnnotationColumns
	private String tableName;
	@AnnotationColumns
	private long tableId;
	/**
	 * Free text; nothing here checks it against POST or GET.
	 */
	@AnnotationColumns
	private String httpMethod;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}
}
