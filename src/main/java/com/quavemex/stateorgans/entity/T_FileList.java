/*
 * Plain holder for one row of a file or form list: identifiers for a flow step and a form, the
 * form name and title, receive and application dates, the user and applicant, and read and handled
 * flags. Every field is a String, dates and flags included, so no date parsing or boolean
 * conversion happens here. Unlike the other entities in this package it does not implement
 * Serializable, so it cannot be passed where Java serialization is required.
 */
package com.quavemex.stateorgans.entity;

public class T_FileList {
    private String FlowCtrlID;

    private String EfmID;

    private String EfmFormName;


    /**
     * Kept as raw text; its format is whatever the setter was given.
     */
    private String ReceDate;

    private String UserName;

    private String UserID;

    private String AppDate;

    private String Applicant;

    /**
     * This flag is a String rather than a boolean, so null, empty or any other text can appear
     * alongside the expected values.
     */
    private String IsHandle;

    private String IsRead;

    private String Title;

    public String getFlowCtrlID() {
        return FlowCtrlID;
    }

    public void setFlowCtrlID(String flowCtrlID) {
        FlowCtrlID = flowCtrlID;
    }


    public String getEfmID() {
        return EfmID;
    }

    public void setEfmID(String efmID) {
        EfmID = efmID;
    }


    public String getEfmFormName() {
        return EfmFormName;
    }

    public void setEfmFormName(String efmFormName) {
        EfmFormName = efmFormName;
    }

    public String getReceDate() {
        return ReceDate;
    }

    public void setReceDate(String receDate) {
        ReceDate = receDate;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAppDate() {
        return AppDate;
    }

    public void setAppDate(String appDate) {
        AppDate = appDate;
    }

    public String getApplicant() {
        return Applicant;
    }

    public void setApplicant(String applicant) {
        Applicant = applicant;
    }

    public String getIsHandle() {
        return IsHandle;
    }

    public void setIsHandle(String isHandle) {
        IsHandle = isHandle;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }





}
