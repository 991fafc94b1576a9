/*
 * Holds the parameters for an exam search as public String fields, each also reachable through
 * accessors. Ids and paging values are all text and are not parsed or validated here.
 */
package com.quavemex.stateorgans.table;

public class OnLineExamSearch {
	/***
	 * ExamPlanId,RegProjectId,UserId
	 */
	public String ExamPlanID;
	public String RegProjectID;
	public String UserID;
	/**
	 * ExamUserID, UserID and UsersID are three separate fields, so setting one leaves the others
	 * unchanged.
	 */
	public String ExamUserID;
	public String UsersID;
	public String PaperCategory;
	public String PaperID;
	public String ExamResultID;
	/**
	 * Paging values are strings, so a caller must supply text such as "1" and "20" rather than
	 * numbers.
	 */
	public String PageIndex;
	public String PageSize;

	public String getExamPlanID() {
		return ExamPlanID;
	}

	public void setExamPlanID(String examPlanID) {
		ExamPlanID = examPlanID;
	}

	public String getRegProjectID() {
		return RegProjectID;
	}

	public void setRegProjectID(String regProjectID) {
		RegProjectID = regProjectID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getExamUserID() {
		return ExamUserID;
	}

	public void setExamUserID(String examUserID) {
		ExamUserID = examUserID;
	}

	public String getUsersID() {
		return UsersID;
	}

	public void setUsersID(String usersID) {
		UsersID = usersID;
	}

	public String getPaperCategory() {
		return PaperCategory;
	}

	public void setPaperCategory(String paperCategory) {
		PaperCategory = paperCategory;
	}

	public String getPaperID() {
		return PaperID;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed. Without it, the assignment
	 * would only write the parameter back to itself.
	 */
	public void setPaperID(String PaperID) {
		this.PaperID = PaperID;
	}

	public String getExamResultID() {
		return ExamResultID;
	}

	public void setExamResultID(String examResultID) {
		ExamResultID = examResultID;
	}

	public String getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}

	public String getPageSize() {
		return PageSize;
	}

	/**
	 * The parameter is named pageCount but fills PageSize. There is no separate page-count field.
	 */
	public void setPageSize(String pageCount) {
		PageSize = pageCount;
	}

}
