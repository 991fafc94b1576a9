/*
 * A small holder for one next step: a step name plus the following activity's name and id. Each is
 * a string that stays null until set.
 */
package com.quavemex.stateorgans.entity;

/**
 * @category 个人工作臺 下一步 实体
 */

public class T_Next {
	private String StepName; // 步骤名称

	private String Steps; // 下一活动

	private String StepsID; // 下一活动ID

	public String getSteps() {
		return Steps;
	}

	public void setSteps(String steps) {
		Steps = steps;
	}

	public String getStepsID() {
		return StepsID;
	}

	public void setStepsID(String stepsID) {
		StepsID = stepsID;
	}

	public String getStepName() {
		return StepName;
	}

	public void setStepName(String stepName) {
		StepName = stepName;
	}

}
