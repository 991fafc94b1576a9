/*
 * Holds one exam result as strings: when it was taken, the paper name, the user's and the paper's
 * scores, correct, wrong and total question counts, time spent, and a percentage. No value is
 * derived from another; each setter stores the caller's string as is.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

//考试成绩信息
public class T_OnLineExamInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ExamResultID;                 //ID 主键
	
    private String AssignmentOfTime;                 //考试时间
    private String PaperName;                 //名称
    /**
     * Scores are text, so comparing UserScores with PaperScores needs both parsed first.
     */
    private String UserScores;                //得分
    private String PaperScores;               //试卷总分
    private String CorrectNum;      //正确题目数量
    private String WrongNum;                      //错误题目数量
    private String PaperQuestionNum;                      //试卷题目总数量
    private String DoQuestionTime;                      //答题用时（min）
    /**
     * Percent is not computed from CorrectNum and PaperQuestionNum here. For example, 8 correct
     * out of 10 becomes 80 percent only if the caller works it out and sets it, and such a caller
     * must guard against a total of 0.
     */
    private String Percent;                      //正确率
    
	public String getExamResultID() {
		return ExamResultID;
	}
	public void setExamResultID(String examResultID) {
		ExamResultID = examResultID;
	}
	public String getAssignmentOfTime() {
		return AssignmentOfTime;
	}
	public void setAssignmentOfTime(String assignmentOfTime) {
		AssignmentOfTime = assignmentOfTime;
	}
	public String getPaperName() {
		return PaperName;
	}
	public void setPaperName(String paperName) {
		PaperName = paperName;
	}
	public String getUserScores() {
		return UserScores;
	}
	public void setUserScores(String userScores) {
		UserScores = userScores;
	}
	public String getPaperScores() {
		return PaperScores;
	}
	public void setPaperScores(String paperScores) {
		PaperScores = paperScores;
	}
	public String getCorrectNum() {
		return CorrectNum;
	}
	public void setCorrectNum(String correctNum) {
		CorrectNum = correctNum;
	}
	public String getWrongNum() {
		return WrongNum;
	}
	public void setWrongNum(String wrongNum) {
		WrongNum = wrongNum;
	}
	public String getPaperQuestionNum() {
		return PaperQuestionNum;
	}
	public void setPaperQuestionNum(String paperQuestionNum) {
		PaperQuestionNum = paperQuestionNum;
	}
	public String getDoQuestionTime() {
		return DoQuestionTime;
	}
	public void setDoQuestionTime(String doQuestionTime) {
		DoQuestionTime = doQuestionTime;
	}
	public String getPercent() {
		return Percent;
	}
	public void setPercent(String percent) {
		Percent = percent;
	}
    
    
    
}
