/*
 * Serializable record, marked with AnnotationTables, that pairs a user's string id with a name.
 * The department and group member rows point at users through the same UserID string.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class ChoosePer_Persion implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UserID;
	private String UsrName;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUsrName() {
		return UsrName;
	}

	public void setUsrName(String usrName) {
		UsrName = usrName;
	}

}
