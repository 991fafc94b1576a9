package com.quavemex.stateorgans.table;

/**
 * 按用户分页的查询条件
 */
public class OnLineStudySearch {
	public String UsersID;
	public String PageIndex;// 页码
	public String PageSize;// 每页条数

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
