/*
 * Read-only submit response with a boolean status, an int prize code and a message; there are no
 * setters.
 */
package com.quavemex.stateorgans.activity.onlinetest;

/**
 * submit_paper.ashx的返回：状态、抽奖结果（奖品编号，未中奖为0）和提示
 */
public class V_Submit_Paper {
	private boolean status;
	private int code;
	private String msg;

	public boolean getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
