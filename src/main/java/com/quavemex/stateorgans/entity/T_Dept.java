/*
 * Department bean holding an id, a name and a count. The count is kept as text.
 */
package com.quavemex.stateorgans.entity;

/**
 * 按部门分组的作品集列表中的一个部门
 */
public class T_Dept {
	private int DeptID;
	private String DeptName;
	/** 部门的作品集数 */
	private String Count;

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	/**
	 * DeptID can be set here but has no getter.
	 */
	public void setDeptID(int deptID) {
		DeptID = deptID;
	}
}
