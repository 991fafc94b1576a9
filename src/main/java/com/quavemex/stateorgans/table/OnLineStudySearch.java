package com.quavemex.stateorgans.table;

/**
 * 个人中心列表（学分、活动、反馈）的查询参数
 */
public class OnLineStudySearch {
	private String UsersID;
	private String PageIndex;
	private String PageSize;

	public void setUsersID(String usersID) {
		UsersID = usersID;
	}

	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
}
