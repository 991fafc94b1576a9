/*
 * Read-only, Serializable test-paper bean with no setters, so it can be put into an Intent extra.
 */
package com.quavemex.stateorgans.activity.onlinetest;

import java.io.Serializable;

/**
 * 试卷：名称、编号、状态（0进行中，1已结束）、题目数、截止时间
 */
public class TestInfo implements Serializable {
	private String Name;
	/**
	 * A boxed Integer, so unlike the int fields it can be null.
	 */
	private Integer Pager_Id;
	private int Type;
	private int Total;
	private String Endtime;

	public String getName() {
		return Name;
	}

	public Integer getPager_Id() {
		return Pager_Id;
	}

	public int getType() {
		return Type;
	}

	public int getTotal() {
		return Total;
	}

	public String getEndtime() {
		return Endtime;
	}
}
