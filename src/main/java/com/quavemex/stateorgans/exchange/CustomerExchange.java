/*
 * Exchange class that passes its SQLite helper and context straight to ComExchange and supplies a
 * fixed list of four home-page icon names.
 */
package com.quavemex.stateorgans.exchange;

import android.content.Context;

import com.quavemex.stateorgans.datamanager.SqliteHelper;

/**
 * @description：交换类
 */
public class CustomerExchange extends ComExchange {
	public CustomerExchange(SqliteHelper helper, Context _ctx) {
		super(helper, _ctx);
	}

	public int setAddCaseInformation(String caseNameStr, String caseDeadtimeStr,
			String caseReporttypeStr, String caseAddressStr,
			String caseContentStr) {

		return 0;

	}

	public String[] getHomePage() {

		// A new array is built on each call, so a caller that changes it does not alter what later
		// calls return.
		String[] pics = new String[] {

		"homeicon7_gdsw", "homeicon3_tzgg", "homeicon5_flzs", "homeicon6_txl" };
		return pics;

	}

	public int loginActivity(boolean isCheck, String name, String password) {

		return 0;

	}

}
