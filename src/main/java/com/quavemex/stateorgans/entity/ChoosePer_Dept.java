/*
 * Serializable department bean holding a number and a name. The class carries the table
 * annotation, but none of its fields carries the column one.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.util.AnnotationTables;

import java.io.Serializable;

@AnnotationTables
public class ChoosePer_Dept implements Serializable {
	private static final long serialVersionUID = 1L;

	private String DepNo;
	private String DepName;
	public String getDepNo() {
		return DepNo;
	}
	public void setDepNo(String depNo) {
		DepNo = depNo;
	}
	public String getDepName() {
		return DepName;
	}
	public void setDepName(String depName) {
		DepName = depName;
	}
}
