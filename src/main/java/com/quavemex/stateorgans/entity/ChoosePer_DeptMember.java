/*
 * Serializable row, marked with AnnotationTables, that links a user to a department by string ids.
 * It also holds a duty number, a degree number and a master flag, all kept as strings behind plain
 * getters and setters.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class ChoosePer_DeptMember implements Serializable {
	private static final long serialVersionUID = 1L;

	private String DepNo;
	private String UserID;
	private String DutyNo;

	public String getDepNo() {
		return DepNo;
	}

	public void setDepNo(String depNo) {
		DepNo = depNo;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getDutyNo() {
		return DutyNo;
	}

	public void setDutyNo(String dutyNo) {
		DutyNo = dutyNo;
	}

	public String getDegreeNo() {
		return DegreeNo;
	}

	public void setDegreeNo(String degreeNo) {
		DegreeNo = degreeNo;
	}

	public String getIsMaster() {
		return IsMaster;
	}

	public void setIsMaster(String isMaster) {
		IsMaster = isMaster;
	}

	/**
	 * These two fields are declared after the accessors that use them, and Java field order has no
	 * effect on those methods. IsMaster is a String, not a boolean.
	 */
	private String DegreeNo;
	private String IsMaster;

}
