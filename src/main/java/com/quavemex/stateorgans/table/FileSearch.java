/*
 * Pending-flow query bean. Its fields are public and also have setters, so either form of
 * assignment works.
 */
package com.quavemex.stateorgans.table;

/**
 * 待办流程查询条件
 */
public class FileSearch {
	public String StartDate;
	public String EndDate;
	public String FlowType;// 类型
	public String HandleStatus;// 状态
	/**
	 * Stays 0 until it is set.
	 */
	public long UserId;
	/**
	 * An int, while PageCount below is a String.
	 */
	public int PageIndex;// 页码
	public String PageCount;// 页数

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public void setFlowType(String flowType) {
		FlowType = flowType;
	}
	public void setHandleStatus(String handleStatus) {
		HandleStatus = handleStatus;
	}
	public void setUserId(long userId) {
		UserId = userId;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
}
