/*
 * Serializable wrapper that pairs a list of T_OnLineExamTiMu rows with three int values: IsExist,
 * PaperItemCount and DoQuestionTime. The ints read 0 and the list reads null until set.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;
import java.util.List;

public class T_OnLineExamTiMuFull implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * IsExist and PaperItemCount are public and also have accessors, so direct writes and setter
     * calls change the same field.
     */
    public int IsExist;
    public int getIsExist() {
        return IsExist;
    }
    public void setIsExist(int isExist) {
        IsExist = isExist;
    }
    public int PaperItemCount;
    public int getPaperItemCount() {
        return PaperItemCount;
    }
    public void setPaperItemCount(int paperItemCount) {
        PaperItemCount = paperItemCount;
    }
    private int DoQuestionTime;
    public int getDoQuestionTime() {
        return DoQuestionTime;
    }
    public void setDoQuestionTime(int doQuestionTime) {
        DoQuestionTime = doQuestionTime;
    }
    /**
     * The setter keeps the caller's list reference, so later changes to that list show here.
     * PaperItemCount is never derived from the list's size.
     */
    private List<T_OnLineExamTiMu> PaperData;
    public List<T_OnLineExamTiMu> getPaperData() {
        return PaperData;
    }
    public void setPaperData(List<T_OnLineExamTiMu> paperData) {
        PaperData = paperData;
    }
}
