/*
 * Holds one project record as plain strings. It carries identity and texts, a begin and end date,
 * participant requirements on sex, political status and age range, headcount bounds, several
 * option flags, remark fields, and creator and modifier audit fields. Nothing is computed or
 * checked: each setter stores what it is given, including null, and each getter returns it
 * unchanged. Parsing, range checks and flag meaning are therefore left to the callers. It is
 * Serializable, so an instance can pass whole through Java serialization.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

//活动参与人信息
public class T_MyHuoDongMain implements Serializable {

	/**
	 * Fixed at 1, so Java serialization treats edited versions of this class as compatible. A
	 * field added later is read back as null from older data, and a removed one is skipped,
	 * instead of deserialization failing.
	 */
	private static final long serialVersionUID = 1L;
	private String RegProjectID; // ID 主键
    private String ProjectName; // 名称
    private String Description; // 概述简介
    private String CoreDescription; // 核心内容

    private String GroupCode; // 题组
    /**
     * Dates are kept as text in whatever format is supplied, and BeginDate coming before EndDate
     * is not enforced here. Comparing them as strings only orders them correctly when both use the
     * same fixed-width, year-first layout.
     */
    private String BeginDate;// 活动开始时间
    private String EndDate; // 活动结束时间

    private String ReqSex;// 参与方要求性别
    private String ReqPoliticalLandscape;// 参与方要求政治面貌
    /**
     * Ages are strings, so they must be parsed before any range test. Compared as text, "9" sorts
     * above a minimum of "18".
     */
    private String ReqMinAge;// 参与方要求最小年龄
    private String ReqMaxAge;// 参与方要求最大年龄

    private String MemberField;// 参加项目的人员单位项
    /**
     * The setter accepts any string, so a value other than "1" or "0", or null, passes through
     * unchanged and must be handled by whoever reads it.
     */
    private String IsLearningPlan;// 是否选择学经心（1=选择/0=未选择）
    private String IsExamPlan;// 是否选择习考卷（1=选择/0=未选择）
  
    private String ProjectForDept;//项目来源部门
    private String ProjectCodeID;//项目类别
    /**
     * Headcount bounds are strings too, and MinPersonnel not exceeding MaxPersonnel is not
     * checked. A caller comparing them has to convert both to numbers first.
     */
    private String MaxPersonnel;//参与人数Max
    private String MinPersonnel;//参与人数Min
    
    private String PhasesDate;//期号日期
    private String IsGroupContact;//是否需要填写学委资料（1=需要/0=不需要）
    
    private String IsPublic;         //公开
    private String IsRemark;        //是否备注
    private String RemarkDesc;      //备注内容
    
    /**
     * The audit block pairs a display name with an account id for both creation and last
     * modification. This class never fills them, so they stay null until a caller sets them.
     */
    private String CreateBy;		  //创建人
    private String CreateDate;      //创建日期 time
    private String CreateAccId;     //创建人账户id
    private String ModifyBy;        //修改人
    private String ModifyDate;      //修改日期
    private String ModifyAccId;     //修改人账户id
	
	/**
	 * Fields start with a capital letter while accessors follow bean naming. JavaBeans
	 * introspection therefore reports this property as regProjectID, while a field-based mapper
	 * sees RegProjectID. Renaming one side without the other changes the external name.
	 */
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
	public String getGroupCode() {
		return GroupCode;
	}
	public void setGroupCode(String groupCode) {
		GroupCode = groupCode;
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
	public String getMemberField() {
		return MemberField;
	}
	public void setMemberField(String memberField) {
		MemberField = memberField;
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
	public String getProjectForDept() {
		return ProjectForDept;
	}
	public void setProjectForDept(String projectForDept) {
		ProjectForDept = projectForDept;
	}
	public String getProjectCodeID() {
		return ProjectCodeID;
	}
	public void setProjectCodeID(String projectCodeID) {
		ProjectCodeID = projectCodeID;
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
	public String getPhasesDate() {
		return PhasesDate;
	}
	public void setPhasesDate(String phasesDate) {
		PhasesDate = phasesDate;
	}
	public String getIsGroupContact() {
		return IsGroupContact;
	}
	public void setIsGroupContact(String isGroupContact) {
		IsGroupContact = isGroupContact;
	}
	public String getIsPublic() {
		return IsPublic;
	}
	public void setIsPublic(String isPublic) {
		IsPublic = isPublic;
	}
	public String getIsRemark() {
		return IsRemark;
	}
	public void setIsRemark(String isRemark) {
		IsRemark = isRemark;
	}
	public String getRemarkDesc() {
		return RemarkDesc;
	}
	public void setRemarkDesc(String remarkDesc) {
		RemarkDesc = remarkDesc;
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
	public String getModifyBy() {
		return ModifyBy;
	}
	public void setModifyBy(String modifyBy) {
		ModifyBy = modifyBy;
	}
	public String getModifyDate() {
		return ModifyDate;
	}
	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}
	public String getModifyAccId() {
		return ModifyAccId;
	}
	public void setModifyAccId(String modifyAccId) {
		ModifyAccId = modifyAccId;
	}
	
}
