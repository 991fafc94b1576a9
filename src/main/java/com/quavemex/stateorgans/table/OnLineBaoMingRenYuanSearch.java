/*
 * Adds a project ID to the inherited user, department and paging parameters.
 */
package com.quavemex.stateorgans.table;

/**
 * 报名（RegProjectID）及已报名人员列表的参数
 */
public class OnLineBaoMingRenYuanSearch extends OnLineBaoMingSearch {
	private String RegProjectID;

	public void setRegProjectID(String regProjectID) {
		RegProjectID = regProjectID;
	}
}
