/*
 * Holds one project together with participant requirements, headcount bounds, a current
 * participant count, an end flag and an integer State. Apart from State, each field is a string
 * stored and returned unchanged. Deciding whether the project is open or full is left to callers.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

//在线报名项目信息
public class T_OnLineBaoMingMain implements Serializable {

	private static final long serialVersionUID = 1L;
	private String RegProjectID; // ID 主键
	private String ProjectName; // 名称
	private String Description; // 概述简介
	private String CoreDescription; // 核心内容
	
	private String BeginDate;// 活动开始时间
	private String EndDate; // 活动结束时间
	
	private String ReqSex; // 参与方要求性别
	/**
	 * ReqSex and its display name ReqSexName are separate fields, and setting one does not update
	 * the other.
	 */
	private String ReqSexName; // 参与方要求性别名称
	private String ReqPoliticalLandscape;// 参与方要求政治面貌
	private String ReqMinAge;// 参与方要求最小年龄
	private String ReqMaxAge;// 参与方要求最大年龄
	
	private String IsLearningPlan;// 是否选择学经心（1=选择/0=未选择）
	private String IsExamPlan;// 是否选择习考卷（1=选择/0=未选择）
	
	private String MaxPersonnel;// 参与人数Max
	private String MinPersonnel;// 参与人数Min
	
	/**
	 * PersonCount and MaxPersonnel are both strings, so testing whether the project is full means
	 * parsing both. As text, "9" compares greater than "10".
	 */
	private String PersonCount;// 已报名参与人数
	
	/**
	 * A string flag held apart from State; nothing here keeps it in step with State value 0.
	 */
	private String IsEnd;  //报名是否截至
	
	/**
	 * A primitive int, so a new instance reads 0 until setState is called, and 0 is the first code
	 * in the list here. Code that builds these objects should set it explicitly.
	 */
	private int  State;        //0.已截止, 1.未参与, 2.排队人数, 3.参与而未通过, 4.通过未分组, 5.分组完毕

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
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

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getCoreDescription() {
		return CoreDescription;
	}

	public void setCoreDescription(String coreDescription) {
		CoreDescription = coreDescription;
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

	public String getReqSex() {
		return ReqSex;
	}

	public void setReqSex(String reqSex) {
		ReqSex = reqSex;
	}
	
	public String getReqSexName() {
		return ReqSexName;
	}

	public void setReqSexName(String reqSexname) {
		ReqSexName = reqSexname;
	}

	public String getReqPoliticalLandscape() {
		return ReqPoliticalLandscape;
	}

	public void setReqPoliticalLandscape(String reqPoliticalLandscape) {
		ReqPoliticalLandscape = reqPoliticalLandscape;
	}

	public String getReqMinAge() {
		return ReqMinAge;
	}

	public void setReqMinAge(String reqMinAge) {
		ReqMinAge = reqMinAge;
	}

	public String getReqMaxAge() {
		return ReqMaxAge;
	}

	public void setReqMaxAge(String reqMaxAge) {
		ReqMaxAge = reqMaxAge;
	}

	public String getIsLearningPlan() {
		return IsLearningPlan;
	}

	public void setIsLearningPlan(String isLearningPlan) {
		IsLearningPlan = isLearningPlan;
	}

	public String getIsExamPlan() {
		return IsExamPlan;
	}

	public void setIsExamPlan(String isExamPlan) {
		IsExamPlan = isExamPlan;
	}

	public String getMaxPersonnel() {
		return MaxPersonnel;
	}

	public void setMaxPersonnel(String maxPersonnel) {
		MaxPersonnel = maxPersonnel;
	}

	public String getMinPersonnel() {
		return MinPersonnel;
	}

	public void setMinPersonnel(String minPersonnel) {
		MinPersonnel = minPersonnel;
	}
	
	public String getPersonCount() {
		return PersonCount;
	}

	public void setPersonCount(String personCount) {
		PersonCount = personCount;
	}

	public String getIsEnd() {
		return IsEnd;
	}

	public void setIsEnd(String isEnd) {
		IsEnd = isEnd;
	}
	
	
}
