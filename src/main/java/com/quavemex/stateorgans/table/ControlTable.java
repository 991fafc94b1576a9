/*
 * Public flags, a day count and a list of test user ids, with no methods. The flags default to
 * false, days to 0 and testUsers to null.
 */
package com.quavemex.stateorgans.table;

import java.util.ArrayList;

public class ControlTable
{
	public boolean hasRootVisitIp;
	public boolean needUpdate;
	public boolean logPrint;
	public boolean hasErrUpload;
	public boolean needRemoveShared;
	public boolean needRemoveData;
	public boolean needDelData;
	public boolean reportUnSubmitData;
	public int days;
	public ArrayList<Long> testUsers;
}
