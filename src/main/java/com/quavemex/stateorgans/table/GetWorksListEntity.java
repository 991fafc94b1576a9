/*
 * A Serializable holder for one works collection, with user and collection ids, author details,
 * date strings and a list of WorksDetail entries. Dates stay as strings and are not parsed.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;
import java.util.List;

public class GetWorksListEntity implements Serializable {
	/**
	 * 作品集
	 */
	private static final long serialVersionUID = -6525681688242726197L;
	/**
	 * Both date fields are plain strings with no format check.
	 */
	private String Date;
	private int UsersID;
	private int CollectionsID;
	private String User_Head;
	private String Author;
	private String Introduction;
	private String CreateDate;
	/**
	 * Serializing this object also serializes the list. The list object and each WorksDetail in it
	 * must be serializable, or writing fails with NotSerializableException.
	 */
	private List<WorksDetail> WorksDetail;
	
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	/**
	 * Ids are ints and read 0 until set.
	 */
	public int getUsersID() {
		return UsersID;
	}
	public void setUsersID(int usersID) {
		UsersID = usersID;
	}
	public int getCollectionsID() {
		return CollectionsID;
	}
	public void setCollectionsID(int collectionsID) {
		CollectionsID = collectionsID;
	}
	public String getUser_Head() {
		return User_Head;
	}
	public void setUser_Head(String user_Head) {
		User_Head = user_Head;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getIntroduction() {
		return Introduction;
	}
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public List<WorksDetail> getWorksDetail() {
		return WorksDetail;
	}
	public void setWorksDetail(List<WorksDetail> worksDetail) {
		// Stores the caller's list reference, so later edits to that list show up here.
		WorksDetail = worksDetail;
	}
	
}
