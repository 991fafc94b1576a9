/*
 * Annotated local table row holding _id, a table name, a file path and a long state; it has no
 * accessors.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

/**
 * 待上传的本地媒体文件
 */
@AnnotationTables
public class NativeOperatorMedia {
	@AnnotationColumns(isPrimary = true)
	private long _id;
	@AnnotationColumns
	private String tableName;
	@AnnotationColumns
	private String filePath;
	@AnnotationColumns
	private long state;
}
