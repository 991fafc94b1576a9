/*
 * Holds a case's evidence: three attachment arrays for photos, recordings and videos, a count for
 * each, a category code, and two text fields for pending and finished work. Every accessor only
 * reads or replaces a field, so an array is stored exactly as passed in, with no copy or check,
 * and a null array stays null.
 */
package com.quavemex.stateorgans.entity;

public class CaseProof {

	//现场照片
	T_Attachment[] case_photo;
	//采访录音
	T_Attachment[] case_voice;
	//现场视频 (采访视频)
	T_Attachment[] case_vedio;

	//类别
	int case_state;
	/**
	 * These counts are set on their own, and nothing here derives them from the array lengths, so
	 * they match the arrays only if callers keep them in step.
	 */
	int case_photoNumber;
	int case_voiceNumber;
	int case_vedioNumber;
	//代办内容
	String case_todo;
	//已办内容
	String case_todoOk;
	
	public int getCase_state() {
		return case_state;
	}
	public void setCase_state(int case_state) {
		this.case_state = case_state;
	}
	
	
	public T_Attachment[] getCase_photo() {
		return case_photo;
	}
	public void setCase_photo(T_Attachment[] case_photo) {
		this.case_photo = case_photo;
	}
	public T_Attachment[] getCase_voice() {
		return case_voice;
	}
	public void setCase_voice(T_Attachment[] case_voice) {
		this.case_voice = case_voice;
	}
	public T_Attachment[] getCase_vedio() {
		return case_vedio;
	}
	public void setCase_vedio(T_Attachment[] case_vedio) {
		this.case_vedio = case_vedio;
	}
	public int getCase_photoNumber() {
		return case_photoNumber;
	}
	public void setCase_photoNumber(int case_photoNumber) {
		this.case_photoNumber = case_photoNumber;
	}
	public int getCase_voiceNumber() {
		return case_voiceNumber;
	}
	public void setCase_voiceNumber(int case_voiceNumber) {
		this.case_voiceNumber = case_voiceNumber;
	}
	public int getCase_vedioNumber() {
		return case_vedioNumber;
	}
	public void setCase_vedioNumber(int case_vedioNumber) {
		this.case_vedioNumber = case_vedioNumber;
	}
	public String getCase_todoOk() {
		return case_todoOk;
	}
	public void setCase_todoOk(String case_todoOk) {
		this.case_todoOk = case_todoOk;
	}
	public String getCase_todo() {
		return case_todo;
	}
	public void setCase_todo(String case_todo) {
		this.case_todo = case_todo;
	}
	
	
	
}
