/*
 * Serializable flow-control record, marked with AnnotationTables, that ties a form (EfmID, EfmNo,
 * EfmVerNo, EfmFormName) to a step and a user. It also holds names, handling flags, date strings,
 * an opinion and two coordinates. Only _id carries AnnotationColumns, with isPrimary set. Every
 * numeric field is a boxed Long, so each may be null, and unboxing a null one throws
 * NullPointerException.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationColumns;
import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class FlowCtrl implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * _id is the only annotated field and the one marked primary. It is kept apart from
	 * FlowCtrlID, which is a plain field with no annotation.
	 */
	@AnnotationColumns(isPrimary = true)
	private Long _id;
	
	private Long FlowCtrlID;
	private Long EfmID;
	private Long EfmNo;
	private Long EfmVerNo;
	private String EfmFormName;
	private Long StepsID;
	private String StepName;
	/**
	 * StepsID, StepName and Steps are three separate values, and nothing here keeps them
	 * consistent with one another.
	 */
	private Long Steps;
	private Long UserID;
	private String UserName;
	private String ORGName;
	/**
	 * HandleFlag, HandleFlag1 and HandleFlag2 are independent Long codes whose values are not
	 * fixed by this class.
	 */
	private Long HandleFlag;
	/**
	 * RecDate, HDate and SignTime are raw strings, and no parsing or format check happens here.
	 */
	private String RecDate;
	private String HDate;
	private String Opinion;
	private Long Important;
	private Long HandleFlag1;
	private Long HandleFlag2;
	private Long AddUserid;
	/**
	 * x and y are Long like the other numbers, so null means unset rather than 0.
	 */
	private Long x;
	private Long y;
	/**
	 * Preusername holds a Long, while UserName and ORGName hold strings.
	 */
	private Long Preusername;
	private String SignTime;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public Long getFlowCtrlID() {
		return FlowCtrlID;
	}

	public void setFlowCtrlID(Long flowCtrlID) {
		FlowCtrlID = flowCtrlID;
	}

	public Long getEfmID() {
		return EfmID;
	}

	public void setEfmID(Long efmID) {
		EfmID = efmID;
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

	public Long getStepsID() {
		return StepsID;
	}

	public void setStepsID(Long stepsID) {
		StepsID = stepsID;
	}

	public String getStepName() {
		return StepName;
	}

	public void setStepName(String stepName) {
		StepName = stepName;
	}

	public Long getSteps() {
		return Steps;
	}

	public void setSteps(Long steps) {
		Steps = steps;
	}

	public Long getUserID() {
		return UserID;
	}

	public void setUserID(Long userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getORGName() {
		return ORGName;
	}

	public void setORGName(String oRGName) {
		ORGName = oRGName;
	}

	public Long getHandleFlag() {
		return HandleFlag;
	}

	public void setHandleFlag(Long handleFlag) {
		HandleFlag = handleFlag;
	}

	public String getRecDate() {
		return RecDate;
	}

	public void setRecDate(String recDate) {
		RecDate = recDate;
	}

	public String getHDate() {
		return HDate;
	}

	public void setHDate(String hDate) {
		HDate = hDate;
	}

	public String getOpinion() {
		return Opinion;
	}

	public void setOpinion(String opinion) {
		Opinion = opinion;
	}

	public Long getImportant() {
		return Important;
	}

	public void setImportant(Long important) {
		Important = important;
	}

	public Long getHandleFlag1() {
		return HandleFlag1;
	}

	public void setHandleFlag1(Long handleFlag1) {
		HandleFlag1 = handleFlag1;
	}

	public Long getHandleFlag2() {
		return HandleFlag2;
	}

	public void setHandleFlag2(Long handleFlag2) {
		HandleFlag2 = handleFlag2;
	}

	public Long getAddUserid() {
		return AddUserid;
	}

	public void setAddUserid(Long addUserid) {
		AddUserid = addUserid;
	}

	/**
	 * A one-letter field gets bean-style accessors with the letter capitalised, as getX and setX.
	 */
	public Long getX() {
		return x;
	}

	public void setX(Long x) {
		this.x = x;
	}

	public Long getY() {
		return y;
	}

	public void setY(Long y) {
		this.y = y;
	}

	public Long getPreusername() {
		return Preusername;
	}

	public void setPreusername(Long preusername) {
		Preusername = preusername;
	}

	public String getSignTime() {
		return SignTime;
	}

	public void setSignTime(String signTime) {
		SignTime = signTime;
	}
	
	/**
	 * Overrides Object.toString without the annotation, and returns an empty string while
	 * EfmFormName is null.
	 */
	public String toString() {
		return EfmFormName == null ? "" : EfmFormName;
		}



}
