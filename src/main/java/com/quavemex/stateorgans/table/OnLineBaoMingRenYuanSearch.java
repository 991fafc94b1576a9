package com.quavemex.stateorgans.table;

/**
 * 报名（RegProjectID）及已报名人员列表的参数
 */
public class OnLineBaoMingRenYuanSearch {
	private String RegProjectID;
	private String UserID;
	private String DeptID;
	private String PageIndex;
	private String PageSize;

	public void setRegProjectID(String regProjectID) {
		RegProjectID = regProjectID;
	}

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
