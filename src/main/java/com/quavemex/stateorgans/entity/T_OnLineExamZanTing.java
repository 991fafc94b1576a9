/*
 * Serializable holder of six String values, including a paper id, a user id and DoQuestionTime,
 * each set and read through accessors with no validation.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_OnLineExamZanTing implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * DoQuestionTime is a String here but an int in T_OnLineExamTiMuFull, so moving it between the
     * two needs parsing or formatting.
     */
    private String DoQuestionTime;
    public String getDoQuestionTime() {
        return DoQuestionTime;
    }
    public void setDoQuestionTime(String doQuestionTime) {
        DoQuestionTime = doQuestionTime;
    }

    private String RegProjectID;
    public String getRegProjectID() {
        return RegProjectID;
    }
    public void setRegProjectID(String regProjectID) {
        RegProjectID = regProjectID;
    }
    private String DoQuestionAnswer;
    public String getDoQuestionAnswer() {
        return DoQuestionAnswer;
    }
    public void setDoQuestionAnswer(String answer) {
        this.DoQuestionAnswer = answer;
    }
    /**
     * The accessor names give the property names paperId and userId, not the field names PaperID
     * and UsersID. Anything that maps by accessor name sees the former.
     */
    private String PaperID;
    public String getPaperId() {
        return PaperID;
    }
    public void setPaperId(String paperId) {
        this.PaperID = paperId;
    }
    private String UsersID;
    public String getUserId() {
        return UsersID;
    }
    public void setUserId(String userId) {
        this.UsersID = userId;
    }
    /**
     * IsPause is text, not a boolean, and its setter stores whatever string it is given.
     */
    private String IsPause;
    public String getIsPause() {
        return IsPause;
    }
    public void setIsPause(String time) {
        this.IsPause = time;
    }
}
