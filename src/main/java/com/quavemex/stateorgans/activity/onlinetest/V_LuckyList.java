/*
 * Read-only prize-query response; its list holds LuckyResult entries, and there are no setters.
 */
package com.quavemex.stateorgans.activity.onlinetest;

/**
 * get_my_prize.ashx的返回：状态、提示和中奖记录
 */
public class V_LuckyList {
	private boolean status;
	private String msg;
	private LuckyResult[] result_list;

	public boolean isStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public LuckyResult[] getResult_list() {
		return result_list;
	}
}
