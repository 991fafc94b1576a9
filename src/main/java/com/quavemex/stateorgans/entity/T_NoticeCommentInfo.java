/*
 * Holds one comment on a notice as strings: the notice id it belongs to, its text, the author's
 * name, IP and account id, a public flag and two date fields. All are exposed through plain
 * getters and setters.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

//资讯评论内容
public class T_NoticeCommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CreateBy; // 创建人
	/**
	 * Date and CreateDate are separate fields, and nothing here keeps them equal; each is set and
	 * read on its own.
	 */
	private String Date;// date可以用来表示时间
	/**
	 * Links the comment to the T_NoticeBase with the same InfoID. The link is by value only and is
	 * not checked here.
	 */
	private String InfoID; // 资讯ID
	private String Contents; // 评论内容
	private String CreateIP; // 创建人IP
	private String IsPublic; // 公开
	private String CreateDate; // 创建日期
	private String CreateAccId; // 创建人账户id
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getInfoID() {
		return InfoID;
	}
	public void setInfoID(String infoID) {
		InfoID = infoID;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public String getCreateIP() {
		return CreateIP;
	}
	public void setCreateIP(String createIP) {
		CreateIP = createIP;
	}
	public String getIsPublic() {
		return IsPublic;
	}
	public void setIsPublic(String isPublic) {
		IsPublic = isPublic;
	}
	public String getCreateBy() {
		return CreateBy;
	}
	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getCreateAccId() {
		return CreateAccId;
	}
	public void setCreateAccId(String createAccId) {
		CreateAccId = createAccId;
	}

}
