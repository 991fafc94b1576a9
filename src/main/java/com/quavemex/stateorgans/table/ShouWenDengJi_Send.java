/*
 * Wraps one ShouWenDengJi together with SysGuid, UserID, NextStep, Steps and a needSMS flag, so
 * they can be sent as a single serializable object.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

public class ShouWenDengJi_Send implements Serializable {
	private static final long serialVersionUID = 1L;
	public ShouWenDengJi EfmColumn;
	private String SysGuid;
	private String UserID;
	/**
	 * NextStep and Steps start with fixed string values, so an object built without calling their
	 * setters still carries these values.
	 */
	private String NextStep = "741";
	private String Steps = "0";
	private String needSMS;

	public String getNeedSMS() {
		return needSMS;
	}

	public void setNeedSMS(String needSMS) {
		this.needSMS = needSMS;
	}

	public String getSysGuid() {
		return SysGuid;
	}

	public void setSysGuid(String sysGuid) {
		SysGuid = sysGuid;
	}

	/**
	 * getSd and setSd expose the public EfmColumn field under the property name sd.
	 */
	public ShouWenDengJi getSd() {
		return EfmColumn;
	}

	public void setSd(ShouWenDengJi sd) {
		this.EfmColumn = sd;
	}

	public String getNextStep() {
		return NextStep;
	}

	public void setNextStep(String nextStep) {
		NextStep = nextStep;
	}

	public String getSteps() {
		return Steps;
	}

	public void setSteps(String steps) {
		Steps = steps;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
