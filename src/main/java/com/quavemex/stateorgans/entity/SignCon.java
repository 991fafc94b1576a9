/*
 * Bundles a department id, a training plan id and a list of student ids. The ints default to 0.
 * The list is null until set and is stored and returned by reference without copying.
 */
package com.quavemex.stateorgans.entity;

import java.util.List;

public class SignCon {
    public int DeptID;
    public int TrainingPlanID;
    public List<Integer> StudentIDs;

    public int getDeptID() {
        return DeptID;
    }

    public void setDeptID(int deptID) {
        DeptID = deptID;
    }

    public int getTrainingPlanID() {
        return TrainingPlanID;
    }

    public void setTrainingPlanID(int trainingPlanID) {
        TrainingPlanID = trainingPlanID;
    }

    public List<Integer> getStudentIDs() {
        return StudentIDs;
    }

    public void setStudentIDs(List<Integer> studentIDs) {
        StudentIDs = studentIDs;
    }
}
