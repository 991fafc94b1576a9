/*
 * Serializable comment bean with content and date strings and plain accessors.
 */
package com.quavemex.stateorgans.entity;

import java.io.Serializable;

/**
 * 视频课程的一条评价：内容与时间
 */
public class T_LEN_VideoCoursewareComments implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Contents;
	/**
	 * Kept as a String, not java.util.Date, so no parsing happens here.
	 */
	private String Date;

	public String getContents() {
		return Contents;
	}

	public void setContents(String contents) {
		Contents = contents;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}
}
