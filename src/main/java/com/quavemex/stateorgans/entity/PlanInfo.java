/*
 * Carries one training plan as a serializable bean: an int id, String fields for its number,
 * names, type, status, year, span and text, String date-times for the plan and submission windows,
 * and int sign-up counters and flags. Each field is private and reached only through a getter and
 * setter that store and return it unchanged, with no validation or cross-field checks. Unlike
 * Material, it carries no table or column annotations.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class PlanInfo implements Serializable {
    /**
     * Fixed at 1L and also returned by the static getSerialversionuid below.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primitive int, so an id that was never set reads 0 and cannot be told apart from an explicit
     * 0.
     */
    private int TrainingPlanID;
    private String TrainingPlanNumber;
    /**
     * The plan and submission date-times are Strings stored as given; no parsing is done, and no
     * ordering is enforced between a start and its end or deadline.
     */
    private String PlanStartDatetime;
    private String PlanEndDatetime;
    private String TrainingType;
    private String SubmitDeadlineDatetime;
    private String SubmitStartDatetime;
    private String CoreIntro;
    private String Description;
    private String TrainingName;
    private String Instructions;
    private String TrainingPlanStatus;
    private String TrainingYear;
    private String TimeSpan;
    /**
     * SignCount, IsSignClass and IsSign are primitive ints that read 0 until set.
     */
    private int SignCount;
    private int IsSignClass;
    private int IsSign;

    /**
     * Stored separately from TrainingName and TrainingPlanStatus; setting one of these fields does
     * not update its counterpart.
     */
    private String TrainingFullName;
    private String TrainingPlanStatusName;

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

    public String getSubmitStartDatetime() {
        return SubmitStartDatetime;
    }

    public void setSubmitStartDatetime(String submitStartDatetime) {
        SubmitStartDatetime = submitStartDatetime;
    }

    public String getSubmitDeadlineDatetime() {
        return SubmitDeadlineDatetime;
    }

    public void setSubmitDeadlineDatetime(String submitDeadlineDatetime) {
        SubmitDeadlineDatetime = submitDeadlineDatetime;
    }

    public String getPlanStartDatetime() {
        return PlanStartDatetime;
    }

    public void setPlanStartDatetime(String planStartDatetime) {
        PlanStartDatetime = planStartDatetime;
    }

    public String getPlanEndDatetime() {
        return PlanEndDatetime;
    }

    public void setPlanEndDatetime(String planEndDatetime) {
        PlanEndDatetime = planEndDatetime;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
    }

    public String getCoreIntro() {
        return CoreIntro;
    }

    public void setCoreIntro(String coreIntro) {
        CoreIntro = coreIntro;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTrainingPlanStatus() {
        return TrainingPlanStatus;
    }

    public void setTrainingPlanStatus(String trainingPlanStatus) {
        TrainingPlanStatus = trainingPlanStatus;
    }

    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int isSign) {
        IsSign = isSign;
    }

    public int getIsSignClass() {
        return IsSignClass;
    }

    public void setIsSignClass(int isSignClass) {
        IsSignClass = isSignClass;
    }

    public int getSignCount() {
        return SignCount;
    }

    public void setSignCount(int signCount) {
        SignCount = signCount;
    }

    public String getTrainingFullName() {
        return TrainingFullName;
    }

    public void setTrainingFullName(String trainingFullName) {
        TrainingFullName = trainingFullName;
    }

    public String getTrainingPlanStatusName() {
        return TrainingPlanStatusName;
    }

    public void setTrainingPlanStatusName(String trainingPlanStatusName) {
        TrainingPlanStatusName = trainingPlanStatusName;
    }

    /**
     * Static, so it returns 1L without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
