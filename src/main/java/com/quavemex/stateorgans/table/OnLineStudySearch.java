package com.quavemex.stateorgans.table;

/**
 * 分页列表（在线学习、个人中心等）的查询条件：用户、每页条数、页码
 */
public class OnLineStudySearch {
	private String UsersID;
	private String PageSize;
	private String PageIndex;

	public void setUsersID(String usersID) {
		UsersID = usersID;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}

	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
}
