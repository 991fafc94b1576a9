/*
 * Holds a training plan: its id, number, name, type, year, time span, planned count, sign count,
 * class count and full name, along with a list of ClassDetailInfo entries for its classes. The
 * fields are public alongside getters and setters. The list is stored and returned as the same
 * reference, so a change made through one holder of that reference shows in every other. It stays
 * null until set.
 */
package com.quavemex.stateorgans.entity;

import java.util.List;

public class ClassInfo {
	public int TrainingPlanID;

	public String TrainingPlanNumber;
	public String TrainingName;
	public String TrainingType;
	public String TrainingYear;
	public String TimeSpan;

	public int PlanNumber;
	public int SignCount;
	/**
	 * ClassCount is set on its own and is not computed from the size of the ClassDetailInfo list,
	 * so the two can differ.
	 */
	public int ClassCount;
	public String TrainingFullName;

	/**
	 * The field has the same name as its element type. Java keeps field and type names in separate
	 * namespaces, so inside List<ClassDetailInfo> the name still resolves to the class.
	 */
	public List<ClassDetailInfo> ClassDetailInfo;

	public int getTrainingPlanID() {
		return TrainingPlanID;
	}

	public void setTrainingPlanID(int trainingPlanID) {
		TrainingPlanID = trainingPlanID;
	}

	public String getTrainingPlanNumber() {
		return TrainingPlanNumber;
	}

	public void setTrainingPlanNumber(String trainingPlanNumber) {
		TrainingPlanNumber = trainingPlanNumber;
	}

	public String getTrainingName() {
		return TrainingName;
	}

	public void setTrainingName(String trainingName) {
		TrainingName = trainingName;
	}

	public String getTrainingType() {
		return TrainingType;
	}

	public void setTrainingType(String trainingType) {
		TrainingType = trainingType;
	}

	public String getTrainingYear() {
		return TrainingYear;
	}

	public void setTrainingYear(String trainingYear) {
		TrainingYear = trainingYear;
	}

	public String getTimeSpan() {
		return TimeSpan;
	}

	public void setTimeSpan(String timeSpan) {
		TimeSpan = timeSpan;
	}

	public int getPlanNumber() {
		return PlanNumber;
	}

	public void setPlanNumber(int planNumber) {
		PlanNumber = planNumber;
	}

	public int getSignCount() {
		return SignCount;
	}

	public void setSignCount(int signCount) {
		SignCount = signCount;
	}

	public int getClassCount() {
		return ClassCount;
	}

	public void setClassCount(int classCount) {
		ClassCount = classCount;
	}

	public String getTrainingFullName() {
		return TrainingFullName;
	}

	public void setTrainingFullName(String trainingFullName) {
		TrainingFullName = trainingFullName;
	}

	public List<ClassDetailInfo> getClassDetailInfo() {
		return ClassDetailInfo;
	}

	public void setClassDetailInfo(List<ClassDetailInfo> classDetailInfo) {
		ClassDetailInfo = classDetailInfo;
	}
}
