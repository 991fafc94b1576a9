/*
 * Read-only reply bean; status is a String, so callers compare text, not a boolean.
 */
package com.quavemex.stateorgans.entity;

/**
 * 扫码签到/考勤的服务器应答：status为"true"或"false"，msg为提示信息
 */
public class T_ErWeiMaBack {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
