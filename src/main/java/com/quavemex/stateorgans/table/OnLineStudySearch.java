/*
 * Write-only query bean. Each setter stores one String field, numeric page values included, and no
 * getters exist.
 */
package com.quavemex.stateorgans.table;

/**
 * 分页列表（在线学习、个人中心等）的查询条件：用户、每页条数、页码，及搜索栏的标题(名称)与文号(编号、关键字)
 */
public class OnLineStudySearch {
	private String UsersID;
	private String PageSize;
	private String PageIndex;
	private String Title;
	private String WenHao;

	public void setUsersID(String usersID) {
		UsersID = usersID;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}

	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setWenHao(String wenHao) {
		WenHao = wenHao;
	}
}
