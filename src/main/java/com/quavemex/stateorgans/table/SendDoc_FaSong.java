/*
 * Serializable holder of an EfmID, a UserID and a list of OrgList entries.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.stateorgans.entity.OrgList;

import java.io.Serializable;
import java.util.List;

public class SendDoc_FaSong implements Serializable {
	private static final long serialVersionUID = 1L;
	public String EfmID;
	public String UserID;
	private List<OrgList> depList;

	/**
	 * The accessors for depList are named getOrgs and setOrgs, so property-based mapping sees
	 * orgs, not depList; the list is kept by reference as passed.
	 */
	public List<OrgList> getOrgs() {
		return depList;
	}

	public void setOrgs(List<OrgList> users) {
		this.depList = users;
	}

	public String getEfmID() {
		return EfmID;
	}

	public void setEfmID(String flowCtrlID) {
		EfmID = flowCtrlID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
