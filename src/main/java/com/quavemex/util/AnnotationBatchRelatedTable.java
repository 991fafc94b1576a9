/*
 * Annotated local table row pairing a long batchId with a table name. It is keyed by a long _id
 * and has plain accessors.
 */
package com.quavemex.util;

/**
 * 批次关联表：一个批次中保存过的关联表名
 */
@AnnotationTables
public class AnnotationBatchRelatedTable {
	@AnnotationColumns(isPrimary = true)
	private long _id;
	/**
	 * A plain long, so an unset value reads as 0.
	 */
	@AnnotationColumns
	private long batchId;
	@AnnotationColumns
	private String tableName;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public long getBatchId() {
		return batchId;
	}

	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
