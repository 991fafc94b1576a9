/*
 * Serializable holder for four string IDs that together tie one student to a plan, a class and a
 * class-schedule entry. Each field has a plain getter and setter with no checks, so any of them
 * may be null or empty.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_ErWeiMa implements Serializable {
    private static final long serialVersionUID = 1L;
    /*
     * StudentID 学生ID TrainingPlanID 教学计划ID TrainingClassCurriculumID 班级课程表ID
     * TrainingClassID 班级表ID
     */
    private String StudentID;
    /**
     * Each ID is held as a String, so no numeric range or format is enforced here.
     */
    private String TrainingPlanID;
    private String TrainingClassCurriculumID;
    private String TrainingClassID;


    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getTrainingPlanID() {
        return TrainingPlanID;
    }

    public void setTrainingPlanID(String trainingPlanID) {
        TrainingPlanID = trainingPlanID;
    }

    public String getTrainingClassCurriculumID() {
        return TrainingClassCurriculumID;
    }

    public void setTrainingClassCurriculumID(String trainingClassCurriculumID) {
        TrainingClassCurriculumID = trainingClassCurriculumID;
    }

    public String getTrainingClassID() {
        return TrainingClassID;
    }

    public void setTrainingClassID(String trainingClassID) {
        TrainingClassID = trainingClassID;
    }


}
