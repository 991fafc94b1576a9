/*
 * Holds the data for a comment on a video courseware item: its ID and course name, the commenting
 * user's ID and name, a rank, the contents, a credit with remarks, and a source. Every value is a
 * string with plain accessors.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

public class VideoCommentInsert implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * IDs are strings, not numbers, so any parsing or validation happens in the code that reads or
	 * sends this object.
	 */
	private String VideoCoursewareID;
	private String CourseName;
	private String UsersID;
	private String Name;
	/**
	 * Rank and Credit are strings, so any numeric meaning or range is applied by the code that
	 * uses them.
	 */
	private String Rank;
	private String Contents;
	private String Credit;
	private String CreditRemarks;
	/**
	 * Source has package-private access, unlike the private fields, so classes in this package can
	 * read and write it without the accessors.
	 */
	String Source;

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getVideoCoursewareID() {
		return VideoCoursewareID;
	}

	public void setVideoCoursewareID(String videoCoursewareID) {
		VideoCoursewareID = videoCoursewareID;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getUsersID() {
		return UsersID;
	}

	public void setUsersID(String usersID) {
		UsersID = usersID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}

	public String getContents() {
		return Contents;
	}

	public void setContents(String contents) {
		Contents = contents;
	}

	public String getCredit() {
		return Credit;
	}

	public void setCredit(String credit) {
		Credit = credit;
	}

	public String getCreditRemarks() {
		return CreditRemarks;
	}

	public void setCreditRemarks(String creditRemarks) {
		CreditRemarks = creditRemarks;
	}

}
