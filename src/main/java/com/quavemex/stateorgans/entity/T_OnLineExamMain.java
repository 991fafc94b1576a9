/*
 * Holds one exam paper within a project: plan and project ids, paper details, an open period, a
 * total score, allowed and used attempt counts, a finished flag, and a list of T_OnLineExamInfo
 * result records. Each scalar field is a string returned as set. The result list is null until
 * setExamInfos is called.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;
import java.util.List;

//在线考试信息
public class T_OnLineExamMain implements Serializable {

	private static final long serialVersionUID = 1L;
	private String PaperID;                 //ID 主键
	private String ExamPlanID;                 //考试计划ID
	private String RegProjectID;                 //学习项目id
	private String ProjectName;                     //项目名称
    private String PaperName;                       //试卷名
    private String PaperType;                       //试卷类型ID
    private String BeginDate;                       //项目开放时间
    private String EndDate;                         //项目结束时间
    private String PaperTotal;                      //试卷总分
    /**
     * Repetition and ExamCount are strings, so comparing them needs both parsed; as text, "10"
     * sorts before "9". Nothing in this class compares them.
     */
    private String Repetition;                      //参与次数许可
    private String ExamCount;                       //参加次数
    private String IsFinish;                       //是否结束
    /**
     * Keeps the caller's list itself. For Java serialization to succeed, the list implementation
     * must be serializable; its elements already are.
     */
    private List<T_OnLineExamInfo>   ExamInfos;                       //考试成绩信息
    
	public String getIsFinish() {
		return IsFinish;
	}
	public void setIsFinish(String isFinish) {
		IsFinish = isFinish;
	}
	public String getExamPlanID() {
		return ExamPlanID;
	}
	public void setExamPlanID(String examPlanID) {
		ExamPlanID = examPlanID;
	}
	public String getPaperID() {
		return PaperID;
	}
	public void setPaperID(String paperID) {
		PaperID = paperID;
	}
	public String getRegProjectID() {
		return RegProjectID;
	}
	public void setRegProjectID(String regProjectID) {
		RegProjectID = regProjectID;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public String getPaperName() {
		return PaperName;
	}
	public void setPaperName(String paperName) {
		PaperName = paperName;
	}
	public String getPaperType() {
		return PaperType;
	}
	public void setPaperType(String paperType) {
		PaperType = paperType;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getPaperTotal() {
		return PaperTotal;
	}
	public void setPaperTotal(String paperTotal) {
		PaperTotal = paperTotal;
	}
	public String getRepetition() {
		return Repetition;
	}
	public void setRepetition(String repetition) {
		Repetition = repetition;
	}
	public String getExamCount() {
		return ExamCount;
	}
	public void setExamCount(String examCount) {
		ExamCount = examCount;
	}
	public List<T_OnLineExamInfo> getExamInfos() {
		return ExamInfos;
	}
	public void setExamInfos(List<T_OnLineExamInfo> examInfos) {
		ExamInfos = examInfos;
	}
	
	
	
}
