/*
 * Holds one flow step's data as public fields: a HaveAccessory flag with its FileInfo attachment,
 * plus NextStep, Steps, BackStep, FlowCtrlID and UserID. Callers may reach the fields directly or
 * through the accessors, which add no checks.
 */
package com.quavemex.stateorgans.table;

public class RepFlowInfo {
	public String HaveAccessory;// 是否有附件
	public FileInfo EfmColumn;// 附件

	public String getHaveAccessory() {
		return HaveAccessory;
	}

	public void setHaveAccessory(String haveAccessory) {
		HaveAccessory = haveAccessory;
	}

	public FileInfo getEfmColumn() {
		return EfmColumn;
	}

	public void setEfmColumn(FileInfo efmColumn) {
		EfmColumn = efmColumn;
	}

	/**
	 * These five strings have no default, so each stays null until its setter runs or the field is
	 * assigned directly.
	 */
	public String NextStep;
	public String Steps;
	public String BackStep;
	public String FlowCtrlID;
	public String UserID;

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

	public String getBackStep() {
		return BackStep;
	}

	public void setBackStep(String backStep) {
		BackStep = backStep;
	}

	public String getFlowCtrlID() {
		return FlowCtrlID;
	}

	public void setFlowCtrlID(String flowCtrlID) {
		FlowCtrlID = flowCtrlID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
