/*
 * Holds a work's ID, URL, praise count and an IsPraised value for display.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

/**
 * 作品详情
 * 
 * 
 */
public class WorksDetail implements Serializable {
	private static final long serialVersionUID = 2733852936645452806L;
	/**
	 * Unlike T_WRK_Works, the ID and counts are primitive ints, so an unset value reads as 0
	 * rather than null.
	 */
	private int WorksID;
	/**
	 * IsPraised is an int rather than a boolean, and it defaults to 0 when never set.
	 */
	private int IsPraised;
	private int PraiseCount;
	private String WorksUrl;

	public String getWorksUrl() {
		return WorksUrl;
	}

	public void setWorksUrl(String worksUrl) {
		WorksUrl = worksUrl;
	}

	public int getWorksID() {
		return WorksID;
	}

	public void setWorksID(int worksID) {
		WorksID = worksID;
	}

	public int getIsPraised() {
		return IsPraised;
	}

	public void setIsPraised(int isPraised) {
		IsPraised = isPraised;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}

}
