/*
 * Describes a persisted notification row. AnnotationTables marks the class, each field is an
 * AnnotationColumns column and _id is the primary key. Seven string columns sit beside the key.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

/***
 * 本地通知提醒表（数据更新表）
 * */
@AnnotationTables
public class NativeNotificationTable
{

	/**
	 * _id is a primitive long, so an unset row reads 0 rather than null, unlike AsynKeyTable's
	 * Long key.
	 */
	public long get_id()
	{
		return _id;
	}

	public void set_id(long _id)
	{
		this._id = _id;
	}

	public String getNotificationIcon()
	{
		return notificationIcon;
	}

	public void setNotificationIcon(String notificationIcon)
	{
		this.notificationIcon = notificationIcon;
	}

	public String getRemindScript()
	{
		return remindScript;
	}

	public void setRemindScript(String remindScript)
	{
		this.remindScript = remindScript;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	/**
	 * The stored primary key value is text, separate from this row's own numeric _id.
	 */
	public String getPrimary_key()
	{
		return primary_key;
	}

	public void setPrimary_key(String primary_key)
	{
		this.primary_key = primary_key;
	}

	/**
	 * The creation time is stored as a string, so ordering by it depends on the text format used.
	 */
	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}
	public String getActivityName()
	{
		return ActivityName;
	}

	public void setActivityName(String activityName)
	{
		ActivityName = activityName;
	}
	
	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	// 主键
	@AnnotationColumns(isPrimary = true)
	private long _id;

	// 提醒的图标
	@AnnotationColumns
	private String notificationIcon;

	// 提醒脚本
	@AnnotationColumns
	private String remindScript;

	// 字段名称
	@AnnotationColumns
	private String fieldName;

	// 主键值
	@AnnotationColumns
	private String primary_key;

	// 创建通知的时间
	@AnnotationColumns
	private String time;

	/**
	 * Another stored string column. Its capitalised name is also the name the annotation sees.
	 */
	@AnnotationColumns
	private String ActivityName;
	
	/**
	 * Stored as free text; nothing here checks that it names a real table.
	 */
	@AnnotationColumns
	private String tableName;
	
}
