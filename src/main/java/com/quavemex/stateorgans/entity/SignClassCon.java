/*
 * Bundles a user id, a training plan id and a training class id as public int fields that also
 * have accessors, so both routes read and write the same field, and an unset id reads 0.
 */
package com.quavemex.stateorgans.entity;

public class SignClassCon {
    public int UserID;
    public int TrainingPlanID;
    public int TrainingClassID;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getTrainingPlanID() {
        return TrainingPlanID;
    }

    public void setTrainingPlanID(int trainingPlanID) {
        TrainingPlanID = trainingPlanID;
    }

    public int getTrainingClassID() {
        return TrainingClassID;
    }

    public void setTrainingClassID(int trainingClassID) {
        TrainingClassID = trainingClassID;
    }
}
