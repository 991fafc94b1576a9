/*
 * Describes a persisted row of four Long values. It is marked with AnnotationTables, each field is
 * an AnnotationColumns column, and _id is the primary key.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

@AnnotationTables
public class AsynKeyTable
{
	
	public Long get_id()
	{
		return _id;
	}
	public void set_id(Long _id)
	{
		this._id = _id;
	}
	public Long getUsedKey()
	{
		return usedKey;
	}
	public void setUsedKey(Long usedKey)
	{
		this.usedKey = usedKey;
	}
	public Long getStartLongKey()
	{
		return startLongKey;
	}
	public void setStartLongKey(Long startLongKey)
	{
		this.startLongKey = startLongKey;
	}
	public Long getEndLongKey()
	{
		return endLongKey;
	}
	public void setEndLongKey(Long endLongKey)
	{
		this.endLongKey = endLongKey;
	}

	/**
	 * Fields are Long wrappers, so any of them can be null until set. Their getters then return
	 * null rather than 0.
	 */
	@AnnotationColumns(isPrimary = true)
	private Long  _id;
	
	@AnnotationColumns
	private Long  usedKey;
	
	@AnnotationColumns
	private Long  startLongKey;
	
	@AnnotationColumns
	private Long  endLongKey;
}
