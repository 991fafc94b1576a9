/*
 * Plain prize-row bean with a getter and setter per field. LuckyItemAdapter reads all four fields
 * to fill one list row, and it shows the int id as text.
 */
package com.quavemex.stateorgans.activity.onlinetest;

/**
 * 中奖列表的一行：日期、手机号、奖品名称、奖品编号
 */
public class LuckyListData {
	private String date;
	private String mobile;
	private String drawname;
	private int id;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDrawname() {
		return drawname;
	}

	public void setDrawname(String drawname) {
		this.drawname = drawname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
