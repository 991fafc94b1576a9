/*
 * Describes a persisted operation record with a primary key, an error key, a numeric state code, a
 * table name, a method name and the operation content.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

/***
 * 操作对象类
 * 
 */
@AnnotationTables
public class NativeOperatorTable
{

	public long get_id()
	{
		return _id;
	}

	public void set_id(long _id)
	{
		this._id = _id;
	}

	public long getErrorKey()
	{
		return errorKey;
	}

	public void setErrorKey(long errorKey)
	{
		this.errorKey = errorKey;
	}

	/**
	 * State is a long, and the setter accepts any value, including ones outside the listed codes.
	 */
	public long getState()
	{
		return state;
	}

	public void setState(long state)
	{
		this.state = state;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * Returns "DataOperation" for every new instance until setCallMethod replaces it.
	 */
	public String getCallMethod()
	{
		return callMethod;
	}

	public void setCallMethod(String callMethod)
	{
		this.callMethod = callMethod;
	}

	public String getOperatorContent()
	{
		return operatorContent;
	}

	public void setOperatorContent(String operatorContent)
	{
		this.operatorContent = operatorContent;
	}

	// 主键
	@AnnotationColumns(isPrimary = true)
	private long _id;

	// 错误表对应的主键
	@AnnotationColumns
	private long errorKey;

	// 存放 1，删除 2 修改 3 增加
	@AnnotationColumns
	private long state;

	// 操作的表名
	@AnnotationColumns
	private String tableName;

	// 调用的方法名
	@AnnotationColumns
	private String callMethod = "DataOperation";

	// 操作的 内容
	@AnnotationColumns
	private String operatorContent;

}
