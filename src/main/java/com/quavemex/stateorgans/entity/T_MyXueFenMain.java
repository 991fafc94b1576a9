/*
 * Holds one credit entry as plain strings: the entry id, two further record ids, the user's
 * identity with department and party organisation details, the credit value with its reason and
 * remark, a public flag, and creator and modifier audit fields. Each getter and setter passes the
 * value straight through without conversion or checks. It is Serializable, so it can travel whole
 * through Java serialization.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

//个人学分信息
public class T_MyXueFenMain implements Serializable{
	/**
	 * Kept at 1 across edits, so data written by an older version of the class still deserializes,
	 * with any field it lacked left null.
	 */
	private static final long serialVersionUID = 1L;
	private String UsersCreditsID;                 //ID 主键
	/**
	 * Neither of these two ids is set by a constructor or read by any other member here. Either
	 * may be null, and nothing requires one of them to be present.
	 */
	private String VdoCrseLearningRecordsID;   
	private String VideoCoursewareCommentsID;  
	
	private String UsersID;                 //用户ID
    private String UserName;                    //姓名
    private String DeptID;                      //部门ID
    private String DeptName;                    //部门名称
    /**
     * Party organisation id, name and code are independent fields, and nothing keeps them
     * consistent. A caller changing one should set the others in the same step.
     */
    private String PartyOrgID;                      //党组织ID
    private String PartyOrgName;                    //党组织名称
    private String PartyOrgCode;                    //党组织编码
    
    /**
     * The credit is a string, so summing credits needs a parse per entry. For example, "1.5" and
     * "2" must become numbers before adding, since joining them as text gives "1.52".
     */
    private String Credit;                      //学分赋值
    private String Source;                      //申请理由
    private String CreditRemarks;               //备注
    
    private String IsPublic;                    //是否开放
    
    /**
     * Creator and modifier are each recorded as a name, a date string and an account id, and none
     * of these is set automatically here.
     */
    private String CreateBy;                    //创建人Name
    private String CreateDate;                  //创建日期
    private String CreateAccId;                 //创建人账户id
    private String ModifyBy;                    //修改人Name
    private String ModifyDate;                  //修改日期
    private String ModifyAccId;                 //修改人账户id 
	public String getUsersCreditsID() {
		return UsersCreditsID;
	}
	public void setUsersCreditsID(String usersCreditsID) {
		UsersCreditsID = usersCreditsID;
	}
	public String getVdoCrseLearningRecordsID() {
		return VdoCrseLearningRecordsID;
	}
	public void setVdoCrseLearningRecordsID(String vdoCrseLearningRecordsID) {
		VdoCrseLearningRecordsID = vdoCrseLearningRecordsID;
	}
	public String getVideoCoursewareCommentsID() {
		return VideoCoursewareCommentsID;
	}
	public void setVideoCoursewareCommentsID(String videoCoursewareCommentsID) {
		VideoCoursewareCommentsID = videoCoursewareCommentsID;
	}
	public String getUsersID() {
		return UsersID;
	}
	public void setUsersID(String usersID) {
		UsersID = usersID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDeptID() {
		return DeptID;
	}
	public void setDeptID(String deptID) {
		DeptID = deptID;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getPartyOrgID() {
		return PartyOrgID;
	}
	public void setPartyOrgID(String partyOrgID) {
		PartyOrgID = partyOrgID;
	}
	public String getPartyOrgName() {
		return PartyOrgName;
	}
	public void setPartyOrgName(String partyOrgName) {
		PartyOrgName = partyOrgName;
	}
	public String getPartyOrgCode() {
		return PartyOrgCode;
	}
	public void setPartyOrgCode(String partyOrgCode) {
		PartyOrgCode = partyOrgCode;
	}
	public String getCredit() {
		return Credit;
	}
	public void setCredit(String credit) {
		Credit = credit;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getCreditRemarks() {
		return CreditRemarks;
	}
	public void setCreditRemarks(String creditRemarks) {
		CreditRemarks = creditRemarks;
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
