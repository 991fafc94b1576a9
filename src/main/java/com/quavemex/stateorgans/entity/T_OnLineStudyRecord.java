/*
 * Serializable record of one user's progress on a video courseware. It holds the courseware id and
 * name, UsersID and UserName, Dept and PartyOrg details, three date-times kept as strings, a pause
 * position and a completion flag. M_InLearningDatetime and M_CompleteLearningDatetime each have
 * two accessor pairs, and getM_IsPublic/setM_IsPublic are the only accessors for IsPublic. Each of
 * these reads and writes the one underlying field. T_OnLineStudyMain carries one of these records
 * in CrseLearningRecord.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_OnLineStudyRecord implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * The three date-times are plain strings with no format enforced here. Ordering or comparing
     * them works only as well as the text format that writers use.
     */
    private String M_InLearningDatetime;
    private String M_PauseLearningDatetime;
    private String M_CompleteLearningDatetime;
    private String IsPublic;
    private String VdoCrseLearningRecordsID;
    /**
     * VideoCoursewareID is a String here and an Integer in T_OnLineStudyMain, so joining the two
     * needs conversion and a null check on both sides.
     */
    private String VideoCoursewareID;

    public String getVideoCoursewareID() {
        return VideoCoursewareID;
    }

    public void setVideoCoursewareID(String videoCoursewareID) {
        VideoCoursewareID = videoCoursewareID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    private String CourseName;

    public String getVdoCrseLearningRecordsID() {
        return VdoCrseLearningRecordsID;
    }

    public void setVdoCrseLearningRecordsID(String vdoCrseLearningRecordsID) {
        VdoCrseLearningRecordsID = vdoCrseLearningRecordsID;
    }


    public String getUsersID() {
        return UsersID;
    }

    public void setUsersID(String usersID) {
        UsersID = usersID;
    }

    private String UsersID;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    private String UserName;

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getPartyOrgID() {
        return PartyOrgID;
    }

    public void setPartyOrgID(String partyOrgID) {
        PartyOrgID = partyOrgID;
    }

    public String getPartyOrgName() {
        return PartyOrgName;
    }

    public void setPartyOrgName(String partyOrgName) {
        PartyOrgName = partyOrgName;
    }

    public String getPartyOrgCode() {
        return PartyOrgCode;
    }

    public void setPartyOrgCode(String partyOrgCode) {
        PartyOrgCode = partyOrgCode;
    }

    private String DeptID;
    private String DeptName;
    private String PartyOrgID;
    private String PartyOrgName;
    private String PartyOrgCode;
    /**
     * getInLearningDatetime and getM_InLearningDatetime return the same field, so a value written
     * through either setter is read back by both. The Complete pair further down works the same
     * way.
     */
    public String getInLearningDatetime() {
        return M_InLearningDatetime;
    }
    public void setInLearningDatetime(String inLearningDatetime) {
        M_InLearningDatetime = inLearningDatetime;
    }
    public String getPauseLearningDatetime() {
        return M_PauseLearningDatetime;
    }
    public void setPauseLearningDatetime(String pauseLearningDatetime) {
        M_PauseLearningDatetime = pauseLearningDatetime;
    }
    /**
     * The pause position is also text, so resuming playback from it requires the caller to parse
     * it.
     */
    private String PauseVideoPlayTime;
    public String getPauseVideoPlayTime() {
        return PauseVideoPlayTime;
    }
    public void setPauseVideoPlayTime(String pauseVideoPlayTime) {
        PauseVideoPlayTime = pauseVideoPlayTime;
    }
    public String getCompleteLearningDatetime() {
        return M_CompleteLearningDatetime;
    }
    public void setCompleteLearningDatetime(String completeLearningDatetime) {
        M_CompleteLearningDatetime = completeLearningDatetime;
    }
    /**
     * IsComplate is a Boolean object and is null until set, so if (getIsComplate()) throws
     * NullPointerException on a fresh record. Boolean.TRUE.equals(getIsComplate()) treats null as
     * false.
     */
    private Boolean IsComplate;
    public Boolean getIsComplate() {
        return IsComplate;
    }
    public void setIsComplate(Boolean isComplate) {
        IsComplate = isComplate;
    }
    /**
     * These accessors carry an M_ prefix that the field name lacks, so bean-style mapping sees
     * this value under the prefixed name rather than as IsPublic.
     */
    public String getM_IsPublic() {
        return IsPublic;
    }
    public void setM_IsPublic(String m_IsPublic) {
        IsPublic = m_IsPublic;
    }
    public String getM_InLearningDatetime() {
        return M_InLearningDatetime;
    }
    public void setM_InLearningDatetime(String m_InLearningDatetime) {
        M_InLearningDatetime = m_InLearningDatetime;
    }
    public String getM_CompleteLearningDatetime() {
        return M_CompleteLearningDatetime;
    }
    public void setM_CompleteLearningDatetime(String m_CompleteLearningDatetime) {
        M_CompleteLearningDatetime = m_CompleteLearningDatetime;
    }

}
