/*
 * Write-only search parameters, and all four are Strings, page index and size included. Condition
 * and OnLineBaoMingRenYuanSearch extend this class.
 */
package com.quavemex.stateorgans.table;

/**
 * 报名项目列表的查询参数
 */
public class OnLineBaoMingSearch {
	private String UserID;
	private String DeptID;
	private String PageIndex;
	private String PageSize;

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setDeptID(String deptID) {
		DeptID = deptID;
	}

	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
}
