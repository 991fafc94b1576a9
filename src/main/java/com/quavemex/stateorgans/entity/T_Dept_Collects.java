/*
 * Read-only department bean holding id, name, count and a list of GetCollectionsListEntity; it has
 * no setters.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.stateorgans.table.GetCollectionsListEntity;

import java.util.List;

/**
 * /Activity/GetCollectionsList的一行按部门读取：作品集所在的部门及该部门的全部作品集。
 * 同一部门的每个作品集各占一行，列表页只取部门第一次出现的那一行。
 */
public class T_Dept_Collects {
	private int DeptID;
	private String DeptName;
	/** 部门的作品集数 */
	private String DeptCount;
	private List<GetCollectionsListEntity> CollectionsReturn;

	public int getDeptID() {
		return DeptID;
	}

	public String getDeptName() {
		return DeptName;
	}

	/**
	 * Returns the DeptCount field; the getter name does not match the field name.
	 */
	public String getCount() {
		return DeptCount;
	}

	public List<GetCollectionsListEntity> getCollectionsReturn() {
		return CollectionsReturn;
	}
}
