/*
 * Serializable row, marked with AnnotationTables, that links a user to a group by the string ids
 * GroupNo and UserID, plus a GdutyNo code. The accessors only read and replace fields.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class ChoosePer_GroupMember implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String GroupNo;
	private String UserID;
	private String GdutyNo;

	public String getGroupNo() {
		return GroupNo;
	}
	public void setGroupNo(String groupNo) {
		GroupNo = groupNo;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getGdutyNo() {
		return GdutyNo;
	}
	public void setGdutyNo(String gdutyNo) {
		GdutyNo = gdutyNo;
	}
	
	
	
	
}
