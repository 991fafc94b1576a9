/*
 * Serializable reminder record for a user, marked with AnnotationTables. It names a form by
 * number, version and name, and holds the flow step it belongs to, its dates, the applicant and
 * several Long status flags. _id is the primary column and _mobileState the only other annotated
 * field. Getters and setters only read and replace fields, and toString returns the form name.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class HandleList implements Serializable {
	private static final long serialVersionUID = 1L;

	
	/**
	 * _id is the Long primary column, kept apart from HID, which is a string.
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;

	/**
	 * _mobileState is an Integer while every other number here is a Long, and it is null until
	 * set.
	 */
	@AnnotationColumns
	private Integer _mobileState;

	/**
	 * 任务提醒编号
	 */
	private String HID;

	/**
	 * 用户编号
	 */
	private Long UserID;

	/**
	 * 审批编号
	 */
	private Long EfmNo;

	/**
	 * 审批版本
	 */
	private Long EfmVerNo;

	/**
	 * 审批表名称
	 */
	private String EfmFormName;

	/**
	 * 步骤流水号
	 */
	private Long FlowCtrlID;

	/**
	 * 接收日期
	 */
	private String RecDate;

	/**
	 * 阅读日期
	 */
	private String ReadDate;

	/**
	 * 办理日期
	 */
	private String HDate;

	/**
	 * 申请日期
	 */
	private String AppDate;

	/**
	 * 申请人
	 */
	private String Applicant;

	/**
	 * 状态
	 */
	private Long Status;

	/**
	 * 是否已读
	 */
	private Long IsRead;

	/**
	 * 删除状态
	 */
	private Long IsDel;

	/**
	 * 是否有附件
	 */
	private Long HaveAccessory;

	/**
	 * 重要程度
	 */
	private Long Important;

	/**
	 * IsQuick has no description. Like IsRead and IsDel it is a Long, so it is a numeric code and
	 * null when never set.
	 */
	private Long IsQuick;

	/**
	 * 备注
	 */
	private String Remark;

	/**
	 * PreName is a String, unlike FlowCtrl's Preusername, which is a Long.
	 */
	private String PreName;

	/**
	 * The accessors keep the leading underscore, as get_mobileState and set_mobileState, matching
	 * the field name.
	 */
	public Integer get_mobileState() {
		return _mobileState;
	}

	public void set_mobileState(Integer _mobileState) {
		this._mobileState = _mobileState;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getHID() {
		return HID;
	}

	public void setHID(String hID) {
		HID = hID;
	}

	public Long getUserID() {
		return UserID;
	}

	public void setUserID(Long userID) {
		UserID = userID;
	}

	public Long getEfmNo() {
		return EfmNo;
	}

	public void setEfmNo(Long efmNo) {
		EfmNo = efmNo;
	}

	public Long getEfmVerNo() {
		return EfmVerNo;
	}

	public void setEfmVerNo(Long efmVerNo) {
		EfmVerNo = efmVerNo;
	}

	public String getEfmFormName() {
		return EfmFormName;
	}

	public void setEfmFormName(String efmFormName) {
		EfmFormName = efmFormName;
	}

	public Long getFlowCtrlID() {
		return FlowCtrlID;
	}

	public void setFlowCtrlID(Long flowCtrlID) {
		FlowCtrlID = flowCtrlID;
	}

	public String getRecDate() {
		return RecDate;
	}

	public void setRecDate(String recDate) {
		RecDate = recDate;
	}

	public String getAppDate() {
		return AppDate;
	}

	public void setAppDate(String appDate) {
		AppDate = appDate;
	}

	public String getReadDate() {
		return ReadDate;
	}

	public void setReadDate(String readDate) {
		ReadDate = readDate;
	}

	public String getHDate() {
		return HDate;
	}

	public void setHDate(String hDate) {
		HDate = hDate;
	}

	public String getApplicant() {
		return Applicant;
	}

	public void setApplicant(String applicant) {
		Applicant = applicant;
	}

	public Long getStatus() {
		return Status;
	}

	/**
	 * Status, IsRead, IsDel, HaveAccessory and Important take any Long. This class gives their
	 * values no meaning and checks no range.
	 */
	public void setStatus(Long status) {
		Status = status;
	}

	public Long getIsRead() {
		return IsRead;
	}

	public void setIsRead(Long isRead) {
		IsRead = isRead;
	}

	public Long getIsDel() {
		return IsDel;
	}

	public void setIsDel(Long isDel) {
		IsDel = isDel;
	}

	public Long getHaveAccessory() {
		return HaveAccessory;
	}

	public void setHaveAccessory(Long haveAccessory) {
		HaveAccessory = haveAccessory;
	}

	public Long getImportant() {
		return Important;
	}

	public void setImportant(Long important) {
		Important = important;
	}

	public Long getIsQuick() {
		return IsQuick;
	}

	public void setIsQuick(Long isQuick) {
		IsQuick = isQuick;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getPreName() {
		return PreName;
	}

	public void setPreName(String preName) {
		PreName = preName;
	}

	/**
	 * Returns an empty string while EfmFormName is null.
	 */
	public String toString() {
		return EfmFormName == null ? "" : EfmFormName;
	}

}
