/*
 * Annotated local table of index names, keyed by _id, with plain accessors.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

/**
 * 索引表：记录已建立的索引名
 */
@AnnotationTables
public class IndexTable {
	/**
	 * A boxed Long, so it is null until a value is assigned.
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;
	@AnnotationColumns
	private String indexName;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
}
