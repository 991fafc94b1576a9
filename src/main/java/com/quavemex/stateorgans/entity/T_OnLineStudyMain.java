/*
 * Serializable view of one video courseware entry. It holds descriptive strings, a video length
 * and two credit values as doubles, a LearningState int, two boolean flags, an optional TotalCount
 * and one attached T_OnLineStudyRecord. Field declarations are interleaved with the accessors, so
 * LearningState, LearningRecords and CommentsRecourd are declared after their getters, which Java
 * permits. Primitive fields start at 0, 0.0 or false, and Integer and object fields start at null.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_OnLineStudyMain implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * VideoCoursewareID is an Integer here, while T_OnLineStudyRecord keeps its VideoCoursewareID
     * as a String. Matching a record to its entry therefore needs a conversion, and an unset id
     * here is null.
     */
    private Integer VideoCoursewareID;
    private String CourseName;
    private String CourseNumber;
    private String Presentation;
    private String VideoCrseCategory;
    private String VideoUrl;
    /**
     * The double has no unit fixed by this class, and it reads 0.0 until set.
     */
    private double VideoTimeLength;

    private String VideoImg;

    /**
     * LearningState uses a get accessor, while the two boolean fields below use is accessors
     * (isLearningRecords, isCommentsRecourd). These are the forms bean-style property lookup
     * expects for int and boolean.
     */
    public int getLearningState() {
        return LearningState;
    }

    public void setLearningState(int learningState) {
        LearningState = learningState;
    }

    private int LearningState;
    public boolean isLearningRecords() {
        return LearningRecords;
    }

    public void setLearningRecords(boolean learningRecords) {
        LearningRecords = learningRecords;
    }

    private boolean LearningRecords;
    public boolean isCommentsRecourd() {
        return CommentsRecourd;
    }

    public void setCommentsRecourd(boolean commentsRecourd) {
        CommentsRecourd = commentsRecourd;
    }

    private boolean CommentsRecourd;

    /**
     * Credit and RemarkCredit are doubles, so a sum of credits can carry binary rounding. For
     * example, 0.1 + 0.2 gives 0.30000000000000004, so compare with a tolerance or round before
     * display.
     */
    private double Credit;
    private double RemarkCredit;
    private String IsPublic;
    private String CreateDate;
    /**
     * The entry holds a single record object, not a list. The setter keeps the given reference, so
     * changes to that record are visible through this entry.
     */
    private T_OnLineStudyRecord CrseLearningRecord;
    public Integer getVideoCoursewareID() {
        return VideoCoursewareID;
    }

    public void setVideoCoursewareID(Integer videoCoursewareID) {
        this.VideoCoursewareID = videoCoursewareID;
    }
    public String getCourseName() {
        return CourseName;
    }
    public void setCourseName(String courseName) {
        CourseName = courseName;
    }
    public String getCourseNumber() {
        return CourseNumber;
    }
    public void setCourseNumber(String courseNumber) {
        CourseNumber = courseNumber;
    }
    public String getPresentation() {
        return Presentation;
    }
    public void setPresentation(String presentation) {
        Presentation = presentation;
    }
    public String getVideoCrseCategory() {
        return VideoCrseCategory;
    }
    public void setVideoCrseCategory(String videoCrseCategory) {
        VideoCrseCategory = videoCrseCategory;
    }
    public String getVideoUrl() {
        return VideoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
    public double getVideoTimeLength() {
        return VideoTimeLength;
    }
    public void setVideoTimeLength(double videoTimeLength) {
        VideoTimeLength = videoTimeLength;
    }
    public double getCredit() {
        return Credit;
    }
    public void setCredit(double credit) {
        Credit = credit;
    }
    public double getRemarkCredit() {
        return RemarkCredit;
    }
    public void setRemarkCredit(double remarkCredit) {
        RemarkCredit = remarkCredit;
    }
    public String getIsPublic() {
        return IsPublic;
    }
    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }
    public String getCreateDate() {
        return CreateDate;
    }
    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
    public T_OnLineStudyRecord getCrseLearningRecord() {
        return CrseLearningRecord;
    }
    public void setCrseLearningRecord(T_OnLineStudyRecord crseLearningRecord) {
        CrseLearningRecord = crseLearningRecord;
    }
    /**
     * TotalCount is an Integer and can be null. Unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer TotalCount;
    public Integer getTotalCount() {
        return TotalCount;
    }
    public void setTotalCount(Integer totalCount) {
        TotalCount = totalCount;
    }


    public String getVideoImg() {
        return VideoImg;
    }

    public void setVideoImg(String videoImg) {
        VideoImg = videoImg;
    }



}
