/*
 * Serializable holder of a single WorksUrl string, which stays null until set.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

/**
 * 作品地址
 */
public class WorksURL implements Serializable {

	private static final long serialVersionUID = -5241125035995859661L;
	private String WorksUrl;

	public String getWorksUrl() {
		return WorksUrl;
	}

	public void setWorksUrl(String worksUrl) {
		WorksUrl = worksUrl;
	}

}
