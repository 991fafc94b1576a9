/*
 * Read-only person bean with name, sex, phone and department. It has no setters, so values come
 * only from filling the fields.
 */
package com.quavemex.stateorgans.entity;

/**
 * 报名项目的已报名人员
 */
public class T_OnLineBaoMingRenYUan {
	private String UserName;
	/** "Male"、"Female" */
	private String Sex;
	/** 明文电话 */
	private String Phone;
	private String DeptName;

	public String getUserName() {
		return UserName;
	}

	public String getSex() {
		return Sex;
	}

	public String getPhone() {
		return Phone;
	}

	public String getDeptName() {
		return DeptName;
	}
}
