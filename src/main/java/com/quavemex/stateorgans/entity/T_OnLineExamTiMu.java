/*
 * Plain serializable holder for one row of paper data, with fifteen String fields, each read and
 * written through its own getter and setter with no checks or conversion. T_OnLineExamTiMuFull
 * keeps a list of these in PaperData. Every field is null until set, and setters store null or
 * empty text as given.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

public class T_OnLineExamTiMu implements Serializable {
    /**
     * Fixed version id, so adding a field does not by itself change the class identity Java
     * serialization checks. Removing or retyping fields still affects reading data that was
     * serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * PaperItemID and PaperID are Strings, so matching rows by id must use equals rather than ==.
     */
    private String PaperItemID;
    private String PaperID;
    private String QuestionType;
    private String QuestionCatg;
    private String QuestionDifficulty;
    private String QuestionLabel;
    private String QuestionContent;
    private String QuestionResolve;
    private String QuestionItm;
    /**
     * CorrectAnswers and QuestionAnswer are separate fields. Nothing in this class compares them
     * or derives ExamResult from them; each holds only what its setter last stored.
     */
    private String CorrectAnswers;
    /**
     * QuestionItmNum, like Score below, is stored as text. Arithmetic on it needs parsing, and the
     * caller must deal with null or non-numeric content, since nothing here validates.
     */
    private String QuestionItmNum;
    private String IsPublic;
    /**
     * Score is a String, so summing scores requires parsing each value and handling a null left by
     * an unset row.
     */
    private String Score;
    private String QuestionAnswer;
    private String ExamResult;

    public String getPaperItemID() {
        return PaperItemID;
    }

    public void setPaperItemID(String paperItemID) {
        PaperItemID = paperItemID;
    }

    public String getPaperID() {
        return PaperID;
    }

    public void setPaperID(String paperID) {
        PaperID = paperID;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQuestionCatg() {
        return QuestionCatg;
    }

    public void setQuestionCatg(String questionCatg) {
        QuestionCatg = questionCatg;
    }

    public String getQuestionDifficulty() {
        return QuestionDifficulty;
    }

    public void setQuestionDifficulty(String questionDifficulty) {
        QuestionDifficulty = questionDifficulty;
    }

    public String getQuestionLabel() {
        return QuestionLabel;
    }

    public void setQuestionLabel(String questionLabel) {
        QuestionLabel = questionLabel;
    }

    public String getQuestionContent() {
        return QuestionContent;
    }

    public void setQuestionContent(String questionContent) {
        QuestionContent = questionContent;
    }

    public String getQuestionResolve() {
        return QuestionResolve;
    }

    public void setQuestionResolve(String questionResolve) {
        QuestionResolve = questionResolve;
    }

    public String getQuestionItm() {
        return QuestionItm;
    }

    public void setQuestionItm(String questionItm) {
        QuestionItm = questionItm;
    }

    public String getCorrectAnswers() {
        return CorrectAnswers;
    }

    public void setCorrectAnswers(String correctAnswers) {
        CorrectAnswers = correctAnswers;
    }

    public String getQuestionItmNum() {
        return QuestionItmNum;
    }

    public void setQuestionItmNum(String questionItmNum) {
        QuestionItmNum = questionItmNum;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getQuestionAnswer() {
        return QuestionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        QuestionAnswer = questionAnswer;
    }

    public String getExamResult() {
        return ExamResult;
    }

    public void setExamResult(String examResult) {
        ExamResult = examResult;
    }
}
