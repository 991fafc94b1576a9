/*
 * Holds one training class: its numeric id and class number, course title, teacher name, start and
 * end times, student count, sign count and a state code. Every field is public and also has a
 * getter and setter, so direct access and the accessors have the same effect. Start and end times
 * are plain strings, not parsed dates.
 */
package com.quavemex.stateorgans.entity;

public class ClassDetailInfo {
	public int TrainingClassID;
	public String TrainingClassNumber;
    public String CurriculumnTitle;
    public String TecherName;
    public String TrainingStartDatetime;
    public String TrainingEndDatetime;
    /**
     * SignCount is stored apart from ClassStudentNumber, and nothing here checks that it stays at
     * or below the class size.
     */
    public int ClassStudentNumber;
    public int SignCount;
    /**
     * State is a bare int code whose values are not fixed by this class, and an unset value reads
     * as 0.
     */
    public int State;
    
    
   
	public String getTecherName() {
		return TecherName;
	}
	public void setTecherName(String techerName) {
		TecherName = techerName;
	}
	public int getTrainingClassID() {
		return TrainingClassID;
	}
	public void setTrainingClassID(int trainingClassID) {
		TrainingClassID = trainingClassID;
	}
	public String getTrainingClassNumber() {
		return TrainingClassNumber;
	}
	public void setTrainingClassNumber(String trainingClassNumber) {
		TrainingClassNumber = trainingClassNumber;
	}
	public String getCurriculumnTitle() {
		return CurriculumnTitle;
	}
	public void setCurriculumnTitle(String curriculumnTitle) {
		CurriculumnTitle = curriculumnTitle;
	}
	public String getTrainingStartDatetime() {
		return TrainingStartDatetime;
	}
	public void setTrainingStartDatetime(String trainingStartDatetime) {
		TrainingStartDatetime = trainingStartDatetime;
	}
	public String getTrainingEndDatetime() {
		return TrainingEndDatetime;
	}
	public void setTrainingEndDatetime(String trainingEndDatetime) {
		TrainingEndDatetime = trainingEndDatetime;
	}
	public int getClassStudentNumber() {
		return ClassStudentNumber;
	}
	public void setClassStudentNumber(int classStudentNumber) {
		ClassStudentNumber = classStudentNumber;
	}
	public int getSignCount() {
		return SignCount;
	}
	public void setSignCount(int signCount) {
		SignCount = signCount;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
    
}
