/*
 * Query bean that adds plan, registration flag, sex and user name to the inherited user,
 * department and paging parameters. Only Registered can be read back.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.stateorgans.table.OnLineBaoMingSearch;

/**
 * 培训计划、报名人员、班级的查询条件（字段名即提交的JSON键）
 */
public class Condition extends OnLineBaoMingSearch {
	private String TrainingPlanID;
	/** "0"：首次加载，同时取已报名人员；"1"：只取部门人员 */
	private String Registered;
	/** "Male"、"Female"，空为不限 */
	private String Sex;
	/**
	 * Set-only, like TrainingPlanID and Sex.
	 */
	private String UserName;

	public void setTrainingPlanID(String trainingPlanID) {
		TrainingPlanID = trainingPlanID;
	}

	public String getRegistered() {
		return Registered;
	}

	public void setRegistered(String registered) {
		Registered = registered;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
