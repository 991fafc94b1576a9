/*
 * Write-only query bean carrying one info ID.
 */
package com.quavemex.stateorgans.entity;

/**
 * 资讯详情的查询条件
 */
public class T_NoticeQuery {
	private String InfoID;

	public void setInfoID(String infoID) {
		InfoID = infoID;
	}
}
