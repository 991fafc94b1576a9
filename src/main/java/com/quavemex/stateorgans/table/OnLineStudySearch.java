package com.quavemex.stateorgans.table;

/**
 * 在线学习等分页列表的查询条件：用户、每页条数、页码
 */
public class OnLineStudySearch {
	public String UsersID;
	public String PageSize;
	public String PageIndex;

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
