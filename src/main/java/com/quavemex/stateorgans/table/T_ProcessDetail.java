/*
 * Holds one processing entry: state, state name, person, date, FlowCtrlID, SignTime and Steps, all
 * as strings with plain accessors.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

public class T_ProcessDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a string, dates and times included, so formats and ordering are left to
	 * whoever fills and reads the object.
	 */
	private String ProState;

	public String getProState() {
		return ProState;
	}

	public void setProState(String proState) {
		ProState = proState;
	}

	public String getProPerson() {
		return ProPerson;
	}

	public void setProPerson(String proPerson) {
		ProPerson = proPerson;
	}

	public String getProDate() {
		return ProDate;
	}

	public void setProDate(String proDate) {
		ProDate = proDate;
	}

	public String getProStateName() {
		return ProStateName;
	}

	public void setProStateName(String proStateName) {
		ProStateName = proStateName;
	}

	/**
	 * These fields are declared after the first accessors. Position makes no difference in Java,
	 * and each one stays null until set.
	 */
	private String ProPerson;
	private String ProDate;
	private String ProStateName;
	private String FlowCtrlID;
	private String SignTime;
	private String Steps;

	public String getFlowCtrlID() {
		return FlowCtrlID;
	}

	public void setFlowCtrlID(String flowCtrlID) {
		FlowCtrlID = flowCtrlID;
	}

	public String getSignTime() {
		return SignTime;
	}

	public void setSignTime(String signTime) {
		SignTime = signTime;
	}

	public String getSteps() {
		return Steps;
	}

	public void setSteps(String steps) {
		Steps = steps;
	}

}
