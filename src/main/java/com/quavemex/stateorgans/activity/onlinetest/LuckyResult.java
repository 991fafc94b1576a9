/*
 * Holds one prize record: an exam result ID, a prize ID, and the prize name, phone number and
 * date-time as strings. It is read and written only through its getters and setters.
 */
package com.quavemex.stateorgans.activity.onlinetest;

public class LuckyResult {

	private int examresultid;
	private int prizeid;
	private String prizename;
	private String prizephone;
	/**
	 * Kept as a String, so nothing here parses or checks the date format.
	 */
	private String prizedatetime;
	public int getExamresultid() {
		return examresultid;
	}
	public void setExamresultid(int examresultid) {
		this.examresultid = examresultid;
	}
	public String getPrizename() {
		return prizename;
	}
	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}
	public String getPrizephone() {
		return prizephone;
	}
	public void setPrizephone(String prizephone) {
		this.prizephone = prizephone;
	}
	public String getPrizedatetime() {
		return prizedatetime;
	}
	public void setPrizedatetime(String prizedatetime) {
		this.prizedatetime = prizedatetime;
	}
	public int getPrizeid() {
		return prizeid;
	}
	public void setPrizeid(int prizeid) {
		this.prizeid = prizeid;
	}
}
