/*
 * Read-only, Serializable person bean with an int user ID, a name and a phone; it has no setters.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

/**
 * 培训报名的人员
 */
public class TrainingUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int UserID;
	private String UserName;
	private String Phone;

	public int getUserID() {
		return UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getPhone() {
		return Phone;
	}
}
