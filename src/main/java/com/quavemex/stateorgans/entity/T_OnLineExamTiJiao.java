/*
 * Write-only, Serializable submission bean. Every value is a String, and each setter stores
 * exactly one field.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

/**
 * 提交考卷：用户、试卷、本次用时（分钟）、项目、考试计划，答案为"题目ID^选项"以"|"连接
 */
public class T_OnLineExamTiJiao implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UsersID;
	private String PaperID;
	private String Time;
	private String RegProjectID;
	private String ExamPlanID;
	private String Answer;

	/**
	 * The setter names do not match the fields: setUserId fills UsersID, and setPaperId fills
	 * PaperID.
	 */
	public void setUserId(String userId) {
		UsersID = userId;
	}

	public void setPaperId(String paperId) {
		PaperID = paperId;
	}

	public void setTime(String time) {
		Time = time;
	}

	public void setRegProjectID(String regProjectID) {
		RegProjectID = regProjectID;
	}

	public void setExamPlanID(String examPlanID) {
		ExamPlanID = examPlanID;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}
}
